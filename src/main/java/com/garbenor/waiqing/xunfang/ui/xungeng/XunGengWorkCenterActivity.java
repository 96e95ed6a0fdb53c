/*
 * Builds a work-center menu as a SectionAdapter in which each entry is a 14dp spacer followed by
 * an item row. Most entries appear only when their boolean preference is true; the position entry
 * is always added. A click launches the activity matched by the item's text id, and the record
 * entry passes a fun_id. checkDraft reads drafts on a background thread and updates the draft
 * adapter back on the UI thread.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.draft.DraftSimpleHandler;
import com.garbenor.waiqing.ui.task.Task;
import com.garbenor.waiqing.ui.task.TaskEventCode;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing.xunfang.ui.work.WorkActivity;
import com.garbenor.waiqing.xunfang.ui.xftask.DraftListActivity;
import com.garbenor.waiqing_xunfang.R;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class XunGengWorkCenterActivity extends PullToRefreshActivity{

	/**
	 * checkDraft only checks this field for null before touching the draft adapter.
	 */
	private WorkActivity.MoreAdapter taskitem_fill;
	/**
	 * Receives the draft count and visibility in checkDraft.
	 */
	private WorkActivity.DraftAdapter taskhideble;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ARGB value: fully opaque light grey.
		getListView().setBackgroundColor(0xfff0f0f0);
		// Pull-to-refresh is switched off; the list is built once from preferences.
		disableRefresh();
		addAndManageEventListener(TaskEventCode.JQ_TaskUnreadNumber);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		baseAttribute.mTitleTextStringId = R.string.xunfang_xungen_manager;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		BlankAdapter bk;
		// Rows appear in the order their sections are added.
		SectionAdapter sa = new SectionAdapter();
		bk = new BlankAdapter(SystemUtils.dipToPixel(this, 14));
		// Each flag defaults to false, so an entry whose preference was never stored is not shown.
		if(WQSharedPreferenceDefine.getBooleanValue("is_patrol_task", false)){
			InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(R.string.xunfang_xungen_task).nameIcon(R.drawable.xun_bt_mission);
			// Each item adapter is built with an 80dp value and a spacer adapter.
			WorkActivity.MoreAdapter  adapter = new WorkActivity.MoreAdapter(item, WUtils.dipToPixel(80), bk);
			sa.addSection(bk);
			sa.addSection(adapter);
		}
		if(WQSharedPreferenceDefine.getBooleanValue("is_patrol_clock", false)){
			InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(R.string.xunfang_xungen_daka).nameIcon(R.drawable.xun_bt_punchcard);
			 bk = new BlankAdapter (SystemUtils.dipToPixel(this, 14));
			WorkActivity.MoreAdapter  adapter = new WorkActivity.MoreAdapter(item, WUtils.dipToPixel(80), bk);
			sa.addSection(bk);
			sa.addSection(adapter);
		}
		if(WQSharedPreferenceDefine.getBooleanValue("is_patrol_leave", false)){
			InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(R.string.xunfang_xungen_askleave).nameIcon(R.drawable.xun_bt_leave);
			WorkActivity.MoreAdapter  adapter = new WorkActivity.MoreAdapter(item, WUtils.dipToPixel(80), bk);
			sa.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			sa.addSection(adapter);
		}
		if(WQSharedPreferenceDefine.getBooleanValue("is_patrol_anomaly", false)){
			InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(R.string.xunfang_xungen_exception).nameIcon(R.drawable.xun_bt_abnormal);
			 bk = new BlankAdapter(SystemUtils.dipToPixel(this, 14));
			WorkActivity.MoreAdapter  adapter = new WorkActivity.MoreAdapter(item, WUtils.dipToPixel(80), bk);
			sa.addSection(bk);
			sa.addSection(adapter);
		}	
			// The position entry is added without any preference check, so it is always present.
			InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(R.string.xunfang_xungen_position).nameIcon(R.drawable.dituguanli_b);
			bk = new BlankAdapter(SystemUtils.dipToPixel(this, 14));
			WorkActivity.MoreAdapter  adapter = new WorkActivity.MoreAdapter(item, WUtils.dipToPixel(80), bk);
			sa.addSection(bk);
			sa.addSection(adapter);
		if(WQSharedPreferenceDefine.getBooleanValue("is_patrol_record", false)){
			// Named item1 and adapter1 because the unconditional position block above already
			// declared item and adapter in the method scope.
			InfoItemAdapter.InfoItem item1 = InfoItemAdapter.InfoItem.build(R.string.xunfang_xungen_record).nameIcon(R.drawable.xun_bt_record);
			 bk = new BlankAdapter(SystemUtils.dipToPixel(this, 14));
			WorkActivity.MoreAdapter  adapter1 = new WorkActivity.MoreAdapter(item1, WUtils.dipToPixel(80), bk);
			sa.addSection(bk);
			sa.addSection(adapter1);
		}
		
		return sa;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Items are told apart by their text string id; an item that matches none of them does
		// nothing.
		if(item instanceof InfoItemAdapter.InfoItem){
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem)item;
			if(infoItem.equalTextId(R.string.xunfang_xungen_task)){
				SystemUtils.launchActivity(this, XunGengTaskMapActivity.class);
			}else if(infoItem.equalTextId(R.string.xunfang_xungen_daka)){
				SystemUtils.launchActivity(this, XunGengDakaActivity.class);
			}else if(infoItem.equalTextId(R.string.xunfang_xungen_askleave)){
				SystemUtils.launchActivity(this, XunGengAskLeaveListActivity.class);
			}else if(infoItem.equalTextId(R.string.xunfang_xungen_exception)){
				SystemUtils.launchActivity(this, XunGengExceptionListActivity.class);
			}else if(infoItem.equalTextId(R.string.xunfang_xungen_record)){
				Bundle bundle = new Bundle();
				// The record screen gets this module's function id under "fun_id".
				bundle.putString("fun_id", XunFangManager.FunId_XunGeng);
				SystemUtils.launchActivity(this, RecordPerspectiveTabUnCheckActivity2.class, bundle);
			}
			else if(infoItem.equalTextId(R.string.xunfang_xungen_position)){
				SystemUtils.launchActivity(this, XunGengPositionActivity.class);
			}
		}else if(item instanceof WorkActivity.DraftAdapter){
			Bundle bundle=new Bundle();
			bundle.putBoolean("only_load_draft", true);
			SystemUtils.launchActivity(this,  DraftListActivity.class, bundle);
		}
	}

	private static class ViewHolder{
		@ViewInject(idString = "tvName")//ID key名字
		TextView mTextViewName; 				
		@ViewInject(idString = "viewBg")
		View mViewBackground;
		@ViewInject(idString = "ivUnread")
		TextView mViewUnread;
	}
	protected void checkDraft() {
		// Drafts are read off the UI thread, and the adapter is changed only inside the
		// runOnUIThread callback.
		WQApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {

				final List<Task> list=new DraftSimpleHandler().readDrafts(Task.class);
				
				WQApplication.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						// If the fill adapter is null by the time the read finishes, the result is
						// dropped.
						if(taskitem_fill == null){
							return;
						}
						// With drafts present it stores the count, shows the row and notifies the
						// adapter; with none it only clears the show flag.
						if(list.size()>0){
							taskhideble.draftNumber=list.size();
							taskhideble.setIsShow(true);
							taskhideble.notifyDataSetChanged();
					}else{
						taskhideble.setIsShow(false);
					}
					}
				});
			}
		});
	}
}
