package com.garbenor.waiqing.addressbooks;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.LetterSortAdpaterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.waiqing.model.BaseUser;

import java.util.List;

/**
 * Base of the address book screens: the "add" and "search" button row at the top (mBtnAdapter), the
 * sections subclasses add, and the contact list sorted by letter (mAdbAdapter inside
 * mLetterSortAdapter). Pulling down asks for getLoadEventCode, and the contact list it returns
 * replaces mAdbAdapter.
 */
public abstract class BaseAddressBooksActivity<T extends BaseAddressBooksActivity.BaseAdb> extends PullToRefreshActivity 
	implements View.OnClickListener{

	/**
	 * One contact.
	 */
	public static class BaseAdb extends BaseUser{

		private static final long serialVersionUID = 1L;

		public BaseAdb(String id) {
			super(id);
		}
	}

	/**
	 * The contact list, sorted by name.
	 */
	public static abstract class BaseAdbAdapter<E extends BaseAdb> extends SetBaseAdapter<E> 
		implements LetterSortAdpaterWrapper.LetterSortInterface{

		protected abstract View getAdbView(int position,View convertView,ViewGroup parent);

		@Override
		public boolean isTop(int position) {
			// Contacts are never top rows, so all of them are sorted by letter.
			return false;
		}

		@Override
		public String getSortName(int position) {
			// Items must be BaseAdb; each sorts by its name.
			return ((BaseAdb)getItem(position)).getName();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getAdbView(position, convertView, parent);
		}
	}

	protected SetBaseAdapter<T> mAdbAdapter;
	protected LetterSortAdpaterWrapper mLetterSortAdapter;
	protected HideableAdapter mBtnAdapter;

	public abstract String getLoadEventCode();

	protected abstract SetBaseAdapter<T> onCreateSetAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureAdapters();
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.adb_activity;
		ba.mTitleTextStringId = R.string.addressbooks;
		ba.mAddBackButton = true;
	}

	/**
	 * Called from both onCreate and onCreateAdapter, so the adapters exist whichever runs first.
	 * The null check makes them once.
	 */
	private void ensureAdapters(){
		if(mAdbAdapter == null){
			mAdbAdapter = onCreateSetAdapter();
			mLetterSortAdapter = new LetterSortAdpaterWrapper();
			mBtnAdapter = new ButtonAdapter();
		}
	}

	@Override
	public ListAdapter onCreateAdapter() {
		ensureAdapters();
		// Order of the sections: the button row, then the subclass's sections, then the contacts
		// last.
		SectionAdapter section = new SectionAdapter();
		section.addSection(mBtnAdapter);
		onAddSection(section);
		// mAdbAdapter must implement LetterSortInterface, or this cast throws.
		mLetterSortAdapter.addAdapter((LetterSortAdpaterWrapper.LetterSortInterface)mAdbAdapter);
		section.addSection(mLetterSortAdapter);
		return section;
	}

	/**
	 * Adds a section before the contact list.
	 */
	protected void onAddSection(SectionAdapter adapter){
	}

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		pushEventRefresh(getLoadEventCode());
	}

	@Override
	public void onOneRefreshEventEnd(Event event) {
		super.onOneRefreshEventEnd(event);
		if(event.isEventCode(getLoadEventCode()) && event.isSuccess()){
			@SuppressWarnings("unchecked")
			List<T> list = event.findReturnParam(List.class);
			// A successful answer without a list keeps the contacts shown; a list replaces all of
			// them.
			if(list != null){
				mAdbAdapter.replaceAll(list);
			}
		}
	}

	/**
	 * Does nothing here. Subclasses tell the add and search buttons apart by their ids.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * The "add" and "search" buttons.
	 */
	private class ButtonAdapter extends HideableAdapter{

		private LinearLayout mView;

		@Override
		public int getCount() {
			// One row when shown, none when hidden.
			return isShow() ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row is built once and returned on every call; convertView is not used.
			if(mView == null){
				mView = new LinearLayout(parent.getContext());
				mView.setGravity(Gravity.CENTER_VERTICAL);
				mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				// A width of 0 with a weight of 1 splits the row equally between the two buttons.
				mView.addView(createButton(R.id.btnAdd, R.string.add), 
						new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				mView.addView(createButton(R.id.btnSearch, R.string.search), 
						new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			return mView;
		}

		private Button createButton(int id,int textId){
			Button btn = new Button(BaseAddressBooksActivity.this);
			btn.setId(id);
			btn.setText(textId);
			btn.setOnClickListener(BaseAddressBooksActivity.this);
			return btn;
		}
	}
}
