/*
 * Builds a paged table from a TableBuilder supplied by the TableConfigProvider plugin. onPrepare
 * creates the configuration, and onCreate registers a list runner and binds the adapter under the
 * builder's URL. The first page comes from reload as the current event. Later pages come from
 * loadPage as mCurrentLoadEvent. onEventRunEnd stores each returned XHttpPagination per event code
 * and updates mHasMore. With loadMore enabled, rendering the adapter's extra last row calls
 * loadMoreRows, and the rows of each later page are appended to the adapter.
 */
package com.garbenor.socialgov.table;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpPagination;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class CircleSimpleTableActivity extends TableBaseActivity{
	
	/**
	 * The page load in flight, or null when there is none. loadMoreRows refuses to start another
	 * load while it is set.
	 */
	private Event mCurrentLoadEvent;
	
	private TableBuilder<?> mConfiguration;
	
	/**
	 * Holds the pagination for each event code. reload sets the entry back to null.
	 */
	private PullToRefreshPlugin.XHttpPaginationManager mXHttpPaginationManager = new PullToRefreshPlugin.SingleXHttpPaginationManager();
	
	/**
	 * Starts false, so no extra page is requested until a result reports more data.
	 */
	boolean mHasMore;
	
	/**
	 * Notified in onLoadResult for each first-page result, after the adapter is cleared and before
	 * the base class refills it.
	 */
	public static interface TableEventPlugin extends ActivityBasePlugin{
		public void onEventResult(Event event);
	}
	
	/**
	 * Notified at the end of each reload with the date bar's chosen time and the title view, right
	 * after the request is pushed rather than when it finishes.
	 */
	public static interface DateChangePlugin extends ActivityBasePlugin{
		public void onDateUpdated(long dateTime, TextView textView);
	}

	/**
	 * The parameter is ignored; the loadMore flag is read from mConfiguration.
	 */
	public TableAdapter<?> createAdapter(TableBuilder configuration){
		return new LoadMoreTableAdapter(mConfiguration.mLoadMore);
	}
	
	@Override
	protected void onPrepare() {
		super.onPrepare();
		// TableBaseActivity.onCreate calls onPrepare before createDateBar, so mConfiguration is
		// set by the time createDateBar reads its date bar.
		mConfiguration = createConfiguration();
		// The top-left header cell in getView reads mTableTitleProvider without a null check, and
		// this fallback covers builders that set no provider.
		if(mConfiguration.mTableTitleProvider == null){
			mConfiguration.setTitleDateFormat(DateFormatUtils.getMd());
		}
	}

	@Override
	protected void onLoadResult(Event event) {
		// Emptied first so the plugins see an empty adapter; super.onLoadResult then refills it
		// with the event's list.
		mAdapter.clear();
		for(TableEventPlugin plugin : getPlugins(TableEventPlugin.class)){
			plugin.onEventResult(event);
		}
		super.onLoadResult(event);
	}
	
	protected void registerListRunner(String eventCode,Class<?> clazz){
		mEventManager.registerEventRunner(eventCode, new SimpleGetListRunner(eventCode, clazz));
	}
	
	/**
	 * Pushes the caller's arguments followed by the stored offset and pagination, without a
	 * progress indicator. Nothing is pushed while no pagination is stored for the tag, for example
	 * between a reload and its result.
	 */
	public void loadPage(String tag,Object...objs){
		XHttpPagination page = mXHttpPaginationManager.getXHttpPagination(tag);
		if(page != null){
			Event event;
			if(objs != null){
				// Two slots are appended. For example, objs {params} becomes {params, offset,
				// page}.
				Object[] newObjs = new Object[objs.length + 2];
				for(int i = 0;i < newObjs.length - 2;++i){
					newObjs[i] = objs[i];
				}
				newObjs[newObjs.length - 2] = page.getOffset();
				newObjs[newObjs.length - 1] = page;
				event = pushEventNoProgress(tag, newObjs);
			}else{
				event = pushEventNoProgress(tag, page.getOffset(),page);
			}
			mCurrentLoadEvent = event;
			// Registers this activity so that onEventRunEnd receives the page result.
			mCurrentLoadEvent.addEventListener(0, this);
		}
	}
	
	public void setHasMore(boolean hasMore){
		mHasMore = hasMore;
	}
	
	@Override
	public void reload() {
		// Drops the stored pagination for this code, so loadPage pushes nothing until the new
		// first-page result stores a fresh one.
		mXHttpPaginationManager.setXHttpPagination(null, mEventCode);
		super.reload();
		
		for(DateChangePlugin plugin : getPlugins(DateChangePlugin.class)){
			plugin.onDateUpdated(mChooseDateBar.getChooseTime(), mTextViewTitle);
		}
	}

	public boolean isCurrentLoad(Event event){
		// The event must be non-null; mCurrentLoadEvent may be null here.
		return event.equals(mCurrentLoadEvent);
	}
	
	@Override
	protected ChooseYMDateBar createDateBar() {
		return mConfiguration.mChooseDateBar;
	}
	
	protected TableBuilder createConfiguration(){
		// The builder comes from the TableConfigProvider plugin, which is given this activity.
		return WUtils.getSinglePlugin(this, TableConfigProvider.class).onCreateTableBuilder(this);
	}
	
	public void showLoadFailed(){
		// Writes the failure text into the footer view hlv that loadMoreRows made visible.
		TextView tvTv = (TextView) findViewById(R.id.hlv).findViewById(R.id.tv);
		tvTv.setText(R.string.bottom_load_fail);
	}
	
	public void loadMoreRows(){
		if(mHasMore && mCurrentLoadEvent == null){
			// The footer is shown before the request. A successful page hides it again, and a
			// failed one leaves it showing the failure text.
			WUtils.showView(this, R.id.hlv);
			// Another page is requested only while the last result reported more data and no
			// page load is still running.
			loadPage(mEventCode,buildRequestParams());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs onPrepare and finds mTableView, so the configuration read below and
		// the table view that bindAdapter needs are already set.
		super.onCreate(savedInstanceState);
		
		// The URL serves as the event code for both the runner and bindAdapter, so reload and
		// loadMoreRows push to this runner. onPostCreate's first reload comes after this
		// registration.
		registerListRunner(mConfiguration.mUrl, mConfiguration.mItemClass);
		bindAdapter(mConfiguration.mUrl, createAdapter(mConfiguration), mConfiguration.mNoResultText);
		if(!TextUtils.isEmpty(mConfiguration.mTitle)){
			mTextViewTitle.setText(mConfiguration.mTitle);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		// First-page result: it stores the pagination and hasMore, or hides the footer when no
		// pagination came back. Events that are neither current nor page loads are not passed on
		// to the base class.
		if(isCurrentEvent(event)){
			if(event.isSuccess()){
				XHttpPagination page = event.findReturnParam(XHttpPagination.class);
				if(page != null){
					mXHttpPaginationManager.setXHttpPagination(page, event.getStringCode());
					setHasMore(page.hasMore());
				}else{
					WUtils.hideView(this, R.id.hlv);
				}
			}
			super.onEventRunEnd(event);
		}else if(isCurrentLoad(event)){
			// Cleared before the outcome is handled, so the next loadMoreRows can proceed whether
			// this load succeeded or failed.
			mCurrentLoadEvent.removeEventListener(this);
			mCurrentLoadEvent = null;
			if(event.isSuccess()){
				WUtils.hideView(this, R.id.hlv);
				XHttpPagination page = event.findReturnParam(XHttpPagination.class);
				if(page != null){
					mXHttpPaginationManager.setXHttpPagination(page, event.getStringCode());
					setHasMore(page.hasMore());
				}
				// Appends rather than replaces, so rows from earlier pages stay.
				mAdapter.addAll(event.findReturnParam(List.class));
			}else{
				// mHasMore and the stored pagination are unchanged, so the next render of the
				// trigger row requests the same page again.
				showLoadFailed();
			}
		}
	}


	/**
	 * With loadMore set, an extra one-pixel row is appended; rendering its last
	 * cell triggers loading of the next page.
	 */
	private class LoadMoreTableAdapter extends TableAdapter<Object>{
		
		/**
		 * Updated by getRowCount as the item rows plus the trigger row; the index mRowCount - 1
		 * marks the trigger row. For example, 20 items give 21 rows, and row 20 is the trigger
		 * row.
		 */
		private int mRowCount;
		private boolean loadMore;
		/**
		 * The visible column count from the last getColumnCount call, -1 before the first call.
		 * getView uses mcount - 1 to find the trigger row's last cell.
		 */
		private int mcount = -1;
		/**
		 * Header names of the visible columns in order, rebuilt on each getColumnCount call and
		 * null before the first call.
		 */
		CharSequence[] heads;
		
		public LoadMoreTableAdapter() {
			this(false);
		}

		public LoadMoreTableAdapter(boolean loadMore) {
			super();
			this.loadMore = loadMore;
		}

		@Override
		public int getColumnCount() {
			// Counts the visible columns, then fills heads. For example, columns A (visible), B
			// (hidden) and C (visible) give a count of 2 and heads {A, C}, with C's comparator at
			// index 1.
			int count = 0;
			for(TableColumn tc : mConfiguration.mColumns){
				if(tc.visible){
					++count;
				}
			}
			heads = new CharSequence[count];
			int index = 0;
			for(TableColumn tc : mConfiguration.mColumns){
				if(tc.visible){
					heads[index] = tc.mName;
					++index;
				}
			}
			// Comparators are set by visible index only when the visible count differs from the
			// previous call, including the first call.
			if(mcount != count){
				index = 0;
				for(TableColumn tc : mConfiguration.mColumns){
					if(tc.visible){
						if(tc.mComparator != null){
							setColumnComparator(index, tc.mComparator);
						}
						++index;
					}
				}
			}
			mcount = count;
			return count;
		}
		
		@Override
		public int getItemViewType(int row, int column) {
			if(loadMore && row == mRowCount - 1){
				// The trigger row gets its own view type, which is the extra type that
				// getViewTypeCount adds.
				return 1;
			}
			return super.getItemViewType(row, column);
		}

		@Override
		public int getViewTypeCount() {
			if(loadMore){
				return super.getViewTypeCount() + 1;
			}else{
				return super.getViewTypeCount();
			}
		}

		@Override
		public int getRowCount() {
			if(loadMore){
				// The assignment caches the row count for the trigger-row checks in the other
				// methods.
				return mRowCount = super.getRowCount() + 1;
			}else{
				return super.getRowCount();
			}
		}

		@Override
		public int getHeight(int row) {
			if(loadMore && row == mRowCount - 1){
				return 1;
			}
			return super.getHeight(row);
		}
		
		@Override
		public int getWidth(int column) {
			// Multi-column tables use the configured width when it is positive. Otherwise the
			// header column (-1) takes a third of the screen and the value column takes two
			// thirds; on a 1080-pixel screen that is 360 and 720.
			if(CircleSimpleTableActivity.this.mConfiguration.isMultiColumn()){
				if(CircleSimpleTableActivity.this.mConfiguration.mColumnWidth > 0){
					return CircleSimpleTableActivity.this.mConfiguration.mColumnWidth;
				}
				return super.getWidth(column);
			}else{
				if(column == -1){
					return WQApplication.getScreenWidth() / 3;
				}else{
					return WQApplication.getScreenWidth() * 2 / 3;
				}
			}
			
		}
		
		@Override
		public View getView(int row, int column, View converterView, ViewGroup parent) {
			// The trigger row renders empty views. Only its last cell calls loadMoreRows; with
			// three visible columns that is column 2, so it fires once per render of the row.
			if(loadMore && row == mRowCount - 1){
				if(converterView == null){
					converterView = new View(parent.getContext());
				}
				if(column == mcount - 1){
					loadMoreRows();
				}
				return converterView;
			}
			
			if(converterView == null){
				converterView = LayoutInflaterUtils.inflate(parent.getContext(), R.layout.common_adapter_table_item);
				
			}
			TextView tvTv = (TextView) converterView.findViewById(R.id.tv);
			// The text style is reset and the click listener cleared on every bind, so a recycled
			// view does not keep a previous cell's look or handler.
			tvTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			LayoutInflaterUtils.setTextColor(tvTv, R.color.gray);
			converterView.setOnClickListener(null);
			
			bindCell(converterView,row,column);
			
			// Row -1 is the header row, and column -1 is the top-left corner that shows the table
			// title.
			if(row == -1){
				if(column == -1){
					CharSequence text = CircleSimpleTableActivity.this.mConfiguration.mTableTitleProvider.getTitle(CircleSimpleTableActivity.this);
					tvTv.setText(text);
				}else if(heads != null){
					tvTv.setText(heads[column]);
				}
				
				if(mConfiguration.mTableHeaderUpdater != null){
					mConfiguration.mTableHeaderUpdater.onUpdateTableHeader(column, converterView, tvTv, null);
				}
			}else{
				Object obj = getItem(row);
					// The row updater is called without a null check, so the builder must supply
					// one.
					mConfiguration.mTableRowUpdater.onUpdateTableRow(column,row, converterView, tvTv, obj);
			}
			return converterView;
		}
	}
}
