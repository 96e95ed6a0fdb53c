/*
 * Shared task helpers: launching the report form, rendering the participant line, and reading
 * leader and permission flags from the application and shared preferences.
 */
package com.garbenor.waiqing.ui.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class TaskUtils {

	public static void launchTaskReportFillActivity(Activity activity,Task task,TaskReport taskReport){
		Bundle bundle = new Bundle();
    	// Each LaunchTaskFillPlugin registered for the current function id may add extras before
    	// the launch; a given report travels under the key data.
    	bundle.putString("task_id", task.getId());
    	String funId = WUtils.getFunId(activity);
    	if(taskReport != null){
    		bundle.putSerializable("data", taskReport);
    	}
    	for(LaunchTaskFillPlugin p : FunctionManager.getFunIdPlugins(funId, LaunchTaskFillPlugin.class)){
    		p.onInitLaunchTaskFill(activity, funId, task, bundle, TaskReportFillActivity.class);
    	}
    	SystemUtils.launchActivity(activity, TaskReportFillActivity.class, bundle);
	}
	
	public static void updateParticipant(View viewParend,List<IdAndName> list,boolean bCheckComment){
		if(WUtils.isCollectionEmpty(list)){
			viewParend.setVisibility(View.GONE);
		}else{
			viewParend.setVisibility(View.VISIBLE);
			String count = "";
			// One participant gets the plain label, and two or more get the counted label; for
			// example, 3 names give the count string for 3.
			if(list.size() > 1){
				count = WUtils.getString(R.string.task_participants_num,list.size());
			}else{
				count = WUtils.getString(R.string.task_participants);
			}
			SpannableStringBuilder string = new SpannableStringBuilder();
			string.append(count+"  ");
			// Only the label is colored gray; the two trailing spaces fall outside the span.
			string.setSpan(WUtils.buildForegroundColorSpan(R.color.gray), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			for(IdAndName ian : list){
				string.append(ian.getName()).append("、");
			}
			// Every name is followed by a separator, and this removes the last one, so names A and
			// B yield the label, two spaces, then A、B.
			string.delete(string.length() - 1, string.length());
			TextView tv = (TextView)viewParend.findViewById(R.id.tvRen);
			// With comments checked the line may wrap; otherwise the text is kept to one line.
			if(bCheckComment){
				tv.setSingleLine(false);
			}else{
				tv.setSingleLine();
			}
			tv.setText(string);
		}
	}
	
	public static boolean isLeader(){
		return WQApplication.isLeader();
	}
	
	public static boolean isBigLeader(){
		// A big leader is a leader whose show_manage preference is on, which defaults to false
		// when the preference is unset.
		return WQApplication.isLeader() && WQSharedPreferenceDefine.getBooleanValue("show_manage", false);
	}
	
	public static boolean isCanFollow(){
		// Following depends only on the is_task_add preference, which is false if unset.
		return WQSharedPreferenceDefine.getBooleanValue("is_task_add", false);
	}
	
}
