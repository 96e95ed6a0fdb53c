/*
 * Base screen that loads rows through an event, shows them in a fixed-header table, and sorts them
 * when a column header is tapped. A subclass supplies the event code, adapter and empty-result
 * text through setSimpleInfo. refresh runs after creation, on each date change and from the
 * refresh plugin. It clears the adapter and pushes an event, and onEventRunEnd sends that event's
 * result to the table or to the fail view. TableSetAdapter holds the rows and sorts a copy of them
 * on a background task for the tapped column.
 */
package com.garbenor.waiqing.ui.a.table;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.XException;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TableBaseActivity extends BaseActivity implements ChooseYMDateBar.OnChooseDateListener{

	protected TabButtonAdapter mTabButtonAdapter;
	
	protected TableSetAdapter<?> mAdapter;
	
	protected String mEventCode;
	
	protected String mNoResultText;
	
	protected TableFixHeaders mTableView;
	
	protected ChooseYMDateBar mChooseDateBar;
	
	/**
	 * Cleared after the first successful load, so getFirstLoadScrollX is applied only once.
	 */
	private boolean mIsFirstLoad = true;
	
	/**
	 * The last event pushed by refresh; results of any other event are ignored in onEventRunEnd.
	 */
	private Event mCurrentEvent;
	
	/**
	 * Hook run in onCreate before the tab bar, date bar and table are set up, so mTableView is
	 * still null here.
	 */
	protected void onInit(){
		
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_table;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onInit();
		
		mTabButtonAdapter = WUtils.initBottomTabUI(this);
		
		// A subclass may return null from onCreateChooseDateBar to run without a date bar; this
		// activity is passed as the date listener.
		mChooseDateBar = onCreateChooseDateBar();
		if(mChooseDateBar != null){
			mChooseDateBar.create(this, mTabButtonAdapter, this);
		}
		
		TableFixHeaders table = (TableFixHeaders)findViewById(R.id.table);
		// Kept hidden until the first successful load, so an empty table is not shown while
		// waiting.
		table.setVisibility(View.INVISIBLE);
		mTableView = table;
		
		// Plugin refresh requests reload through the same path as a date change.
		registerPlugin(new RefreshActivityPlugin() {
			
			@Override
			public void onRefresh() {
				TableBaseActivity.this.refresh();
			}
		});
	}
	
	protected ChooseYMDateBar onCreateChooseDateBar(){
		return new ChooseYMDateBar();
	}
	
	public void setSimpleInfo(int eventCode,TableSetAdapter<?> adapter,String noResultText){
		setSimpleInfo(String.valueOf(eventCode), adapter, noResultText);
	}
	
	/**
	 * Must run after onCreate has set mTableView and before onPostCreate, whose refresh reads
	 * mAdapter and mEventCode.
	 */
	public void setSimpleInfo(String eventCode,TableSetAdapter<?> adapter,String noResultText){
		mEventCode = eventCode;
		mAdapter = adapter;
		mNoResultText = noResultText;
		mTableView.setAdapter(adapter);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		refresh();
	}
	
	public ChooseYMDateBar getChooseDateBar(){
		return mChooseDateBar;
	}
	
	@Override
	public void onDateChanged(long lTime) {
		refresh();
	}
	
	public void refresh(){
		mAdapter.clear();
		// Keeping the event lets onEventRunEnd drop a result from an earlier refresh that finishes
		// late.
		mCurrentEvent = pushEvent(mEventCode, buildHttpValues());
	}
	
	public final HashMap<String, String> buildHttpValues(){
		HashMap<String, String> hashMapValues = new HashMap<String, String>();
		// Plugin values go in first and onBuildHttpValues runs after, so a subclass can overwrite
		// a plugin key.
		WUtils.buildHttpValuesByPlugin(this, hashMapValues);
		onBuildHttpValues(hashMapValues);
		return hashMapValues;
	}
	
	public void onBuildHttpValues(HashMap<String, String> hashMapValues){
		
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.equals(mCurrentEvent)){
			if(event.isSuccess()){
				mTableView.setVisibility(View.VISIBLE);
				getBaseScreen().hideFailView();
				onGetEventSuccess(event);
			}else{
				// After the table has shown data once, later failures show no fail view while
				// rows remain.
				if(mTableView.getVisibility() != View.VISIBLE || mAdapter.getRowCount() == 0){
					// A null exception and any non-XException both fall back to the disconnect
					// text; only XException messages are shown as they are.
					Exception e = event.getFailException();
					if(e == null){
						getBaseScreen().setFailText(getString(R.string.toast_disconnect));
					}else if(e instanceof XException){
						getBaseScreen().setFailText(e.getMessage());
					}else{
						getBaseScreen().setFailText(getString(R.string.toast_disconnect));
					}
					getBaseScreen().showFailView();
				}
			}
		}
	}
	
	protected void onGetEventSuccess(Event event){
		// The event's List return value becomes the rows; an empty list shows the fail view with
		// mNoResultText instead of a blank table.
		List listShowItem = event.findReturnParam(List.class);
		if(listShowItem.size() > 0){
			getBaseScreen().hideFailView();
		}else{
			getBaseScreen().showFailView();
			getBaseScreen().setFailText(mNoResultText);
		}
		mAdapter.replaceAll(listShowItem);
		if(mIsFirstLoad){
			mTableView.scrollTo(getFirstLoadScrollX(), 0);
			mIsFirstLoad = false;
		}
	}
	
	public int getFirstLoadScrollX(){
		return 0;
	}
	
	/**
	 * Sorts its own copy of the rows off the main thread, so mItems is not touched while sorting;
	 * columnIndex and asc record which sort produced the result.
	 */
	private static class SortAsyncTask<T> extends AsyncTask<Void, Void, Void>{

		final List<T> items = new ArrayList<T>();
		final Comparator<T> comparator;
		final int columnIndex;
		final boolean asc;
		
		public SortAsyncTask(Comparator<T> comparator, int columnIndex,List<T> items,boolean asc) {
			this.comparator = comparator;
			this.columnIndex = columnIndex;
			this.items.addAll(items);
			this.asc = asc;
		}
		@Override
		protected Void doInBackground(Void... params) {
			if(asc){
				Collections.sort(items, comparator);
			}else{
				// Descending order reverses the same comparator, so one comparator serves both
				// directions.
				Collections.sort(items, Collections.reverseOrder(comparator));
			}
			return null;
		}
	}
	
	public static abstract class TableSetAdapter<T> extends BaseTableAdapter implements View.OnClickListener{
		/**
		 * Created lazily; while null, headers get no click handler and no sort arrow.
		 */
		private SparseArray<Comparator<T>> mMapColumnToComparator;
		public List<T> mItems = new ArrayList<T>();
		/**
		 * -1 means no column has been sorted yet.
		 */
		public int mSortColumn = -1;
		public boolean mAsc = true;
		
		protected TableSetAdapter(){
			
		}
		
		public void registerColumnComparator(int columnIndex,Comparator<T> comparator){
			if(mMapColumnToComparator == null){
				mMapColumnToComparator = new SparseArray<Comparator<T>>();
			}
			mMapColumnToComparator.put(columnIndex, comparator);
		}
		
		public void replaceAll(Collection<T> collection){
			mItems.clear();
			mItems.addAll(collection);
			notifyDataSetChanged();
		}
		
		public void addAll(Collection<T> collection){
			mItems.addAll(collection);
			notifyDataSetChanged();
		}
		
		public void clear(){
			mItems.clear();
			notifyDataSetChanged();
		}
		
		/**
		 * Out-of-range positions, including the header row -1, return null.
		 */
		public Object getItem(int position) {
			if(position >= 0 && position < mItems.size()){
				return mItems.get(position);
			}
			return null;
		}
		
		/**
		 * Call from each cell's view binding; row -1 is the header row and column -1 the header
		 * column.
		 */
		public void updateCommonUI(View view, int row, int column){
			if(mMapColumnToComparator != null){
				// row and column are kept as tags for the header click handler
				view.setTag(R.id.viewRightLine, row);
				view.setTag(R.id.viewBottomLine, column);
				TextView tv = (TextView)view.findViewById(R.id.tv);
				// Only headers of data columns take taps; the arrow shows on the sorted column and
				// points up for ascending.
				if(row == -1 && column >= 0){
					view.setOnClickListener(this);
					if(mSortColumn == column){
						tv.setCompoundDrawablesWithIntrinsicBounds(0,
								0, 
								0, 
								mAsc?R.drawable.nav_btn_sort_up:R.drawable.nav_btn_sort_down);
					}else{
						tv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					}
				}else{
					tv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}
			}
			
			View viewRight = view.findViewById(R.id.viewRightLine);
			View viewBottom = view.findViewById(R.id.viewBottomLine);
			// Header-row cells show a bottom divider and header-column cells show a right divider;
			// both kinds of header cell also get a different background from body cells.
			if(row == -1){
				viewBottom.setVisibility(View.VISIBLE);
			}else{
				viewBottom.setVisibility(View.GONE);
			}
			if(column == -1){
				viewRight.setVisibility(View.VISIBLE);
			}else{
				viewRight.setVisibility(View.GONE);
			}
			if(row == -1 || column == -1){
				view.setBackgroundColor(0xFFF7F7F7);
			}else{
				view.setBackgroundColor(0xFFFFFFFF);
			}
		}

		@Override
		public int getRowCount() {
			return mItems.size();
		}
		
		@Override
		public int getWidth(int column) {
			// Every column is 85 dp and every row is 50 dp, converted to pixels; a subclass
			// overrides these for other sizes.
			return SystemUtils.dipToPixel(XApplication.getApplication(), 85);
		}

		@Override
		public int getHeight(int row) {
			return SystemUtils.dipToPixel(XApplication.getApplication(), 50);
		}

		@Override
		public int getItemViewType(int row, int column) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}
		
		@Override
		public void onClick(View v) {
			Object objectRow = v.getTag(R.id.viewRightLine);
			if(objectRow != null && objectRow instanceof Integer){
				if((Integer)objectRow == -1){
					Object objectColumn = v.getTag(R.id.viewBottomLine);
					if(objectColumn != null && objectColumn instanceof Integer){
						int column = (Integer)objectColumn;
						if(mMapColumnToComparator != null){
							final Comparator<T> comparator = mMapColumnToComparator.get(column);
							if(comparator != null){
								// Tapping the sorted column flips direction, and a newly tapped
								// column starts descending: tap column 2 to sort descending, then
								// tap it again to sort ascending.
								if(mSortColumn == column){
									mAsc = !mAsc;
								}else{
									mSortColumn = (Integer)objectColumn;
									mAsc = false;
								}
								
								// The progress dialog is shown only when the view's context is a
								// BaseActivity, and it is dismissed under the same check.
								final Context context = v.getContext();
								if(context instanceof BaseActivity){
									((BaseActivity) context).showXProgressDialog();
								}
								new SortAsyncTask<T>(comparator, column, mItems,mAsc){

									@Override
									protected void onPostExecute(Void result) {
										if(context instanceof BaseActivity){
											((BaseActivity) context).dismissXProgressDialog();
										}
										// If another header was tapped while this sort ran, the
										// result no longer matches mSortColumn or mAsc and is
										// discarded, so only the latest sort is shown.
										if(columnIndex == mSortColumn && asc == mAsc){
											replaceAll(items);
										}
									}
								}.execute();
							}
						}
					}
				}
			}
		}
	}
	
}
