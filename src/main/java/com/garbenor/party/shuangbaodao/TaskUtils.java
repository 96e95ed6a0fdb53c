/*
 * Holds static helpers for party tasks: mapping status codes to display text, and building the
 * linked form rows used to assign a task. The rows from getAssignSheetItems talk through
 * value-change notices. The assign_type select and the task_obj select send notices; the deadline
 * and task_obj rows react to assign_type, and the target picker reacts to both. The target picker
 * then opens an org tree and stores the pick it gets back.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.party.OrgTreeActivity;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.DateSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.waiqing.DataContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskUtils {

	public static final String EVENT_DISPATCH = "event_dispatch";
	
	public static final String EXTRA_TASK_STATUS = "extra_task_status";
	
	public static int getTaskStatusColor(String status){
		return 0xFFff9900;
	}
	
	/**
	 * Codes 2 to 6 each map to a fixed label; 1, null and any other value give an empty string, so
	 * the result can be shown directly.
	 */
	public static String getTaskStatusDesc(String status){
		if("6".equals(status)){
			return "已结束";
		}else if("2".equals(status)){
			return "待领取";
		}else if("3".equals(status)){
			return "待处理";
		}else if("4".equals(status)){
			return "待审核";
		}else if("5".equals(status)){
			return "已完成";
		}
		return "";
	}
	
	/**
	 * Code 0 and any unknown or null code both yield an empty string; only 1, 2 and 3 carry a
	 * label.
	 */
	public static String getTaskApprovalStatusDesc(String status){
		if("0".equals(status)){
			return "";
		}else if("1".equals(status)){
			return "待审核";
		}else if("2".equals(status)){
			return "审核通过";
		}else if("3".equals(status)){
			return "审核不通过";
		}
		return "";
	}
	
	public static List<BaseSheetItem> getAssignSheetItems(BaseSheetActivity activity){
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		// This row's listId, assign_type, is what the other rows test in their
		// OnReceivedValuePlugin, and setSendValueChangeNotice makes its changes reach them.
		list.add(new SelectSheetItem().setListId("assign_type").init(activity, new SheetItemModel("assign_type", "任务类型", "select").setSendValueChangeNotice()));
		SheetItemModel claimEndTimeModel = new SheetItemModel("claim_end_time", "认领截止时间", "datetime");
		claimEndTimeModel.setHideFill().setHideDetail();
		DateSheetItem dateSheetItem = new DateSheetItem();
		dateSheetItem.setCurrentDateAsMinDate();
		dateSheetItem.registerPlugin(new BaseSheetItem.OnReceivedValuePlugin() {
			
			@Override
			public boolean onReceived(BaseSheetItem src, String listId, String value) {
				// Only an assign_type of 2 shows the deadline row. For example, value 1 sets both
				// hide flags true, value 2 sets them false, and an empty value leaves the row as
				// it was.
				if("assign_type".equals(listId)){
					if(!TextUtils.isEmpty(value)){
						src.getModel().hide_fill = !"2".equals(value);
						src.getModel().hide_detail = !"2".equals(value);
						src.getAdapter().notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		dateSheetItem.init(activity, claimEndTimeModel);
		list.add(dateSheetItem);
		SheetItemModel taskObjModel = new SheetItemModel("task_obj", "任务对象", "select");
		taskObjModel.setSendValueChangeNotice();
		// Starts hidden like the deadline and follows the same rule below: visible only while
		// assign_type is 2.
		taskObjModel.setHideFill().setHideDetail();
		SelectSheetItem taskObjSelectItem = new SelectSheetItem();
		taskObjSelectItem.setListId("task_obj");
		taskObjSelectItem.registerPlugin(new BaseSheetItem.OnReceivedValuePlugin() {
			
			@Override
			public boolean onReceived(BaseSheetItem src, String listId, String value) {
				if("assign_type".equals(listId)){
					if(!TextUtils.isEmpty(value)){
						src.getModel().hide_fill = !"2".equals(value);
						src.getModel().hide_detail = !"2".equals(value);
						src.getAdapter().notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		taskObjSelectItem.init(activity, taskObjModel);
		list.add(taskObjSelectItem);
		SheetItemModel assignTargetsModel = new SheetItemModel("assign_targets", "选择党组织", "select");
		assignTargetsModel.setHideFill().setHideDetail();
		SelectSheetItem selectSheetItem = new SelectSheetItem();
		selectSheetItem.registerPlugin(new BaseSheetItem.OnReceivedValuePlugin() {
			
			@Override
			public boolean onReceived(BaseSheetItem src, String listId, String value) {
				// A task_obj change always reveals this row. It relabels the row by the object
				// chosen: 1 gives the organisation label and anything else the party member label.
				// It also clears any earlier pick, so a choice made under the old label is not
				// kept.
				if("task_obj".equals(listId)){
					if(!TextUtils.isEmpty(value)){
						src.getModel().hide_fill = !true;
						src.getModel().hide_detail = !true;
						src.getModel().alias = "1".equals(value) ? "选择党组织" : "选择党员";
						src.setValue("");
						src.setShowValue("");
						src.getAdapter().notifyDataSetChanged();
					}
				}else if("assign_type".equals(listId)){
					// An assign_type change shows this row only for type 1, resets the label to
					// the organisation one and clears the pick; for example, type 2 hides it until
					// a task_obj value arrives.
					if(!TextUtils.isEmpty(value)){
						src.getModel().hide_fill = !"1".equals(value);
						src.getModel().hide_detail = !"1".equals(value);
						src.getModel().alias = "选择党组织" ;
						src.setValue("");
						src.setShowValue("");
						src.getAdapter().notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		
		selectSheetItem.registerPlugin(new BaseSheetItem.OnItemClickedPlugin() {
			
			@Override
			public boolean onItemClick(BaseSheetItem src, View view) {
				BaseSheetActivity activity = src.getActivity();
				
				Intent it = new Intent(activity, OrgTreeActivity.class);
				// The label set above decides the tree mode: the organisation label asks for
				// departments, anything else for people.
				if("选择党组织".equals(src.getModel().alias)){
					it.putExtra("departselect", true);
				}else{
					it.putExtra("departselect", false);
				}
				// A current value is sent as result so the tree can start from it; an empty value
				// sends none.
				if(!TextUtils.isEmpty(src.getValue())){
					it.putExtra("result", new DataContext(src.getValue(), src.getShowValue()));
				}
				it.putExtra("title", src.getModel().alias);
				it.putExtra("choose", true);
				it.putExtra("multichoose", true);
				// Request code 200; the row is then marked as the one that started the activity,
				// so the result can be matched back to it.
				activity.startActivityForResult(it, 200);
				src.setAsStartActivityItem();
				return true;
			}
		});
		selectSheetItem.registerPlugin(new BaseSheetItem.ActivityResultPlugin() {
			
			@Override
			public boolean activityResult(BaseSheetItem src, int requestCode, int resultCode, Intent data) {
				Serializable s = data.getSerializableExtra("result");
				// Any result that is not a DataContext, including a missing extra, leaves the
				// value and shown text unchanged.
				if(s instanceof DataContext){
					DataContext item = (DataContext)s;
					src.setShowValue(item.showString);
					src.setValue(item.id);
					src.notifyDataSetChanged();
				}
				return true;
			}
		});
		selectSheetItem.init(activity, assignTargetsModel);
		list.add(selectSheetItem);
		return list;
	}
}
