package com.garbenor.socialgov.patriotic;

/**
 * 巡防请求地址
 */

public class PatrolUrls {

    //获取表单列表
    public static final String REPORT_LIST = "/element/record/list";

    //获取表单类型
    public static final String REPORT_TYPE = "/element/record/type";

    //获取表单详情
    public static final String REPORT_DETAILS = "/element/record/detail";

    //获取具体表单相关按钮
    public static final String REPORT_BUTTON = "/element/record/button";

    //填充表单
    public static final String PATROL_FILL = "/element/record/edit";

    //检查对象列表
    public static final String PATROL_OBJECT_LIST = "/element/object/list";

    //检查对象详情
    public static final String PATROL_OBJECT_DETAILS = "/element/object/detail";
}
