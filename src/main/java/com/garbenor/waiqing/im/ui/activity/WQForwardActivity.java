/*
 * Forward-target picker built on ForwardActivity. Its list has three sections in order: a single
 * "choose from address book" entry, a sticky recent-chat header, and the parent's own mAdapter.
 * Picking the entry opens ForwardFromAdbActivity with this screen's extras copied over. When that
 * screen returns RESULT_OK, this one finishes too, so both close after a forward.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.ui.simpleimpl.ForwardActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.addressbooks.InternalAddressBooksActivity;

public class WQForwardActivity extends ForwardActivity{
	private static final int RequestCode_AdbForward = 1000;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// An optional "title" extra overrides the title; a missing or empty value keeps whatever
		// the parent set.
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			baseAttribute.mTitleText = title;
		}
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		
		InternalAddressBooksActivity.PluginAdapter pluginAdapter = new InternalAddressBooksActivity.PluginAdapter();
		pluginAdapter.addItem(new InternalAddressBooksActivity.Plugin(
				0, getString(R.string.forward_choose_from_adb)));
		adapter.addSection(pluginAdapter);
		
		// The return value of the parent's onCreateAdapter is discarded; mAdapter is read only
		// after this call and becomes the last section.
		super.onCreateAdapter();
		adapter.addSection(new HeadAdapter());
		adapter.addSection(mAdapter);
		
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		Object itemObj = parent.getItemAtPosition(position);
		// Any Plugin item triggers the address-book flow; with only the one plugin added above,
		// that is the choose-from-address-book entry.
		if(itemObj != null && itemObj instanceof InternalAddressBooksActivity.Plugin){
			Intent intent = new Intent(this, ForwardFromAdbActivity.class);
			// All of this screen's extras are copied, so ForwardFromAdbActivity receives the same
			// forwarding data this screen was started with.
			intent.putExtras(getIntent().getExtras());
			startActivityForResult(intent, RequestCode_AdbForward);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed address-book forward leaves this screen open so another target can
		// be picked.
		if(requestCode == RequestCode_AdbForward && resultCode == RESULT_OK){
			finish();
		}
	}
	
	/**
	 * Draws one recent-chat header row from adb_adapter_section. The text is set only when the
	 * view is inflated, and a recycled view is returned unchanged. The sticky header reuses
	 * getView with the section index as the position, and every view type is reported as sticky.
	 */
	private static class HeadAdapter extends HideableAdapter implements StickyHeader{
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			if(view == null){
				view = SystemUtils.inflate(viewgroup.getContext(), 
						R.layout.adb_adapter_section);
				TextView tvName = (TextView) view.findViewById(R.id.tvName);
				tvName.setText(R.string.recentchat);
			}
			return view;
		}

		@Override
		public View getStickyHeaderView(View view, int position, int section, ViewGroup parent) {
			return getView(section, view, parent);
		}

		@Override
		public boolean isItemViewTypeSticky(int viewType) {
			return true;
		}
	}
}
