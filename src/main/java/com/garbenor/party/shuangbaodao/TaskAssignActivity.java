/*
 * Assignment form that saves to party/taskop/assign, passed to the base sheet activity through the
 * extra_save_url intent extra. It always holds a required multi-select of party members picked in
 * OrgTreeActivity. When the assign-type extra is "2", a required task-type select is placed before
 * it. Member picks come back through the item's own result plugin, and submitData fills in
 * assign_type "1" when none was chosen.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.party.OrgTreeActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.waiqing.DataContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskAssignActivity extends BaseSheetActivity{

	public static final String EXTRA_ID = "extra_id";
	public static final String EXTRA_ID_TYPE = "extra_id_type";
	public static final String EXTRA_ASSIGN_TYPE = "extra_assign_type";
	public static final String EXTRA_GRID_ID = "extra_grid_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Written before super.onCreate so the value is already in the intent while the base class
		// sets up.
		this.getIntent().putExtra("extra_save_url", "party/taskop/assign");
		super.onCreate(savedInstanceState);
		mTvSubmit.setText(R.string.party_task_assigin2);
	}
	
	private String getAssignType(){
		return getIntent().getStringExtra(EXTRA_ASSIGN_TYPE);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.party_task_assigin2;
	}

	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		// Only assign type "2" gets the task-type field; any other value, null included, leaves it
		// out, and submitData then supplies the default.
		if ("2".equals(getAssignType())) {
			SheetItemModel selectModel = new SheetItemModel("assign_type", "任务类型", "select");
			selectModel.setMustFill();
			list.add(new SelectSheetItem().setListId("assign_type").init(this, selectModel));
		}
		SheetItemModel selectModel = new SheetItemModel("assign_targets", "选择党员", "select");
		selectModel.setMustFill();
		SelectSheetItem tv = new SelectSheetItem();
		tv.registerPlugin(new BaseSheetItem.OnItemClickedPlugin() {
			
			@Override
			public boolean onItemClick(BaseSheetItem baseSheetItem, View v) {
				BaseSheetActivity activity = baseSheetItem.getActivity();
				Intent intent = new Intent(activity, OrgTreeActivity.class);
				// The caller's id and id type are forwarded unchanged to the org tree under the
				// same extra keys.
				intent.putExtra(EXTRA_ID, getIntent().getStringExtra(EXTRA_ID));
				intent.putExtra(EXTRA_ID_TYPE, getIntent().getStringExtra(EXTRA_ID_TYPE));
				intent.putExtra("departselect", false);
				// An existing choice is sent in as the result extra, carrying the current ids and
				// their shown text.
				if (!TextUtils.isEmpty(baseSheetItem.getValue())) {
					DataContext dataContext = new DataContext(baseSheetItem.getValue(), baseSheetItem.getShowValue());
					intent.putExtra("result", dataContext);
				}
				intent.putExtra("title", baseSheetItem.getModel().alias);
				intent.putExtra("choose", true);
				intent.putExtra("multichoose", true);
				activity.startActivityForResult(intent, 200);
				baseSheetItem.setAsStartActivityItem();
				return true;
			}
		});
		tv.registerPlugin(new BaseSheetItem.ActivityResultPlugin() {
			
			@Override
			public boolean activityResult(BaseSheetItem baseSheetItem, int requestCode, int resultCode, Intent data) {
				// The tree's choice arrives as a DataContext under "result": its id becomes the
				// stored value and showString becomes the shown text. Anything else under that key
				// leaves the item unchanged, but true is still returned.
				Serializable s = data.getSerializableExtra("result");
				if (s instanceof DataContext) {
					DataContext d = (DataContext) s;
					baseSheetItem.setShowValue(d.showString);
					baseSheetItem.setValue(d.id);
					baseSheetItem.notifyDataSetChanged();
				}
				return true;
			}
		});
		tv.init(this,selectModel);
		list.add(tv);
		return list;
	}

	@Override
	protected void submitData(HashMap<String, String> params) {
		if (TextUtils.isEmpty(params.get("assign_type"))) {
			params.put("assign_type", "1");//默认类型
		}
		super.submitData(params);
	}
}
