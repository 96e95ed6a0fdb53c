/*
 * Builds the rows of a task list or of a single task's detail screen, where each row is a vertical
 * stack of view updaters. The constructor picks the updaters by mode, and ViewUpdaterManager runs
 * them per position. The adapter is also the click listener for the header buttons, which carry
 * their Task in the view tag. In list mode a TaskOperatorActivityPlugin is registered on the
 * activity and drives the operation bar. Clicks either delete after a confirmation, open the fill
 * screen for editing, or open the detail screen on a chosen tab.
 */
package com.garbenor.waiqing.ui.task;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.dialog.PositveButtonDialogClickListener;
import com.garbenor.waiqing.ui.a.viewbuilder.SeperatorViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.SimpleViewUpdaterGroup;
import com.garbenor.waiqing.ui.a.viewbuilder.TextPicVoiceViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdaterManager;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Rows are produced by mViewUpdaterManager, and onClick depends on onUpdateView having stored the
 * row's Task as the tag of each clickable view.
 */
public class TaskAdapter extends SetBaseAdapter<Task> implements View.OnClickListener{

    private ViewUpdaterManager mViewUpdaterManager;
    private BaseActivity mActivity;
    /**
     * True for the detail screen, which hides list-only parts (end time, statistics clicks,
     * operation bar) and shows edit/delete instead.
     */
    private boolean mIsDetail;
    
    /**
     * Text colours for the finished, waiting and not-viewed counts and status; mGrayColor replaces
     * them when a count is zero.
     */
    private int mFinishColor = 0xff518d1c;
    private int mWaitColor = 0xff4b72ab;
    private int mNoViewColor = 0xffec6000;
    private int mGrayColor = 0xff959595;
    
    /**
     * Only created in list mode, so it stays null in detail mode; OperateViewUpdater only touches
     * it when mIsDetail is false.
     */
    private TaskOperatorActivityPlugin mTaskOperatorPlugin;
    
