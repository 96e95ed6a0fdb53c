/*
 * Shows fence warnings, one record per user who left a fence, in a pull-to-refresh list. Single
 * records can be swiped to delete, and a title button clears them all; both push
 * LocusOffDutyClear, with or without a uid. Tapping a record opens its detail page; a successful
 * detail event marks that record read in place. Each finished refresh clears LocusManager's unread
 * count on a background thread. A recent-chat event whose user id is LocusManager.RecentChatId
 * triggers a new refresh.
 */
package com.garbenor.waiqing.ui.locus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.DeleteItemActivityEventHandler;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.im.XMessage;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.adapter.wrapper.SwipAdapterWrapper;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.dialog.PositveButtonDialogClickListener;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class FenceWarningActivity extends PullToRefreshActivity{

	private FenceWarningAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextButtonInTitleRight(R.string.clear_list);
		
		// The list runner parses items into OffDutyRecord; the clear runner sends its id under the
		// "uid" key.
		mEventManager.registerEventRunner(URLUtils.LocusOffDutyList, new SimpleGetListRunner(URLUtils.LocusOffDutyList, OffDutyRecord.class));
		mEventManager.registerEventRunner(URLUtils.LocusOffDutyClear, new SimpleIdRunner(URLUtils.LocusOffDutyClear).setIdHttpKey("uid"));
		
		setNoResultText(WUtils.buildNoResultTextByTitle(mTextViewTitle));
		
		addAndManageEventListener(EventCode.HandleRecentChat);
		addAndManageEventListener(URLUtils.LocusUserOffDutyDetail);
		
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
			.setLoadEventCode(URLUtils.LocusOffDutyList));
		
		// With an empty id, every row is removed; this pairs with the clear-all push in
		// onTitleRightButtonClicked.
		registerActivityEventHandlerEx(URLUtils.LocusOffDutyClear, new DeleteItemActivityEventHandler(mAdapter)
			.setDeleteAllWhenIdEmpty(true));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.fence_warning;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// The inner adapter is kept in mAdapter for lookups and updates, while the wrapper adds
		// the swipe-to-delete layout.
		SwipAdapterWrapper adapterWrapper = new SwipAdapterWrapper(mAdapter = new FenceWarningAdapter());
        adapterWrapper.setSwipLayoutId(R.layout.swip_delete);
        adapterWrapper.setSwipeLayoutUpdater(new SwipAdapterWrapper.DeleteSwipeLayoutCallback(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The delete button's tag is expected to carry the row's OffDutyRecord; any other
                // tag is ignored.
                Object o = v.getTag();
                if(o != null && o instanceof OffDutyRecord){
                	final OffDutyRecord od = (OffDutyRecord)o;
                    showYesNoDialog(R.string.dialog_delete_msg, new PositveButtonDialogClickListener() {
						@Override
						public void onPositiveButtonClicked(DialogInterface dialog) {
							// Removing the row is left to the DeleteItemActivityEventHandler
							// registered in onCreate.
							pushEvent(URLUtils.LocusOffDutyClear, od.getId());
						}
					});
                }
            }
         }));
		return adapterWrapper;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, Object item, View view) {
		super.onItemClick(adapterView, item, view);
		if(item instanceof OffDutyRecord){
			OffDutyRecord od = (OffDutyRecord)item;
			// Passes the record's uid and user name to the detail page.
			SystemUtils.launchIDAndNameActivity(this, FenceWarningDetailActivity.class, od.getId(), od.uname);
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				LocusManager.getInstance().clearUnread();
			}
		});
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == EventCode.HandleRecentChat){
			XMessage msg = event.findParam(XMessage.class);
			// Only messages from the locus recent-chat id refresh the list.
			if(msg != null && msg.getUserId().equals(LocusManager.RecentChatId)){
				startRefresh();
			}
		}else if(event.isEventCode(URLUtils.LocusUserOffDutyDetail)){
			if(event.isSuccess()){
				// The detail event's HashMap parameter carries the uid. The matching row is marked
				// read locally, without reloading the list.
				String uid = (String)event.findParam(HashMap.class).get("uid");
				OffDutyRecord od = mAdapter.getItemById(uid);
				if(od != null){
					od.read_status = true;
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		showYesNoDialog(R.string.clear_list_dialog_msg, new PositveButtonDialogClickListener() {
			@Override
			public void onPositiveButtonClicked(DialogInterface dialog) {
				// Pushed without an id, which the delete handler treats as delete all.
				pushEvent(URLUtils.LocusOffDutyClear);
			}
		});
	}
	
	private class FenceWarningAdapter extends SetBaseAdapter<FenceWarningActivity.OffDutyRecord>{

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			if(contentView == null){
				contentView = SystemUtils.inflate(parent.getContext(), R.layout.locus_fence_warning_adapter);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(contentView);
			
			OffDutyRecord od = (OffDutyRecord)getItem(position);
			
			holder.setImage(R.id.ivAvatar, od.avatar, R.drawable.avatar_user);
			holder.setText(R.id.tvName, od.uname + "(" + od.dept_name + ")");
			// The info line reads as time, label, then fence name.
			holder.setText(R.id.tvInfo, getTimeShow(od.leave_ts) + "," + getString(R.string.locus_leave_fence) + ": " + od.fence_name);
			if(od.read_status){
				holder.setVisible(R.id.ivUnread, View.GONE);
			}else{
				holder.setVisible(R.id.ivUnread, View.VISIBLE);
			}
			
			return contentView;
		}
		
		/**
		 * leave_ts is in seconds: it is multiplied by 1000 only for the today and yesterday
		 * checks, while DateFormatUtils gets the raw seconds. Today and yesterday get a prefix
		 * plus hour-minute; older times use the full date pattern.
		 */
		private String getTimeShow(final long ts){
			long time = ts * 1000;
			if(DateUtils.isToday(time)){
				return WUtils.getString(R.string.today) + DateFormatUtils.format(ts, DateFormatUtils.getHm());
			}else if(DateUtils.isYestoday(time)){
				return WUtils.getString(R.string.yesterday) + DateFormatUtils.format(ts, DateFormatUtils.getHm());
			}else{
				return DateFormatUtils.format(ts, DateFormatUtils.getBarsYMdHm());
			}
		}
		
	}
	
	/**
	 * The record's id is read from the JSON "uid" key.
	 */
	@JsonImplementation(idJsonKey="uid")
	protected static class OffDutyRecord extends IDObject{
		
		private static final long serialVersionUID = 1L;

		public OffDutyRecord(String id) {
			super(id);
		}
		
		public String uname;
		public String dept_name;
		public long leave_ts;
		public String avatar;
		public String fence_name;
		public String fence_id;
		/**
		 * False shows the unread marker in the row.
		 */
		public boolean read_status;
		
	}

}
