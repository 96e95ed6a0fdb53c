/*
 * Searches address-book contacts by name and opens a single chat with the chosen one. The contact
 * list either arrives through the "adbs" intent extra from launch, which skips the initial
 * refresh, or is loaded with the same GetRunner. The list is an AdbAdapter inside a
 * FilterAdapterWrapper, which an EditText-driven filter re-evaluates on every keystroke, all
 * inside an animatable wrapper.
 */
package com.garbenor.waiqing.addressbooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.garbenor.adapter.FilterAdapterWrapper;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.adapter.wrapper.AnimatableAdapterWrapper;

import java.util.ArrayList;

public class InternalAddressBooksSearchActivity extends PullToRefreshActivity{
	
	public static class EditTextNameItemFilter implements FilterAdapterWrapper.ItemFilter,TextWatcher{
		
		public EditTextNameItemFilter(FilterAdapterWrapper adapter,EditText etName){
			mAdapter = adapter;
			mEditText = etName;
			
			etName.addTextChangedListener(this);
		}

		@Override
		public boolean onFilter(Object item) {
			String search = mEditText.getText().toString();
			if(TextUtils.isEmpty(search)){
				return false;
			}
			VCardProvider.NameProtocol np = (VCardProvider.NameProtocol) item;
			
			return !SystemUtils.nameFilter(np.getName(), search);
		}
		

		
		private FilterAdapterWrapper mAdapter;
		private EditText mEditText;
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each keystroke makes the wrapper run the filter again.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void afterTextChanged(Editable s) {}
	}
	
	private InternalAddressBooksActivity.AdbAdapter mAdapter;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<InternalAddressBooksActivity.Adb> listAdb = (ArrayList<InternalAddressBooksActivity.Adb>) getIntent()
																		.getSerializableExtra("adbs");
		// mAdapter is assigned in onCreateAdapter, which must already have run inside
		// super.onCreate for this line to work. When contacts were passed in, they are shown at
		// once and the automatic refresh on create is turned off.
		if(listAdb != null){
			setIsCreateRefresh(false);
			mAdapter.replaceAll(listAdb);
		}
		
		mEventManager.registerEventRunner(URLUtils.InternalAddressBooks, new InternalAddressBooksActivity.GetRunner());
		
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
							.setLoadEventCode(URLUtils.InternalAddressBooks));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.search;
		ba.mActivityLayoutId = R.layout.adb_activity_search;
		ba.mAddBackButton = true;
	}
	
	public static void launch(Activity activity,ArrayList<InternalAddressBooksActivity.Adb> listAdb){
		Intent intent = new Intent(activity, InternalAddressBooksSearchActivity.class);
		// A null or empty list adds no extra, so the search screen then fetches contacts itself.
		if(listAdb != null && listAdb.size() > 0){
			intent.putExtra("adbs", listAdb);
		}
		activity.startActivity(intent);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		EditText etSearch = (EditText) findViewById(R.id.etSearch);
		SystemUtils.filterEnterKey(etSearch);
		
		mAdapter = new InternalAddressBooksActivity.AdbAdapter();
		// The filter gets the wrapper itself so it can tell that wrapper to refresh when the text
		// changes.
		FilterAdapterWrapper adapter = new FilterAdapterWrapper(mAdapter);
		adapter.addItemFilter(new EditTextNameItemFilter(adapter, etSearch));
		return new AnimatableAdapterWrapper(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object rootkey, View view) {
		super.onItemClick(parent, rootkey, view);
		if(rootkey instanceof InternalAddressBooksActivity.Adb){
			InternalAddressBooksActivity.Adb adb = (InternalAddressBooksActivity.Adb) rootkey;
			ActivityType.launchChatActivity(this, ActivityType.AdbSingleChat, adb.getId(),adb.getName());
		}
	}
}
