/*
 * Lists the task drafts stored on the device using the ListItemActivity framework, with drafts
 * read through DraftSimpleHandler. DraftAdapter renders both the draft list and the main list. A
 * registered plugin opens TaskFillActivity with the bundle that the base class builds for an edit,
 * and a voice plugin plays draft recordings. Each row shows the current user's avatar and name
 * with the draft's time, content, voice, up to nine photos and location, and its navigation view
 * opens a map screen for the draft's coordinates.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.ui.a.draft.DraftSimpleHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.ListPhotoGridItemClickListener;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.task.Task;
import com.garbenor.waiqing.ui.task.TaskFillActivity;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DraftListActivity extends ListItemActivity<Task>{
	
	private SimplePlayVoiceActivityPlugin mPlayVoicePlug;
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.task_draft;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the "only_load_draft" extra set to true, pull-to-refresh is turned off.
		if(getIntent().getBooleanExtra("only_load_draft", false)){
			disableRefresh();
		}
		// DraftAdapter later finds this instance through getSinglePlugin.
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		registerPlugin(new ListItemActivity.LaunchDraftFillActivityBundlePlugin() {
			
			@Override
			public void onHandleLaunchDraftFillActivityBundle(Bundle bundle) {
				SystemUtils.launchActivity(DraftListActivity.this, TaskFillActivity.class, bundle);
			}
		});
	}

	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	/**
	 * Drafts and regular items use the same row adapter.
	 */
	@Override
	protected SetBaseAdapter onCreateDraftAdapter() {
		return new DraftAdapter();
	}
	
	@Override
	protected SetBaseAdapter<Task> onCreateSetAdapter() {
		return new DraftAdapter();
	}
	@Override
	protected Collection<Task> onLoadDraft() {
		return new DraftSimpleHandler().readDrafts(Task.class);
	}
	@Override
	public String onGetLoadEventCode() {
		return null;
	}

	public class DraftAdapter extends SetBaseAdapter<Task>{
		
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			final Task task = (Task)getItem(position);
			ViewHolder vh = null;
			// Holder injection and the delete and edit listeners are set up only when a view is
			// first inflated; the tags below are refreshed on every bind, so those listeners
			// always act on the row's current task.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_list_item_draft);
				vh = new ViewHolder();
				FinalActivity.initInjectedView(vh, convertView);
				convertView.setTag(vh);
				
				vh.mTextViewEdit.setText(R.string.edit_draft);
				
				vh.mTextViewEdit.setText(R.string.edit_draft);
				setDeleteClickListener(vh.mTextViewDelete);
				setEditClickListener(vh.mTextViewEdit);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			vh.mTextViewDelete.setTag(task);
			vh.mTextViewEdit.setTag(task);
			WUtils.setBackgroundSavePadding(convertView.findViewById(R.id.viewBg), 
					R.drawable.selector_list_item_bg);
			
			vh.mTextViewFollow.setVisibility(View.VISIBLE);
			// The follow label reads as the draft title in square brackets.
			vh.mTextViewFollow.setText("["+convertView.getResources().
					getString(R.string.task_draft)+"]");
			
			vh.mTextViewDelete.setVisibility(View.VISIBLE);
			vh.mTextViewEdit.setVisibility(View.VISIBLE);
			
			// Avatar and name come from the self getters, not from the task.
			XApplication.setBitmap(vh.mImageViewAvatar, 
					WUtils.getSelfAvatar(), R.drawable.avatar_user);
			vh.mImageViewAvatar.setTag(task);
			vh.mTextViewName.setText(WUtils.getSelfName());
			
			vh.mImageViewMark.setVisibility(View.GONE);
			
			vh.mTextViewTime.setText(TimeUtils.formatTime(task.time));
			
			WUtils.setTextEmptyGone(vh.mTextViewContent, 
					task.content,vh.mTextViewContent);
			
			// Looked up once on the first bind and then reused for all rows.
			if(mPlayVoicePlug == null){
				mPlayVoicePlug = WUtils.getSinglePlugin(DraftListActivity.this, 
						SimplePlayVoiceActivityPlugin.class);
			}
			WUtils.updateHttpVoiceUI(mPlayVoicePlug,
					vh.mViewVoice, task.voice);
			
			// Shows at most nine photos; if there are more, the first cell shows the total.
			updateListPhoto(vh.mListViewPhotos, task.pics,9);
			
			WUtils.setTextEmptyGone(vh.mTextViewLocatin, 
					task.location, vh.mViewLocation);
			
			vh.mViewNavigation.setTag(task);
			// Navigation taps are handled by the activity's onClick through the task stored in the
			// tag.
			vh.mViewNavigation.setOnClickListener(DraftListActivity.this);
			vh.mViewRen.setVisibility(View.GONE);
			return convertView;
		}
		
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Reads the draft from the tag and opens the location screen with the draft's latitude,
		// longitude and address, titled with the task and location strings.
		if(v.getId() == R.id.tvNavigation){
			final Task task = (Task)v.getTag(); 
			SystemUtils.launchActivity(this, SimpleFunLocationActivity.class, WUtils.buildDetailBundle(new SimpleFunLocationActivity.SimpleLocationShow()
			.setTitleName(WUtils.getString(R.string.task_name) + WUtils.getString(R.string.location))
			.setPopupName(WUtils.getString(R.string.task_xunfang_creat))
			.setMarkerName(WUtils.getString(R.string.task_name)).setLat(task.lat).setLng(task.lng)
			.setLocation(task.location)));
		}
	}
	
	/**
	 * Fields are filled by FinalActivity.initInjectedView, which matches each idString to a view
	 * in the row layout.
	 */
	private static class ViewHolder{
		@ViewInject(idString="ivAvatar")
		ImageView mImageViewAvatar;
		@ViewInject(idString="ivMark")
		ImageView mImageViewMark;
		@ViewInject(idString="lvPhotos")
		LinearListView mListViewPhotos;
		@ViewInject(idString="viewRen")
		View mViewRen;
		
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="tvTime")
		TextView mTextViewTime;
		@ViewInject(idString="tvFollow")
		TextView mTextViewFollow;
		@ViewInject(idString="tvNavigation")
		View mViewNavigation;
		@ViewInject(idString="tvDelete")
		TextView mTextViewDelete;
		@ViewInject(idString="tvEdit")
		TextView mTextViewEdit;
		
		@ViewInject(idString="tvContent")
		TextView mTextViewContent;
		@ViewInject(idString="viewVoice")
		View mViewVoice;
		@ViewInject(idString="tvLocation")
		TextView mTextViewLocatin;
		@ViewInject(idString="viewLocation")
		View mViewLocation;
	}
	
	/**
	 * A grid wrapper that disables every cell view it returns.
	 */
	private static class ExGridAdapterWrapper extends GridAdapterWrapper{

		public ExGridAdapterWrapper(ListAdapter adapter, int column) {
			super(adapter, column);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			view.setEnabled(false);
			return view;
		}
		
	}
	
	/**
	 * Photo adapter that caps the visible count at maxNumber and marks the first cell with the
	 * full total when the list is longer.
	 */
	private static class MaxNumTipPhotoAdapter extends SetBaseAdapter<String>{

		private int maxNumber;
		
		public MaxNumTipPhotoAdapter(int maxNumber) {
			this.maxNumber = maxNumber;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_list_item_photo);
			}
			ImageView im = (ImageView)convertView.findViewById(R.id.imPhoto);
			TextView tvnum = (TextView)convertView.findViewById(R.id.tvNum);
			WQApplication.setThumbBitmap(im, (String)getItem(position), R.drawable.default_add_photo);
			tvnum.setVisibility(View.GONE);
			// Example: with 12 photos and a maximum of 9, getCount returns 9 and only cell 0 shows
			// the count label built from 12.
			if(isBeyondMax() && position == 0){
				tvnum.setVisibility(View.VISIBLE);
				tvnum.setText(WUtils.getString(R.string.task_draft_photo,super.getCount()));
			}
			return convertView;
		}
		
		@Override
		public int getCount() {
			int count = super.getCount();
			return count>maxNumber?maxNumber:count;
		}
		
		private boolean isBeyondMax(){
			// super.getCount is the uncapped size, unlike the override above.
			return super.getCount() > maxNumber;
		}
	}
	
	/**
	 * Shows the photos in a three-column grid with 10 dp spacing and hides the list when pics is
	 * null or empty. The photo adapter is stored on the list under the lvPhotos key, so a recycled
	 * row reuses it and only replaces its contents. The list's plain tag is set to the current
	 * picture list.
	 */
	public static void updateListPhoto(LinearListView list, List<String> pics,int maxnum){
		if(pics != null && pics.size() > 0){
			list.setVisibility(View.VISIBLE);
			MaxNumTipPhotoAdapter adapter = (MaxNumTipPhotoAdapter)(list.getTag(R.id.lvPhotos));
			if(adapter == null){
				adapter = new MaxNumTipPhotoAdapter(maxnum);
				list.setAdapter(new ExGridAdapterWrapper(adapter, 3)
						.setHorizontalSpace(WUtils.dipToPixel(10))
						.setVerticalSpace(WUtils.dipToPixel(10))
						.setPadding(WUtils.dipToPixel(1))
						.setOnGridItemClickListener(new ListPhotoGridItemClickListener()));
				list.setTag(R.id.lvPhotos, adapter);
			}
			adapter.replaceAll(pics);
			list.setTag(pics);
		}else{
			list.setVisibility(View.GONE);
		}
	}
	
}
