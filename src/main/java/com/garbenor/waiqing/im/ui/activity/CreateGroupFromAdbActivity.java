/*
 * Address-book tab inside CreateGroupTabActivity for starting a group chat. It reuses the
 * add-member screen but hides its own chip bar and search bar, and it hands every add, remove and
 * selected check to the parent tab activity, which holds the shared selection. An extra row at the
 * top switches to the organisation tab.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;

public class CreateGroupFromAdbActivity extends AddGroupMemberFromAdbActivity{
	
	private CreateGroupTabActivity mParent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.viewSearchBar).setVisibility(View.GONE);
		// The screen must be hosted by CreateGroupTabActivity, or this cast fails.
		mParent = (CreateGroupTabActivity)getParent();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.launch_groupchat;
		
	}
	
	@Override
	protected void onInitChooseBar() {
		// Replaces the inherited setup, so the chip adapter and OK button fields stay unset; the
		// overrides below never use them.
		findViewById(R.id.viewChoose).setVisibility(View.GONE);
	}
	
	@Override
	protected void onAddSection(SectionAdapter sa) {
		PluginAdapter pa = new PluginAdapter();
		pa.mShowArrow = true;
		pa.addItem(new Plugin(0, getString(R.string.launch_groupchat_choose_from_org)));
		sa.addSection(pa);
	}
	
	@Override
	protected SetBaseAdapter<Adb> onCreateSetAdapter() {
		// Unlike the superclass, no multi-select mode is set; check marks come from the parent's
		// selection.
		return new ChooseAdbAdapter();
	}
	
	@Override
	protected void onPluginClicked(Plugin p) {
		// The plugin row is the only one added in onAddSection, so any plugin click opens the org
		// tab.
		mParent.startOrgActivity();
	}
	
	@Override
	protected void onAdbClicked(Adb adb) {
		if(mParent.isChoosed(adb)){
			removeChooseItem(adb);
		}else{
			addChooseItem(adb);
		}
	}
	
	@Override
	protected void addChooseItem(Adb adb) {
		mParent.addChooseItem(adb);
	}
	
	@Override
	protected void removeChooseItem(Adb adb) {
		mParent.removeChooseItem(adb);
	}
	
	/**
	 * Lets the parent redraw this list after the shared selection changes.
	 */
	public void invalidateList(){
		invalidateViews();
	}
	
	
	private class ChooseAdbAdapter extends AdbAdapter {
		
		@Override
		protected void updateView(ViewHolder vh, Adb adb) {
			super.updateView(vh, adb);

			vh.mImageViewCheck.setVisibility(View.VISIBLE);
			if(mParent.isChoosed(adb)){
				vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check_s);
			}else{
				vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check);
			}
		}
		
	}

}
