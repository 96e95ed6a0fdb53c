/*
 * Add and edit form for a propaganda entry, built on BaseSheetActivity and saved to
 * "party/propaganda/edit". The title depends on the sheet type, and the form has three required
 * fields.
 */
package com.garbenor.party.propaganda;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.PicsSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class PartyBuildingPropagandaFillActivity extends BaseSheetActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put into the intent before super.onCreate, so the save URL is already present while the
		// base sheet sets itself up.
		getIntent().putExtra("extra_save_url", "party/propaganda/edit");
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The Edit sheet type is what the detail page passes; any other value, including
		// none, shows the add title.
		if(getSheetType() == SheetType.Edit){//编辑
			ba.mTitleTextStringId = R.string.party_propaganda_edit;
		}else{
			ba.mTitleTextStringId = R.string.party_propaganda_add;
		}
	}

	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		// The keys name, link and photo are the same fields PropagandaItem parses. All three must
		// be filled, and at most one cover picture is allowed, which the list shows as the first
		// element of photo.
		list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("name", R.string.party_title, "input").setMustFill()));
		list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("link", R.string.party_link, "input").setMustFill()));
		list.add(new PicsSheetItem().setMaxSize(1).init(this, new SheetItemModel("photo", R.string.party_cover, "pics").setMustFill()));
		return list;
	}
}
