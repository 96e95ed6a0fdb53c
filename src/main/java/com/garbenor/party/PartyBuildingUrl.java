/*
 * Relative server paths for party-building requests, grouped by feature: department tree, auth,
 * propaganda, places and two sets of task calls. The _Deprecated task paths sit under
 * "party/tasks/". The newer task paths sit under "party/task/", "party/taskList/" and
 * "party/taskop/", plus TaskOrg under "party/branch/".
 */
package com.garbenor.party;

public class PartyBuildingUrl {
    /**
     * Unlike the other constants, this path lies outside the "party/" prefix.
     */
    public static final String Org = "basic/dept/treeList";

    public static final String Auth = "party/basic/auth";

    //宣传列表
    public static final String PropagandaList = "party/propaganda/index";
    //新增宣传
    public static final String PropagandaAddEdit = "party/propaganda/edit";
    //删除宣传
    public static final String PropagandaDelete = "party/propaganda/delete";

    public static final String PlaceList = "party/place/index";
    public static final String PlaceAddEdit = "party/place/edit";
    public static final String PlaceDelete = "party/place/delete";
    public static final String PlaceDetail = "party/place/details";

    /**
     * These older task paths all share the plural "party/tasks/" prefix; the constants below use
     * the newer paths.
     */
    public static final String TaskList_Deprecated = "party/tasks/index";
    public static final String TaskDetail_Deprecated = "party/tasks/details";
    public static final String TaskAddEdit_Deprecated = "party/tasks/edit";
    public static final String TaskDelete_Deprecated = "party/tasks/delete";
    public static final String TaskHandle_Deprecated = "party/tasks/handle";
    public static final String TaskAssign_Deprecated = "party/tasks/assign";
    public static final String TaskReportList_Deprecated = "party/tasks/reportDetails";
    public static final String TaskReportResult_Deprecated = "party/tasks/handleDept";

    public static final String TaskList2 = "party/task/parameterList";//任务列表
    /**
     * This is the only path here with a leading slash, so the result of joining it to a base
     * address depends on how the calling code concatenates them.
     */
    public static final String TaskDetail2 = "/party/task/detail";//任务详情
    public static final String TaskCenter = "party/task/list";//任务中心
    public static final String TaskAddEdit2 = "party/task/edit";//新增/编辑任务
    public static final String TaskDelete2 = "party/task/delete";//删除任务
    /**
     * Paths under "party/taskList/" pair with action paths under "party/taskop/" for the same
     * step, for example TaskReportList2 with TaskReportResult2 and TaskVerifyList with TaskVerify.
     */
    public static final String TaskReportList2 = "party/taskList/reportList";//任务报成果
    public static final String TaskReportResult2 = "party/taskop/report";//任务报成果
    public static final String TaskReportDelete = "party/taskop/reportDelete";//删除汇报成果
    public static final String TaskVerifyList = "party/taskList/verifyList";//任务评价
    public static final String TaskVerify = "party/taskop/verify";//任务评价
    public static final String TaskHandleRes = "party/taskList/resourceList";//任务资源列表
    public static final String TaskAccept = "party/taskop/accept";//接受任务
    public static final String TaskAssign2 = "party/taskop/assign";//指派任务
    public static final String TaskReturn = "party/taskop/return";//退回任务
    public static final String TaskOrg = "party/branch/list";//支部列表
}
