/*
 * Base activity for paged message lists. A subclass supplies the data adapter and must set
 * mMessageCode, mGetListUrl and mModelClazz before this class's onCreate runs, because onCreate
 * registers a SimpleGetListRunner under that code. Pull-down refresh and load-more both push the
 * same event code with parameters from buildHttpValues. A refresh result replaces the adapter's
 * contents, while a load-more result is appended. The data adapter is wrapped in a SectionAdapter
 * and then in an endless adapter that loads more only when tapped.
 */
package com.garbenor.waiqing.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public abstract class AbsMessageActivity<T> extends PullToRefreshTabButtonActivity{
	
	/**
	 * Restyles the inherited footer views: 15sp text, a white background, and 15dp padding,
	 * converted to pixels, on every side.
	 */
	private static class ClickEndlessAdapter extends XEndlessAdapter{

		public ClickEndlessAdapter(Context context, ListAdapter wrapped) {
			super(context, wrapped);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mPendingView.setBackgroundColor(Color.WHITE);
			int padding = SystemUtils.dipToPixel(context, 15);
			mPendingView.setPadding(padding, padding, padding, padding);
		}
		
	}
	
	/**
	 * The fields are bound by the ViewInject annotation, which matches each one to a view id given
	 * by name.
	 */
	public static class ViewHolder{
		
		@ViewInject(idString="ivAvatar")
		public ImageView mImageViewAvatar;
		@ViewInject(idString="tvName")
		public TextView mTextViewName;
		@ViewInject(idString="tvCompany")
		public TextView mTextViewCompany;
		@ViewInject(idString="tvContent")
		public TextView mTextViewContent;
		@ViewInject(idString="tvTime")
		public TextView mTextViewTime;
		
	}

	/**
	 * Created in onCreateAdapter and null until the list adapter is built.
	 */
	protected SetBaseAdapter<T> mDataAdapter;
	protected String mMessageCode;
	protected String mGetListUrl;
	protected Class<? extends IDObject> mModelClazz;
	
	protected abstract SetBaseAdapter<T> onCreateDataAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the list request under mMessageCode, so refresh and load-more events with that
		// code are run against mGetListUrl and parsed into mModelClazz.
		mEventManager.registerEventRunner(mMessageCode, new SimpleGetListRunner(mGetListUrl,mModelClazz));
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		mDataAdapter = onCreateDataAdapter();
		// The data adapter is the only section, so the list rows are exactly its items.
		adapter.addSection(mDataAdapter);
		
		return adapter;
	}
	
	@Override
	public XEndlessAdapter onCreateEndlessAdapter(ListAdapter adapter) {
		XEndlessAdapter xadapter = new ClickEndlessAdapter(this, adapter);
		// Auto-load is off, so more items load only when the user taps the footer, which shows the
		// comment_find_more label.
		xadapter.setLoadMoreResId(R.string.comment_find_more).setIsAutoLoad(false);
		return xadapter;
	}
	
	@Override
	public void onPullDownToRefresh() {
		final HashMap<String,String> map = buildHttpValues();
		pushEventRefresh(mMessageCode, map);
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		final HashMap<String,String> map = buildHttpValues();
		pushEventLoad(mMessageCode, map);
	}
	
	/**
	 * Returns a new, empty map on each call. Subclasses override it to add request parameters,
	 * which are used for both refresh and load-more.
	 */
	protected HashMap<String,String> buildHttpValues(){
		return new HashMap<String, String>();
	}
	
	@Override
	public void onBottomLoadEventEnd(Event event) {
		super.onBottomLoadEventEnd(event);
		// The unchecked cast relies on the registered list runner putting the item list at return
		// index 0.
		List<T> list = (List<T>) event.getReturnParamAtIndex(0);
		// Load-more results are appended after the items already shown.
		mDataAdapter.addAll(list);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		List<T> list = (List<T>) event.getReturnParamAtIndex(0);
		// A refresh discards the current items and shows only the newly fetched list.
		mDataAdapter.replaceAll(list);
	}
	
}
