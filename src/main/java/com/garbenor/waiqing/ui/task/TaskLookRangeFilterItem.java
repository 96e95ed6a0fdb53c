/*
 * A look-range filter for task lists. It builds one row per look type, opens a staff-chooser
 * activity when a staff row is tapped, and turns the chosen people or departments into request
 * parameters. onBuildFilterAdapter creates the rows, and onOtherFindInfoItemChoosed launches the
 * chooser and then records the look type in mLookType. onActivityResult stamps the returned
 * DataContext with that look type's id and stores it as the current filter data, which drives
 * onCurrentFilterDataChanged to refresh the rows. onAddHttpParam later reads the current look type
 * and data to fill the request map.
 */
package com.garbenor.waiqing.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.core.XApplication;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.dialog.MessageDialog;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.ui.a.filteritem.FindStyleBlank;
import com.garbenor.waiqing.ui.a.filteritem.LookRangeFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.LookType;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

public class TaskLookRangeFilterItem extends LookRangeFilterItem implements FilterItem.FilterHeaderAdapterCreator {
	
	/**
	 * Stays 0 until setViewType is called; onCreateFilterHeadAdapter reads it each time a header
	 * adapter is created.
	 */
	private int mViewType;
	
	public TaskLookRangeFilterItem(){
		// Registering itself as the creator makes onCreateFilterHeadAdapter below the source of
		// the header adapter.
		setFilterHeaderAdapterCreator(this);
	}
	
	/**
	 * Returns this for chaining. It must be called before the header adapter is built, because the
	 * value is only read at that point.
	 */
	public TaskLookRangeFilterItem setViewType(int viewType){
		mViewType = viewType;
		return this;
	}
	
