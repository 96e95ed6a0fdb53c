/*
 * Lists API paths without a host, grouped by feature: notices, festivals, points, talent demand
 * and account actions. NoticeReaded and NoticePraise also serve as event codes for the runners
 * that SocialManager registers.
 */
package com.garbenor.socialgov;

public class SocialURL {

    //公告
    public static final String NewsListUrl = "/notice/app/list";
    /**
     * The notice paths share the /notice prefix, but the department list sits under
     * /notice/setting rather than /notice/app.
     */
    public static final String NoticeDetail = "/notice/app/otherInfo";
    public static final String NewsDeptListUrl = "/notice/setting/deptList";
    /**
     * These two paths are also the event codes SocialManager pushes with a notice_id, so renaming
     * one changes both the request and the event key.
     */
    public static final String NoticeReaded = "/notice/op/read";
    public static final String NoticePraise = "/notice/op/praise";

    //节日
    public static final String FestivalList = "/basicData/festival/list";
    public static final String FestivalDetail = "/basicData/festival/detail";

    //积分
    public static final String PointsRankingList = "/basicData/integral/rankingApp";
    /**
     * The three points paths all sit under /basicData/integral, next to the rule path kept in
     * OuterURL.
     */
    public static final String PointsRecordList = "/basicData/integral/recordList";
    public static final String PointsCentreDetail = "/basicData/integral/ranking";

    //人才需求
    public static final String GiftedList = "/party/talent/demandList";
    public static final String GiftedDesiredFill = "/party/talent/applyEdit";

    //积分添加
    public static final String PointsAdd = "/basicData/integral/add";

    //隐私协议
    public static final String PrivacyUrl = "notice/privacy/policy";
    //注销群众账号
    public static final String MassesLogout = "/core/login/writeOff";
    //二维码刷新
    public static final String ScanCheck = "/core/login/codeUpdate";

    /**
     * Residence edits go under /core/login, while general profile edits go under /basic/user.
     */
    public static final String ChangeAddress = "/core/login/residenceEdit";

    public static final String EditUserInfo = "/basic/user/infoEdit";
}
