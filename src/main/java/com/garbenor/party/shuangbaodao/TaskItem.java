/*
 * Plain data holder for one task read from JSON, with the assignment time taken from the
 * assign_time key and pictures kept as a list of strings.
 */
package com.garbenor.party.shuangbaodao;

import com.garbenor.utils.JsonAnnotation;

import java.util.List;

public class TaskItem{
    ///地点
    public String location;
    public String code;
    ///时间
    @JsonAnnotation(jsonKey = "assign_time")
    public String task_assign_time;
    public String id;
    public String status;
    ///任务内容
    public String desc;
    ///名称
    public String name;
    @JsonAnnotation(listItem = String.class)
    public List<String> pics;
    public String task_assign_id;

}