	public TaskAdapter(BaseActivity activity,boolean isDetail){
		mActivity = activity;
		mIsDetail = isDetail;
		List<ViewUpdater> list = new ArrayList<ViewUpdater>();
		list.add(new SeperatorViewUpdater());
		list.add(new TitleViewUpdater());
		List<ViewUpdater> cellViews = new ArrayList<ViewUpdater>();
		cellViews.add(new TaskHeadViewUpdater());
		cellViews.add(new TextPicVoiceViewUpdater());
		// The end time row is added only in list mode.
		if(mIsDetail == false){
		    cellViews.add(new EndTimeViewUpdater());
		}
		list.add(new SimpleViewUpdaterGroup(cellViews).setBackgroundResId(
		        mIsDetail ? R.drawable.gen_list_withe : R.drawable.selector_list_item_bg));
		
		// Plugins for this function id are applied to the list before the operation updater is
		// appended, so the operation bar always stays last and outside the card group.
		ViewUpdaterManager.callViewUpdaterPlugin(list, WUtils.getFunId(activity));
		list.add(new OperateViewUpdater());
		
		mViewUpdaterManager = new ViewUpdaterManager(list);
		
		// Registered once per adapter, so building a second list-mode adapter on the same activity
		// registers a second plugin.
		if(mIsDetail == false){
		    mTaskOperatorPlugin = new TaskOperatorActivityPlugin();
		    activity.registerPlugin(mTaskOperatorPlugin);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViewUpdaterManager.getView(this, position, convertView, parent);
	}
	
	/**
	 * Header of a task card with avatar, name and creation time, plus either edit/delete buttons
	 * or a status or statistics block.
	 */
	private class TaskHeadViewUpdater implements ViewUpdater{
		
		@Override
		public View onCreateView(ViewUpdaterManager vum) {
			View v = SystemUtils.inflate(vum.getViewParent().getContext(), 
					R.layout.task_list_item_head_statistic);
			
			ViewHolder vh = new ViewHolder();
			FinalActivity.initInjectedView(vh, v);
			v.setTag(vh);
			TaskAdapter adapter = (TaskAdapter) vum.getAdapter();
			// The listener is attached once at inflation; tags are refreshed on each update so a
			// recycled view reports the current task.
			vh.mTextViewEdit.setOnClickListener(adapter);
			vh.mTextViewDelete.setOnClickListener(adapter);
			// In detail mode the statistic blocks get no listener and start hidden.
			if(mIsDetail){
			    vh.mViewStatistic.setVisibility(View.GONE);
			}else{
			    vh.mViewFinish.setOnClickListener(adapter);
			    vh.mViewWait.setOnClickListener(adapter);
			    vh.mViewNoView.setOnClickListener(adapter);
			}
			return v;
		}
		
		@Override
		public void onUpdateView(ViewUpdaterManager vum, View v) {
			ViewHolder vh = (ViewHolder) v.getTag();
			Task mt = vum.getItem();
			
			XApplication.setBitmap(vh.ivAvatar, mt.avatar, R.drawable.avatar_user);
			vh.ivAvatar.setTag(mt);
			vh.tvName.setText(mt.uname);
			vh.tvTime.setText(TimeUtils.formatTime(mt.create_time));
			
			// Edit and delete are only shown in detail mode, each gated by a flag on the task; the
			// tag is set only when the button is visible.
			if(mIsDetail){//任务详情
			    if(mt.canEdit()){
		            vh.mTextViewEdit.setVisibility(View.VISIBLE);
		            vh.mTextViewEdit.setTag(mt);
		        }else{
		            vh.mTextViewEdit.setVisibility(View.GONE);
		        }
			    
			    if(mt.is_del){
			        vh.mTextViewDelete.setVisibility(View.VISIBLE);
			        vh.mTextViewDelete.setTag(mt);
			    }else{
			        vh.mTextViewDelete.setVisibility(View.GONE);
			    }
			}else{//任务列表
			    vh.mTextViewDelete.setVisibility(View.GONE);
			    vh.mTextViewEdit.setVisibility(View.GONE);
			}
			
			// A type 1 task with exactly one person shows a single status label; other tasks show
			// the three counts in list mode and nothing in detail mode.
			if(mIsDetail){
			    if(mt.type == 1 && mt.person_num == 1){
			        updateSignToMeStatus(vh, mt);
			    }else{
			        vh.mViewStatistic.setVisibility(View.GONE);
			        vh.mTextViewStatus.setVisibility(View.GONE);
			    }
			}else{
	            if(mt.type == 1){
	                if(mt.person_num == 1){
	                    updateSignToMeStatus(vh, mt);
	                }else{
	                    updateStatisticStatus(vh, mt);
	                }
	            }else{
	                updateStatisticStatus(vh, mt);
	            }
			}
		}
	}
	
	/**
	 * Shows the three count blocks and tags each with the task so onClick can open the matching
	 * detail tab.
	 */
	private void updateStatisticStatus(ViewHolder vh,Task mt){
	    vh.mTextViewStatus.setVisibility(View.GONE);
        vh.mViewStatistic.setVisibility(View.VISIBLE);
        vh.mViewFinish.setTag(mt);
        vh.mViewWait.setTag(mt);
        vh.mViewNoView.setTag(mt);
        
        setNum(vh.mTextViewFinishNum, vh.mTextViewFinish, mt.finish_num, mFinishColor);
        setNum(vh.mTextViewWaitNum, vh.mTextViewWait, mt.will_num, mWaitColor);
        setNum(vh.mTextViewNoViewNum, vh.mTextViewNoView, mt.no_view_num, mNoViewColor);
	}
	
	/**
	 * Any status other than 2 or 3 falls to the not-viewed style.
	 */
	private void updateSignToMeStatus(ViewHolder vh,Task mt){
	    vh.mViewStatistic.setVisibility(View.GONE);
        vh.mTextViewStatus.setVisibility(View.VISIBLE);
        
        if(mt.status == 2){//状态 1：未查看 2：待完成 3:已完成
            vh.mTextViewStatus.setTextColor(mWaitColor);
            vh.mTextViewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_time_blue, 0, 0, 0);
            vh.mTextViewStatus.setText(R.string.task_will);
        }else if(mt.status == 3){
            vh.mTextViewStatus.setTextColor(mFinishColor);
            vh.mTextViewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_time_green, 0, 0, 0);
            vh.mTextViewStatus.setText(R.string.task_finish);
        }else{
            vh.mTextViewStatus.setTextColor(mNoViewColor);
            vh.mTextViewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_time_orange, 0, 0, 0);
            vh.mTextViewStatus.setText(R.string.task_no_view);
        }
	}
	
	/**
	 * For example a count of 0 is drawn as "0" in mGrayColor on both the label and the number,
	 * while 3 uses the given colour.
	 */
	private void setNum(TextView textViewNum,TextView textView,int num,int color){
	    if(num > 0){
	        textView.setTextColor(color);
            textViewNum.setTextColor(color);
	    }else{
	        textView.setTextColor(mGrayColor);
            textViewNum.setTextColor(mGrayColor);
	    }
        textViewNum.setText(String.valueOf(num));
	}
	
	/**
	 * The placeholder "#" at index 0 is covered by an ImageSpan, so for content "Fix pump" the
	 * view shows the icon, a space, then "Fix pump".
	 */
	public static void setTaskContent(TextView tv, String content){
		SpannableStringBuilder ssb = new SpannableStringBuilder("#");
		ImageSpan is = new ImageSpan(tv.getContext(), R.drawable.case_icon_order, 
				DynamicDrawableSpan.ALIGN_BASELINE);
		ssb.setSpan(is, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ssb.append(" ").append(content);
		tv.setText(ssb);
	}
	
	/**
	 * Fields are filled by FinalActivity.initInjectedView from the annotated id names in the
	 * inflated header layout.
	 */
	private static class ViewHolder{
		@ViewInject(idString = "ivAvatar")
		ImageView ivAvatar;
		
		@ViewInject(idString = "tvName")
		TextView tvName;
		
		@ViewInject(idString = "tvTime")
		TextView tvTime;
		
		@ViewInject(idString = "viewStatistic")
		View mViewStatistic;
		@ViewInject(idString = "viewFinish")
        View mViewFinish;
		@ViewInject(idString = "tvFinish")
		TextView mTextViewFinish;
		@ViewInject(idString = "tvFinishNum")
        TextView mTextViewFinishNum;
		@ViewInject(idString = "viewWait")
		View mViewWait;
		@ViewInject(idString = "tvWait")
        TextView mTextViewWait;
		@ViewInject(idString = "tvWaitNum")
        TextView mTextViewWaitNum;
		@ViewInject(idString = "viewNoView")
		View mViewNoView;
		@ViewInject(idString = "tvNoView")
        TextView mTextViewNoView;
		@ViewInject(idString = "tvNoViewNum")
        TextView mTextViewNoViewNum;
		
		@ViewInject(idString="tvEdit")
		TextView mTextViewEdit;
		@ViewInject(idString="tvDelete")
        TextView mTextViewDelete;
		
		@ViewInject(idString = "tvStatus")
        TextView mTextViewStatus;
	}
	
	/**
	 * Optional title line above the card; hidden when flag_title is empty.
	 */
	private class TitleViewUpdater implements ViewUpdater{

		@Override
		public View onCreateView(ViewUpdaterManager vum) {
			return vum.inflate(R.layout.task_list_item_title);
		}

		@Override
		public void onUpdateView(ViewUpdaterManager vum, View view) {
			TextView tv = (TextView)view;
			Task mt = vum.getItem();
			if(TextUtils.isEmpty(mt.flag_title)){
				tv.setVisibility(View.GONE);
			}else{
				tv.setVisibility(View.VISIBLE);
				tv.setText(mt.flag_title);
				// include_me picks the colour; is_receive picks the icon, and a non-received task
				// gets the same icon whether include_me is set or not.
				if(mt.include_me == 1){
					SystemUtils.setTextColorResId(tv, R.color.orange_red);
					tv.setCompoundDrawablesWithIntrinsicBounds(mt.is_receive == 1 ? 
							R.drawable.case_order_org : R.drawable.case_order_blue_out, 
							0, 0, 0);
				}else{
					SystemUtils.setTextColorResId(tv, R.color.blue_dark);
					tv.setCompoundDrawablesWithIntrinsicBounds(mt.is_receive == 1 ? 
							R.drawable.case_order_blue : R.drawable.case_order_blue_out, 
							0, 0, 0);
				}
			}
		}
	}
	
	private class EndTimeViewUpdater implements ViewUpdater{
        
        @Override
        public View onCreateView(ViewUpdaterManager vum) {
            return vum.inflate(R.layout.task_list_item_endtime);
        }
        
        @Override
        public void onUpdateView(ViewUpdaterManager vum, View view) {
            TextView tv = (TextView) view;
            Task mt = vum.getItem();
            // An end time of 0 means none, so the line is hidden.
            if(mt.end_time == 0){
                tv.setVisibility(View.GONE);
            }else{
                tv.setVisibility(View.VISIBLE);
                tv.setText(WUtils.getString(R.string.task_end_time,
                        DateFormatUtils.format(mt.end_time, DateFormatUtils.getBarsYMdHm())));
            }
        }
    }
	
	private class OperateViewUpdater implements ViewUpdater{
	    @Override
	    public View onCreateView(ViewUpdaterManager vum) {
	        View v = SystemUtils.inflate(vum.getViewParent().getContext(), 
	                R.layout.task_operation);
	        // The 40 dp minimum is converted to pixels for the current screen density.
	        v.setMinimumHeight(WUtils.dipToPixel(40));
	        return v;
	    }
	    @Override
	    public void onUpdateView(ViewUpdaterManager vum, View view) {
	        Task mt = vum.getItem();
	        if(mIsDetail){
	            view.setVisibility(View.GONE);
	        }else{
	            // Only type 1 tasks in list mode show the operation bar, and its contents are
	            // delegated to the plugin.
	            if(mt.type == 1){
	                view.setVisibility(View.VISIBLE);
	                mTaskOperatorPlugin.updateUI(mt, view);
	            }else{
	                view.setVisibility(View.GONE);
	            }
	        }
	    }
	}

	@Override
	public void onClick(View v) {
		// Each branch reads the Task that onUpdateView stored in the clicked view's tag.
		if(v.getId() == R.id.tvDelete){
			final Task t = (Task) v.getTag();
			mActivity.showYesNoDialog(R.string.task_delete_dialog, new PositveButtonDialogClickListener() {
				@Override
				public void onPositiveButtonClicked(DialogInterface dialog) {
					// The delete event is only pushed after the user confirms the dialog.
					mActivity.pushEvent("/hold/task/del", t.getId());
				}
			});
		}else if(v.getId() == R.id.tvEdit){
			Task task = (Task) v.getTag();
			Bundle b = WUtils.buildDetailBundle(task);
			String funId = WUtils.getFunId(mActivity);
			List<LaunchTaskFillPlugin> list = FunctionManager.getFunIdPlugins(funId, LaunchTaskFillPlugin.class);
			// Each fill plugin for the current function id may change the bundle before launch;
			// with no plugins the bundle goes through unchanged.
			for(LaunchTaskFillPlugin p : list){
				p.onInitLaunchTaskFill(mActivity, funId, task, b, TaskFillActivity.class);
			}
			SystemUtils.launchActivity(mActivity, TaskFillActivity.class, b);
		}else if(v.getId() == R.id.viewFinish){
		    Task task = (Task) v.getTag();
		    launchDetail(task, TaskDetailActivity.TabIdFinish);
		}else if(v.getId() == R.id.viewWait){
		    Task task = (Task) v.getTag();
            launchDetail(task, TaskDetailActivity.TabIdWill);
        }else if(v.getId() == R.id.viewNoView){
            Task task = (Task) v.getTag();
            launchDetail(task, TaskDetailActivity.TabIdNoView);
        }
	}
	
	/**
	 * The detail screen receives the tab to open under "tabId" and the task id under "id".
	 */
	private void launchDetail(Task task,String tag){
	    Bundle bundle = new Bundle();
        bundle.putString("tabId", tag);
        bundle.putString("id", task.getId());
        SystemUtils.launchActivity(mActivity, TaskDetailActivity.class, bundle);
	}
}
