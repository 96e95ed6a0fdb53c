/*
 * Shows one service record: the base detail screen loads it through the Detail runner, and each
 * update feeds the record into a single-view section holding its code, content, photos, field rows
 * and voice. After every refresh the tab buttons are rebuilt from the edit and delete flags in
 * this activity's Intent extras, which the list screen copies in. Edit opens the report form with
 * the current item under "data"; delete asks for confirmation before sending the Delete event with
 * the item id.
 */
package com.garbenor.party.pservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.field.FieldItem;
import com.garbenor.field.FieldUtils;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.DetailActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.FieldInfoItemViewProvider;
import com.garbenor.socialgov.field.FieldInfoItemBuilder;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class PServiceDetailActivity extends DetailActivity{
	
	DetailAdapter mDetailAdapter;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Detail is also the code getRefreshCode returns, so the base refresh runs this runner and
		// parses the reply into PService.
		mEventManager.registerEventRunner(Urls.Detail, new SimpleGetDetailRunner(Urls.Detail, PService.class));
		mEventManager.registerEventRunner(Urls.Delete, new SimpleIdRunner(Urls.Delete));
		// Fill events are handed to the pull-to-refresh handler while this screen is registered.
		registerActivityEventHandlerEx(Urls.Fill, new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.party_pservice_detail;
	}

	@Override
	protected void onSetSectionAdapter(SectionAdapter sectionAdapter, List<CustomField> listCustom) {
		// Added before super, so this section is registered ahead of any the base class adds; this
		// assignment is what makes mDetailAdapter non-null.
		sectionAdapter.addSection(mDetailAdapter = new DetailAdapter(this));
		super.onSetSectionAdapter(sectionAdapter, listCustom);
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		initButton();
	}
	
	@Override
	public void updateItem(BaseItem item) {
		super.updateItem(item);
		// Null until onSetSectionAdapter has run; updates arriving earlier are dropped.
		if(mDetailAdapter != null){
			mDetailAdapter.setData((PService)item);
		}
		
	}

	/**
	 * Its view is inflated once and returned for every position, so setData edits that one view in
	 * place.
	 */
	private static class DetailAdapter extends HideableAdapter{
		
		View mContentView;
		
		public DetailAdapter(Context context){
			mContentView = SystemUtils.inflate(context, R.layout.party_pservice_detail_adapter);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mContentView;
		}
		
		public void setData(PService $data){
			SimpleViewHolder svh = SimpleViewHolder.get(mContentView);
			
			svh.setText(R.id.tvCode, $data == null ? "" : $data.code + "");
			
			LinearListView lists = (LinearListView)svh.findView(R.id.lvInfo);
			InfoItemAdapter adapter = (InfoItemAdapter)lists.getAdapter();
			// Created on the first call and kept on the list view, so later calls reuse it and
			// only swap its rows.
			if(adapter == null){
				adapter = new InfoItemAdapter();
				adapter.setDefaultViewProvider(new FieldInfoItemViewProvider());
				lists.setAdapter(adapter);
			}
			
			LinearListView lvPhoto = (LinearListView)svh.findView(R.id.lvPhoto);
			if($data != null){
				TextView content = (TextView)svh.findView(R.id.tvContent);
				WUtils.setTextEmptyGone(content, $data.content, content);
				
				WUtils.updateListPhoto(lvPhoto, $data.pics);
				// Field items from the record become info rows, which replace all earlier rows.
				List<InfoItemAdapter.InfoItem> listInfo = getInfoItem(FieldUtils.getFieldItem($data));
				adapter.replaceAll(listInfo);
				
				Context context = mContentView.getContext();
				// The voice plugin is looked up per activity, so the voice view is updated only
				// when the view's context is a BaseActivity.
				if(context instanceof BaseActivity){
					SimplePlayVoiceActivityPlugin plugin = SimplePlayVoiceActivityPlugin.getInstance((BaseActivity)context);
					WUtils.updateHttpVoiceUI(plugin, svh.findView(R.id.viewVoice), $data.firstVoice());
				}
			}else{
				WUtils.updateListPhoto(lvPhoto, null);
				adapter.clear();
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds display rows in input order, skipping empty items and using the location builder for
	 * the "location" field; for example, [name (empty), location, phone] yields two rows, location
	 * then phone.
	 */
	public static List<InfoItemAdapter.InfoItem> getInfoItem(List<FieldItem> items) {
		List<InfoItemAdapter.InfoItem> listInfoItems = new ArrayList<InfoItemAdapter.InfoItem>();
		for (FieldItem fieldItem : items) {
			if (!fieldItem.isEmpty()) {
				if (fieldItem.isField("location")) {
					listInfoItems.add(FieldInfoItemBuilder.createLocationInfoItem(fieldItem));
				}else{
					listInfoItems.add(FieldInfoItemBuilder.createInfoItem(fieldItem));
				}
			}
		}
		return listInfoItems;
	}
	
	private void initButton() {
		// Cleared first because this runs after every refresh; without it, each refresh would
		// append another edit and delete button.
		getTabButtonAdapter().clear();
		if (Utils.isEdited(this)) {
			getTabButtonAdapter().addItem(R.string.edit, R.drawable.tab_bt_edit);
		}
		if (Utils.isDeleteable(this)) {
			getTabButtonAdapter().addItem(R.string.delete, R.drawable.tab_btn_delete);
		}
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		super.onTabButtonClicked(tabButtonInfo);
		if (tabButtonInfo.equalsResId(R.string.edit)) {
			Intent intent = new Intent(this, PServiceReportActivity.class);
			intent.putExtra("data", getItem());
			startActivity(intent);
		}else if (tabButtonInfo.equalsResId(R.string.delete)) {
            showYesNoDialog(R.string.dialog_delete_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog closes on any button, and only the positive choice sends the
                    // Delete event with this item's id.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        pushEventSuccessFinish(Urls.Delete,
                        		R.string.case_delete_toast,
                        		getItemId());
                    }
                }
            });
        } 
	}

	@Override
	public String getRefreshCode() {
		return Urls.Detail;
	}

}
