/*
 * Sheet form that sends through two bottom tab buttons instead of the title submit view: a
 * save-draft button that is added but hidden, and a submit button whose enabled state follows the
 * sheet's check. Each button writes an is_draft flag into mSaveParams before sending: "1" for a
 * draft and "0" for a submit.
 */
package com.garbenor.party.shuangbaodao;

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
		
		TabButtonAdapter tabButtonAdapter = getTabButtonAdapter();
		tabButtonAdapter.addItem(R.string.party_save_draft, R.drawable.tab_btn_draft);
		tabButtonAdapter.hideItem(R.string.party_save_draft);
		tabButtonAdapter.addItem(R.string.submit, R.drawable.case_bt_submit);
		// The items were laid out before submit existed; its state follows their check from the start.
		updateSubmitButton();
	}
	
	@Override
	protected void initView() {
		super.initView();
		// mTvSubmit may be null at this point, hence the check; hiding it leaves the tab buttons
		// as the only way to send.
		if(mTvSubmit != null){
			mTvSubmit.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		super.onTabButtonClicked(tabButtonInfo);
		if(TextUtils.equals(tabButtonInfo.getId(), WUtils.getString(R.string.party_save_draft))){
			// The map is created on first use and the flag is overwritten on each click, so a
			// later submit replaces an earlier draft flag.
			if(mSaveParams == null){
				mSaveParams = new HashMap<String, String>();
			}
			mSaveParams.put("is_draft", "1");
			this.startSubmitData();
		}else if(TextUtils.equals(tabButtonInfo.getId(), WUtils.getString(R.string.submit))){
			if(mSaveParams == null){
				mSaveParams = new HashMap<String, String>();
			}
			mSaveParams.put("is_draft", "0");
			// Submit goes through the title-right handler with a null view rather than calling
			// startSubmitData directly.
			this.onTitleRightButtonClicked(null);
		}
	}
	
	@Override
	public void updateSubmitButton() {
		this.getTabButtonAdapter().setEnableItem(R.string.submit, checkSheetItemListValue(false));
	}
}
