/*
 * Fills a draft form whose bottom tab bar carries the submit action in place of the stock submit
 * text, and tags each send with an is_draft flag. The submit tab stays enabled only while the
 * sheet's values pass checkSheetItemListValue, and updateSubmitButton recomputes that.
 */
package com.garbenor.party.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class DraftFillActivity extends BaseSheetActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		getTabButtonAdapter().addItem(R.string.party_save_draft,R.drawable.tab_btn_draft);
		getTabButtonAdapter().hideItem(R.string.party_save_draft);
		getTabButtonAdapter().addItem(R.string.submit, R.drawable.case_bt_submit);
		// The items were laid out before submit existed; its state follows their check from the start.
		updateSubmitButton();
	}
	
	@Override
	protected void initView() {
		super.initView();
		if(mTvSubmit != null){
			// The tab bar's submit replaces this one, so the stock submit text is hidden when
			// present.
			mTvSubmit.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo item) {
		super.onTabButtonClicked(item);
		if(TextUtils.equals(item.getId(), WUtils.getString(R.string.party_save_draft))){
			// mSaveParams may not exist yet, so it is created lazily before the flag goes in; an
			// existing map keeps its other entries.
			if(mSaveParams == null){
				mSaveParams = new HashMap<String, String>();
			}
			mSaveParams.put("is_draft", "1");
			startSubmitData();
		}else if(TextUtils.equals(item.getId(), WUtils.getString(R.string.submit))){
			if(mSaveParams == null){
				mSaveParams = new HashMap<String, String>();
			}
			mSaveParams.put("is_draft", "0");
			// Submit goes through the title-button path with is_draft 0, while the draft tab calls
			// startSubmitData directly with is_draft 1.
			onTitleRightButtonClicked(null);
		}
	}
	
	@Override
	public void updateSubmitButton() {
		// The tab is greyed out whenever the check, run with false, fails.
		getTabButtonAdapter().setEnableItem(R.string.submit, checkSheetItemListValue(false));
	}
}
