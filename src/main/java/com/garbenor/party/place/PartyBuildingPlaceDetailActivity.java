/*
 * Shows one place as a read-only sheet of name, address, organization, manager name and manager
 * phone, with tab buttons for edit, delete and appointment. Edit and delete start hidden and are
 * shown only when the "party/basic/auth" reply's "place" object grants can_edit or can_delete.
 * Edit opens the fill form in Edit mode with the current JSON. Delete asks for confirmation,
 * pushes "party/place/delete" with the place id, and closes the screen when that succeeds. A
 * successful "party/place/edit" event for the same id replaces the shown data.
 */
package com.garbenor.party.place;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.LocationSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PartyBuildingPlaceDetailActivity extends BaseSheetActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));

		getTabButtonAdapter().addItem(R.string.edit, R.drawable.tab_btn_edit);
		getTabButtonAdapter().addItem(R.string.delete, R.drawable.tab_btn_delete);
		getTabButtonAdapter().addItem(R.string.party_appointment, R.drawable.tab_btn_history);
		// Both tabs stay hidden unless a successful auth reply contains a "place" object that
		// grants them.
		getTabButtonAdapter().hideItem(R.string.edit);
		getTabButtonAdapter().hideItem(R.string.delete);

		// Only the delete code gets a runner here. The edit code is only listened to, so this
		// screen reacts to edits saved elsewhere, such as in the fill form it opens.
		mEventManager.registerEventRunner("party/place/delete", new SimpleRunner("party/place/delete"));
		addAndManageEventListener("party/place/delete");

		addAndManageEventListener("party/place/edit");

		addAndManageEventListener("party/basic/auth");
		pushEventNoProgress("party/basic/auth");
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.party_place_detail;
	}

	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo info) {
		super.onTabButtonClicked(info);
		// Tabs are matched by comparing their id with the localized label of each string resource.
		if (info.getId().equals(WUtils.getString(R.string.edit))) {
			Intent intent = new Intent(this, PartyBuildingPlaceFillActivity.class);
			intent.putExtra("extra_type", SheetType.Edit);
			// The currently shown JSON is forwarded, so the edit form opens with the latest values.
			intent.putExtra("extra_detail_json_str", mDetailJo != null ? mDetailJo.toString() : getIntent().getStringExtra("extra_detail_json_str"));
			startActivityForResult(intent, 100);
		} else if (info.getId().equals(WUtils.getString(R.string.delete))) {
			SimpleDialog.buildYesNoDialog(this).setText(R.id.tv_title, R.string.party_toast_delete).setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {

				@Override
				public void onDialogClicked(SimpleDialog simpleDialog, View v) {
					// Sends the "id" value of the currently shown JSON, which a matching edit
					// event may have replaced.
					pushEvent("party/place/delete", new ParamBuilder("id", mDetailJo.optString("id")).build());
				}
			}).show();
		}else if(info.getId().equals(WUtils.getString(R.string.party_appointment))){
			ToastManager.getInstance().show("敬请期待");
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess() && event.isEventCode("party/place/delete")) {
			// The place no longer exists after a successful delete, so the screen closes.
			finish();
		} else if (event.isSuccess() && event.isEventCode("party/place/edit")) {
			JSONObject jo_place = event.findReturnParam(JSONObject.class);
			if (jo_place != null) {
				// An edit of a different place is ignored. For example, with id "7" shown, a reply
				// with id "8" changes nothing, while a reply with "7" replaces the stored JSON and
				// redraws the sheet.
				if (mDetailJo != null && TextUtils.equals(jo_place.optString("id"), mDetailJo.optString("id"))) {
					mDetailJo = jo_place;
					mSheetAdapter.setDetail(mDetailJo);
				}
			}
		} else if (event.isSuccess() && event.isEventCode("party/basic/auth")) {
			JSONObject jo_auth = event.findReturnParam(JSONObject.class).optJSONObject("place");
			if (jo_auth != null) {
				if (Utils.isTrueOrOne(jo_auth, "can_edit")) {
					getTabButtonAdapter().showItem(R.string.edit);
				} else {
					getTabButtonAdapter().hideItem(R.string.edit);
				}

				if (Utils.isTrueOrOne(jo_auth, "can_delete")) {
					getTabButtonAdapter().showItem(R.string.delete);
				} else {
					getTabButtonAdapter().hideItem(R.string.delete);
				}
			}
		}
	}

	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		EditSingleLineSheetItem itemPlaceName = new EditSingleLineSheetItem();
		// Each model key names the JSON field the item shows, and every item is marked must-fill.
		// The organization item here reads "dept_id" and allows multiple selection.
		SheetItemModel model = new SheetItemModel("name", R.string.party_place_name, "input").setMustFill();
		itemPlaceName.init(this, model);
		list.add(itemPlaceName);

		LocationSheetItem itemPlaceAddr = new LocationSheetItem();
		model = new SheetItemModel("address", R.string.party_place_addr, "location").setMustFill();
		itemPlaceAddr.init(this, model);
		list.add(itemPlaceAddr);

		SelectSheetItem itemOrg = new SelectSheetItem().setSelectDept().setIsMultiSelect(true);
		model = new SheetItemModel("dept_id", R.string.party_place_org, "select_org").setMustFill();
		itemOrg.init(this, model);
		list.add(itemOrg);

		EditSingleLineSheetItem itemPersonName = new EditSingleLineSheetItem();
		model = new SheetItemModel("manager_name", R.string.party_manager_nane, "input").setMustFill();
		itemPersonName.init(this, model);
		list.add(itemPersonName);

		EditSingleLineSheetItem itemPersonPhone = new EditSingleLineSheetItem();
		model = new SheetItemModel("manager_phone", R.string.party_manager_phone, "phone").setMustFill();
		itemPersonPhone.init(this, model);
		list.add(itemPersonPhone);
		return list;
	}

	@Override
	public int getSheetType() {
		// Detail type makes the base sheet display values instead of opening them as an editable
		// form.
		return SheetType.Detail;
	}

}
