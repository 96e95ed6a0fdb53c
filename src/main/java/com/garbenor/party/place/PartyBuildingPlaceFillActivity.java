/*
 * Form for adding or editing a place, saved through "party/place/edit". The save URL is placed on
 * the intent before the base sheet is created, and the title follows the sheet type. The
 * organization field opens a single-choice department picker and keeps the first JSON object it
 * returns as its value. All five fields are mandatory.
 */
package com.garbenor.party.place;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.party.MultiLevelListActivity;
import com.garbenor.party.PartyBuildingUtils;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.LocationSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyBuildingPlaceFillActivity extends BaseSheetActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set on the intent before super.onCreate runs, so it is already present for anything the
		// base sheet reads during creation.
		getIntent().putExtra("extra_save_url", "party/place/edit");
		super.onCreate(savedInstanceState);

		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// Any sheet type other than Edit gets the add title.
		if(getSheetType() == SheetType.Edit){
			baseAttribute.mTitleTextStringId = R.string.party_place_edit;
		}else{
			baseAttribute.mTitleTextStringId = R.string.party_place_add;
		}
	}

	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		EditSingleLineSheetItem itemPlaceName = new EditSingleLineSheetItem();
		SheetItemModel model = new SheetItemModel("name", R.string.party_place_name, "input").setMustFill();
		itemPlaceName.init(this, model);
		list.add(itemPlaceName);

		LocationSheetItem itemPlaceAddr = new LocationSheetItem();
		model = new SheetItemModel("address", R.string.party_place_addr, "location").setMustFill();
		itemPlaceAddr.init(this, model);
		list.add(itemPlaceAddr);

		SelectSheetItem itemOrg = new SelectSheetItem();
		itemOrg.registerPlugin(new BaseSheetItem.OnItemClickedPlugin() {

			@Override
			public boolean onItemClick(BaseSheetItem sheetItem, View clickView) {
				// Opens the department picker in single-choice mode. A non-empty current value is
				// passed as the starting selection, and the item is marked as the one awaiting the
				// activity result. Returning true reports the click as handled.
				Activity activity = sheetItem.getActivity();
				Intent intent = new Intent(activity, MultiLevelListActivity.class);
				intent.putExtra("multichoose", false);
				intent.putExtra("choose", true);
				intent.putExtra("title", sheetItem.getModelAlias());
				intent.putExtra("departselect", true);
				if (!TextUtils.isEmpty(sheetItem.getValue())) {
					intent.putExtra("result", new DataContext(sheetItem.getValue(), sheetItem.getShowValue()));
				}
				activity.startActivityForResult(intent, 100);
				sheetItem.setAsStartActivityItem();
				return true;
			}
		});
		itemOrg.registerPlugin(new PartyBuildingUtils.PartySelectSetDetailPlugin());
		itemOrg.registerPlugin(new BaseSheetItem.ActivityResultPlugin() {
			
			@Override
			public boolean activityResult(BaseSheetItem sheetItem, int requestCode, int resultCode, Intent data) {
				// Only the first element of the returned JSON array becomes the value, with
				// showString as its display text. A non-DataContext result or an empty array
				// leaves the field unchanged, and the plugin returns true either way.
				Serializable serializable = data.getSerializableExtra("result");
				if (serializable instanceof DataContext) {
					DataContext dataContext = (DataContext) serializable;
					JSONArray ja = Utils.jsonStrToJsonAry((String) dataContext.object);
					if (ja != null && ja.length() > 0) {
						JSONObject jo = ja.optJSONObject(0);
						sheetItem.setValue(jo.toString());
						sheetItem.setShowValue(dataContext.showString);
						sheetItem.notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		// Single department selection matches the picker's multichoose=false extra.
		itemOrg.setSelectDept(); 
		itemOrg.setIsMultiSelect(false);
		// Unlike the detail screen's "dept_id", the organization value is stored here under
		// "belong_mission".
		model = new SheetItemModel("belong_mission", R.string.party_place_org, "select_org").setMustFill();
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

}