	@Override
	public BaseAdapter onCreateFilterHeadAdapter(ListAdapter listAdapter) {
		// view type 4 shows the header with the look-range tip
		if(mViewType == 4){
			return new CustomHeadAdapterWrapper(listAdapter, this);
		}else
			return new FindStyleBlank.FilterHeaderAdapterWrapper(listAdapter, this);	
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> map) {
		// Fallback key, kept when the staff title matches none of the four strings below.
		String key = "view_type";
		LookType lookType = getCurrentLookType();
		// Only staff look types get custom parameters; every other look type uses the base class's
		// parameters.
		if(lookType instanceof TaskStaffLookTypeProtocol){
			TaskStaffLookTypeProtocol staffLookTypeProtocol = (TaskStaffLookTypeProtocol) lookType;
			// The key is picked by comparing the look type's title with localized resource text,
			// so a title must equal that text exactly to get a specific key.
			if(WUtils.getString(R.string.task_people_zhipai).equals(staffLookTypeProtocol.getTitle())){
				key = "create_uids";
			} else if(WUtils.getString(R.string.task_worker).equals(staffLookTypeProtocol.getTitle())){
				key = "deal_uids";
			}else if(WUtils.getString(R.string.xunfang_task_com).equals(staffLookTypeProtocol.getTitle())){
				key = "deal_coms";
			}else if(WUtils.getString(R.string.xunfang_task_department).equals(staffLookTypeProtocol.getTitle())){
				key = "deal_depts";
			}

			DataContext dataContext = getCurrentFilterData();		
			if(dataContext != null){
				try {
	                  if (dataContext.object instanceof List) {
	                    @SuppressWarnings("unchecked")
	                    List<BaseUser> users = (List<BaseUser>) dataContext.object;
	                    // Example: users id 5, department id 9 and user id 7 give uids "5,7," and
	                    // dpds "9,". The trailing comma is cut, so key is "5,7" and the department
	                    // is dropped. An empty list puts nothing.
	                    StringBuffer uids = new StringBuffer();
	                    StringBuffer dpds = new StringBuffer();
	                    for (BaseUser u : users) {
		                          if (u.isDept()) {
		                              dpds.append(u.getId());
		                              dpds.append(",");
		                          } else {
		                              uids.append(u.getId());
		                              uids.append(",");
		                          }
	                    }
	                    // user ids take precedence over department ids
	                    if (uids.length() > 0) {
	                        map.put(key, uids.substring(0, uids.length() - 1));
	                    } else if(dpds.length() > 0){
	                        map.put(key, dpds.substring(0, dpds.length() - 1));
	                    }
	                  } else {
	                      // For non-list data, the DataContext id is sent; data that came through
	                      // onActivityResult carries the look type's id there.
	                      map.put(key, dataContext.getId());
	                  } 
							
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else{
			super.onAddHttpParam(map);
		}
	}
	
	@Override
	protected void onCurrentFilterDataChanged(DataContext dataContext) {
		super.onCurrentFilterDataChanged(dataContext);
		InfoItemAdapter infoItemAdapter = getInfoItemAdapter();
		if(infoItemAdapter != null){
			if(dataContext != null){
				for (LookType lookType : getLookTypes()) {
					if(lookType instanceof TaskStaffLookTypeProtocol){
						InfoItemAdapter.InfoItem infoItem = infoItemAdapter.findInfoItem(lookType.getId());
						if(infoItem != null){
							if(lookType.getId().equals(dataContext.getId())){
								infoItemAdapter.clearSelectItem();
								infoItem.update(dataContext);
							}else{
								infoItem.info(null);
							}
						}
					}
				}
			}else{
				for (LookType lookType : getLookTypes()) {
					if(lookType instanceof TaskStaffLookTypeProtocol){
						InfoItemAdapter.InfoItem infoItem = infoItemAdapter.findInfoItem(lookType.getId());
						if(infoItem != null){
							infoItemAdapter.clearSelectItem();
							// An empty-id DataContext stands for "no selection" on each staff row.
							infoItem.update(new DataContext(""));
						}
					}
				}
			}

		}	
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle ds, InfoItemAdapter infoItemAdapter) {
		// Each look type becomes one row keyed by its id: title types use TextViewProvider, staff
		// types show an arrow, and others get a default row.
		if(getLookTypes().size() >= 1){
			for(LookType lookType : getLookTypes()){
				if(lookType instanceof TaskTitleLookTypeProtocol){
					infoItemAdapter.addItem(InfoItemAdapter.InfoItem.build(lookType.getId(), lookType.getName()).viewProvider(new TextViewProvider()));
				}else if(lookType instanceof TaskStaffLookTypeProtocol){
					infoItemAdapter.addItem(InfoItemAdapter.InfoItem.build(lookType.getId(), lookType.getName()).showArrow(true));
				}else{
					infoItemAdapter.addItem(InfoItemAdapter.InfoItem.build(lookType.getId(), lookType.getName()));
				}
			}
		}
	}
	
	/**
	 * Renders title rows as a plain TextView. The 8dp bottom padding is set only when the view is
	 * inflated, so recycled views keep it.
	 */
	private class TextViewProvider implements InfoItemAdapter.FillItemViewProvider{
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,ViewGroup parent, InfoItemAdapter adapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_functioninfo_group);
				SystemUtils.setPaddingBottom(convertView, WUtils.dipToPixel(8));
			}
			TextView tv = (TextView)convertView;
			// The row id, not its name, is turned into the displayed text.
			tv.setText(WUtils.buildByString(infoItem.getId()));
			
			return tv;
		}

		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(o, this);
		}	
	}
	
	@Override
	public void onActivityResult(Intent data) {
		super.onActivityResult(data);
		DataContext dataContext = (DataContext) data.getSerializableExtra("result");
		if(dataContext != null && mLookType != null){
			dataContext.id = mLookType.getId();
			dataContext.start_time = XApplication.getFixSystemTime();
			setCurrentFilterData(dataContext);
		}				
	}
	
	/**
	 * Last chosen look type; null until a row is tapped, and set only after the chooser is
	 * launched.
	 */
	protected LookType mLookType;	
	
	public void setCurrentLookType(LookType lookType){
		mLookType = lookType;
	}
	
	@Override
	public void onOtherFindInfoItemChoosed(Activity activity, InfoItemAdapter.InfoItem infoItem) {
		for(LookType lookType : getLookTypes()){
			if(lookType.getId().equals(infoItem.getId())){
				if(lookType instanceof TaskStaffLookTypeProtocol){
					TaskStaffLookTypeProtocol staffLookTypeProtocol = (TaskStaffLookTypeProtocol) lookType;
					Bundle bundle = staffLookTypeProtocol.getStaffActivityBundle();
					bundle.putString("title", WUtils.getString(R.string.select) + lookType.getName());
					// The existing selection is passed as "data" only when it belongs to this same
					// look type.
					if (getCurrentFilterData() != null && getCurrentFilterData().getId().equals(lookType.getId())) {
						bundle.putSerializable("data", getCurrentFilterData());
					}
					WUtils.buildChooseBundle(bundle, true);
					bundle.putBoolean("departselect", false);
					SystemUtils.launchActivityForResult(activity,
							staffLookTypeProtocol.getStaffActivity(), bundle,
							getActivityRequestCode());
				}else if(lookType instanceof TaskTitleLookTypeProtocol){
					// title rows are not selectable
					return;
				}else{
					super.onOtherFindInfoItemChoosed(activity, infoItem);
				}
				setCurrentLookType(lookType);
				break;
			}
		}
	}
	
	@Override
	public boolean useActivityResult() {
		return true;
	}
	
	/**
	 * Header used for view type 4. It appends an icon plus a tip after the header text, and
	 * tapping them opens an explanation dialog.
	 */
	protected class CustomHeadAdapterWrapper extends FindStyleBlank.FilterHeaderAdapterWrapper{

		public CustomHeadAdapterWrapper(ListAdapter listAdapter, FilterItem filterItem) {
			super(listAdapter, filterItem);
		}
		
		
		@Override
		public View getTopView(View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getTopView(convertView, parent);
			// consume long clicks on the header
			tv.setOnLongClickListener(new View.OnLongClickListener() {			
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			
			tv.append("\t\t\t");
			
			SpannableStringBuilder sp = new SpannableStringBuilder();
			// The "#" character is only a placeholder that the ImageSpan draws over as the icon.
			sp.append("#");
			sp.setSpan(new ImageSpan(parent.getContext(), R.drawable.tip_icon_que_orange, ImageSpan.ALIGN_BASELINE), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
			sp.append(" " + WUtils.getString(R.string.task_filter_lookrange_tip));
			// The clickable span covers both icon and tip text. Clicks only reach it because
			// LinkMovementMethod is set on the TextView below.
			sp.setSpan(new ClickableSpan() {
				
				// Built on the first click and reused for later clicks. Each getTopView call
				// creates a new span, so the cache lives per header build.
				SpannableStringBuilder mSpanMessage;
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
				
				@Override
				public void onClick(View widget) {
					Context context = widget.getContext();
					if(mSpanMessage == null){
						mSpanMessage = buildPrefix(R.string.all).append(WUtils.getString(R.string.task_filter_message_all)).append("\n\n")
								.append(buildPrefix(R.string.task_filter_prefix_xx).append(WUtils.getString(R.string.task_filter_message_xx))).append("\n\n")
								.append(buildPrefix(R.string.task_filter_prefix_subleader).append(WUtils.getString(R.string.task_filter_message_subleader)));
					}
					new MessageDialog(context)
							.setMessage(mSpanMessage)
							.show();
				}
			}, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			sp.setSpan(new ForegroundColorSpan(0xfff8cd89), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tv.append(sp);
			
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			return tv;
		}		
		
		/**
		 * Colors the whole "label:" prefix that starts each paragraph of the dialog message.
		 */
		public SpannableStringBuilder buildPrefix(int resId){
			SpannableStringBuilder sp = new SpannableStringBuilder(WUtils.getString(resId) + ":");
			sp.setSpan(new ForegroundColorSpan(0xffec6000), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sp;
		}
	}
}
