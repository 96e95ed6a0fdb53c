/*
 * Shows one propaganda entry in the inherited web view, with a bottom tab bar holding Edit and
 * Delete. Edit opens the fill form in edit mode with the entry JSON received from the list. Delete
 * asks for confirmation, pushes a "party/propaganda/delete" event with the entry's id, and closes
 * the page when that event succeeds.
 */
package com.garbenor.party.propaganda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

public class PartyBuildingPropagandaDetailActivity extends WebViewActivity
	implements OnChildViewClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set on the incoming intent before super.onCreate, so it is already present while
		// WebViewActivity sets itself up.
		getIntent().putExtra("show_bottom", true);
		super.onCreate(savedInstanceState);
		
		// The tab adapter is read from the hlv view's tag; if the tag is not a TabButtonAdapter,
		// no buttons are added and no clicks reach this class.
		Object tag = findViewById(R.id.hlv).getTag();
		if(tag instanceof TabButtonAdapter){
			TabButtonAdapter tabadapter = (TabButtonAdapter)tag;
			tabadapter.setOnChildViewClickListener(this);
			tabadapter.addItem(R.string.edit, R.drawable.tab_btn_edit);
			tabadapter.addItem(R.string.delete, R.drawable.tab_btn_delete);
		}
		
		// The runner is registered and the listener added here, so the result of the delete push
		// comes back through onEventRunEnd.
		mEventManager.registerEventRunner("party/propaganda/delete", new SimpleRunner("party/propaganda/delete"));
		addAndManageEventListener("party/propaganda/delete");
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only a successful delete closes the page; a failed one leaves it open.
		if(event.isEventCode("party/propaganda/delete") && event.isSuccess()){
			finish();
		}
	}
	
	@Override
	public void onChildViewClicked(final BaseAdapter adapter, Object item,
			int position, View view) {
		if(item instanceof TabButtonAdapter.TabButtonInfo){
			
			// The JSON comes from the list page. If it is missing or does not parse, both buttons
			// do nothing.
			String str = getIntent().getStringExtra("extra_detail_json_str");
			final JSONObject detailJson = Utils.jsonStrToJsonObj(str);
			if(detailJson == null){
				return;
			}
			
			TabButtonAdapter.TabButtonInfo info = (TabButtonAdapter.TabButtonInfo)item;
			// Buttons are told apart by comparing their id with the localized Edit and Delete
			// labels.
			if(info.getId().equals(WUtils.getString(R.string.edit))){
				Intent intent = new Intent(this, PartyBuildingPropagandaFillActivity.class);
				intent.putExtra("extra_type", BaseSheetActivity.SheetType.Edit/**编辑*/);
				intent.putExtra("extra_detail_json_str", str);
				startActivity(intent);
			}else if(info.getId().equals(WUtils.getString(R.string.delete))){
				SimpleDialog.buildYesNoDialog(this)
				.setText(R.id.tv_title, R.string.party_toast_delete)
				.setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
					
					@Override
					public void onDialogClicked(SimpleDialog dialog, View v) {
						// The id is read from the entry JSON; optString yields "" when the key is
						// missing.
						pushEvent("party/propaganda/delete",
								new ParamBuilder("id", detailJson.optString("id")).build());
					}
				}).show();
				
			}
		}
	}

}
