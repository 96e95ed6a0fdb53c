/*
 * Detail screen for one help record. It registers runners for loading the detail and deleting the
 * record, and reloads when an add event ends. A fixed DetailAdapter section shows the code,
 * content, photos, field rows and first voice, and is refilled on every updateItem. After each
 * refresh the edit and delete tab buttons are rebuilt from the permission flags in Utils. Edit
 * opens HelpReportActivity with the current item, and delete asks for confirmation first.
 */
package com.garbenor.socialgov.reform.help;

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
import com.garbenor.party.pservice.Utils;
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

public class HelpDetailActivity extends DetailActivity{

	DetailAdapter mDetailAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The detail runner serves getRefreshCode, and the delete runner serves the delete button.
		// An ended add event, which includes a save from the edit screen, triggers a
		// pull-to-refresh reload.
		mEventManager.registerEventRunner("/notice/helpVisit/detail", new SimpleGetDetailRunner("/notice/helpVisit/detail", Help.class));
		mEventManager.registerEventRunner("/notice/helpVisit/del", new SimpleIdRunner("/notice/helpVisit/del"));
		registerActivityEventHandlerEx("/notice/helpVisit/add",new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.reform_help_detail;
	}
	
	@Override
	protected void onSetSectionAdapter(SectionAdapter sectionAdapter,List<CustomField> lsFields) {
		// The detail section is added before super adds the field sections, so it shows first. The
		// stored reference is what updateItem fills.
		sectionAdapter.addSection(mDetailAdapter = new DetailAdapter(this));
		super.onSetSectionAdapter(sectionAdapter, lsFields);
	}
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Buttons are rebuilt after every refresh, so they follow the latest edit and delete
		// permissions.
		initButton();
	}
	@Override
	public void updateItem(BaseItem item) {
		super.updateItem(item);
		// Skips filling when the section adapter has not been created yet.
		if(mDetailAdapter != null){
			mDetailAdapter.setData((Help)item);
		}
	}
	
	/**
	 * Turns field items into info rows and drops empty ones. An item named "location" becomes a
	 * location row, and any other item becomes a plain row.
	 */
	public static List<InfoItemAdapter.InfoItem> getInfoItem(List<FieldItem> fieldItems){
    	List<InfoItemAdapter.InfoItem> infoItems = new ArrayList<InfoItemAdapter.InfoItem>();
    	for(FieldItem f : fieldItems){
    		if(f.isEmpty()){
    			continue;
    		}
    		if(f.isField("location")){
				infoItems.add(FieldInfoItemBuilder.createLocationInfoItem(f));
			}else{
				infoItems.add(FieldInfoItemBuilder.createInfoItem(f));
			}
    	}
    	return infoItems;
    }
	
	private void initButton(){
		// Clearing first keeps repeated refreshes from adding the buttons twice.
		getTabButtonAdapter().clear();
		if(Utils.isEdited(this)){
			getTabButtonAdapter().addItem(R.string.edit, R.drawable.tab_bt_edit);
		}
		if(Utils.isDeleteable(this)){
			getTabButtonAdapter().addItem(R.string.delete, R.drawable.tab_btn_delete);
		}
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo info) {
		super.onTabButtonClicked(info);
		if(info.equalsResId(R.string.edit)){
			Intent intent = new Intent(this,HelpReportActivity.class);
			// Passes the shown item as "data" so the report screen can edit it.
			intent.putExtra("data", getItem());
			startActivity(intent);
		}else if(info.equalsResId(R.string.delete)){
			showYesNoDialog(R.string.dialog_delete_msg, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog closes on any button, but only the positive button sends the
					// delete. pushEventSuccessFinish gets the toast text and the item id.
					dialog.dismiss();
					if(which == DialogInterface.BUTTON_POSITIVE){
						pushEventSuccessFinish("/notice/helpVisit/del", R.string.case_delete_toast, getItemId());
					}
				}});
		}
	}
	
	/**
	 * Returns one view, inflated once, for every position; setData refreshes that view in place
	 * instead of binding per position.
	 */
	private static class DetailAdapter extends HideableAdapter{
		
		View mContentView;
		
		public DetailAdapter(Context context) {
			mContentView = SystemUtils.inflate(context, R.layout.party_pservice_detail_adapter);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mContentView;
		}
		
		public void setData(Help help){
			SimpleViewHolder holder = SimpleViewHolder.get(mContentView);
			holder.setText(R.id.tvCode, help == null ? "" : ""+help.code);
			LinearListView lvInfo = (LinearListView) holder.findView(R.id.lvInfo);
			// The info adapter is created and attached once, on the first setData call, and reused
			// afterwards.
			InfoItemAdapter adapter = (InfoItemAdapter) lvInfo.getAdapter();
			if(adapter == null){
				adapter = new InfoItemAdapter();
				adapter.setDefaultViewProvider(new FieldInfoItemViewProvider());
				lvInfo.setAdapter(adapter);
			}
			LinearListView photoListView = (LinearListView) holder.findView(R.id.lvPhoto);
			if(help != null){
				TextView tvContent = (TextView) holder.findView(R.id.tvContent);
				WUtils.setTextEmptyGone(tvContent, help.content,tvContent);
				
				WUtils.updateListPhoto(photoListView, help.pics);
				
				adapter.replaceAll(getInfoItem(FieldUtils.getFieldItem(help)));
				
				final Context context = mContentView.getContext();
				// The voice player plugin is looked up per BaseActivity, so the voice view is only
				// updated when the inflating context is one.
				if(context instanceof BaseActivity){
					WUtils.updateHttpVoiceUI(SimplePlayVoiceActivityPlugin.getInstance((BaseActivity)context), 
							holder.findView(R.id.viewVoice), help.firstVoice());
				}
			}else{
				// With no record, the photo list and the info rows are emptied.
				WUtils.updateListPhoto(photoListView, null);
				adapter.clear();
			}
			notifyDataSetChanged();
		}
		
	}

	@Override
	public String getRefreshCode() {
		return "/notice/helpVisit/detail";
	}
}
