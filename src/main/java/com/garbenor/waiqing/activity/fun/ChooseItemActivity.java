package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Chooses one option of a server's option list (e.g. the leave types "/leave/gettype"); the result
 * goes back as a DataContext in "result". The parameter "url" is the list's address, "data" the
 * value chosen now.
 */
public class ChooseItemActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * The url is both the request's address and its event code.
	 */
	public static FillActivity.InfoItemLaunchProvider buildChooseItemLaunchProvider(final String url){
		return new FillActivity.LaunchActivityInfoItemLaunchProvider(ChooseItemActivity.class)
				.setBundle(buildBundle(url));
	}

	private static Bundle buildBundle(String url){
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		return bundle;
	}

	private InfoItemAdapter mAdapter;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra("url");
		ListView lv = (ListView)findViewById(R.id.lv);
		WUtils.initListView(lv);
		mAdapter = new InfoItemAdapter();
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
		// The url is used as the event code, so onEventRunEnd matches the list's response by it.
		mEventManager.registerEventRunner(mUrl, new SimpleGetListRunner<IdAndName>(mUrl, IdAndName.class));
		pushEvent(mUrl);
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The title comes from the "id" extra, which buildBundle does not put.
		ba.mTitleText = getIntent().getStringExtra("id");
		ba.mAddBackButton = true;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(mUrl) && event.isSuccess()){
			@SuppressWarnings("unchecked")
			List<IdAndName> list = event.findReturnParam(List.class);
			// The value chosen earlier is found by id. An option with a null id is never marked
			// selected.
			DataContext current = WUtils.getInputFindResult(this);
			// Cleared first, so loading again does not list the options twice.
			mAdapter.clear();
			for(IdAndName ian : list){
				InfoItem item = InfoItem.build(ian.id, ian.name).extra(ian);
				mAdapter.addItem(item);
				if(current != null && ian.id != null && ian.id.equals(current.getId())){
					mAdapter.setSelectItem(item);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object o = parent.getItemAtPosition(position);
		if(o instanceof InfoItem){
			// mExtra is the IdAndName given by extra(ian) when the list was built.
			IdAndName ian = (IdAndName)((InfoItem)o).mExtra;
			Intent data = new Intent();
			// The id and name are given, and the whole IdAndName as well, for callers that need
			// more.
			data.putExtra("result", new DataContext(ian.id, ian.name, ian));
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
