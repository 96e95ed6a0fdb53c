/*
 * Wraps a ListAdapter so that every row contains a SwipeLayout with id R.id.sl. On first creation,
 * the layout from mSwipLayoutId is inflated and passed to a SwipeSlipTypeProvider
 * (LeftSlipTypeProvider by default), which builds the row structure. Each getView call then binds
 * the row to the SwipeItemMangerImpl and optionally sets whether swiping is enabled for the item.
 * An optional SwipeLayoutUpdater refreshes extra views, and the provider fills in or refreshes the
 * wrapped adapter's row. Open and close methods are delegated to the item manager. mSwipLayoutId
 * must be set before the first row is created.
 */
package com.garbenor.waiqing.adapter.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

import java.util.List;

public class SwipAdapterWrapper extends AdapterWrapper implements SwipeItemMangerInterface,SwipeAdapterInterface{

	private int mSwipLayoutId;
	private SwipeLayoutUpdater mSwipeLayoutUpdater;
	private SwipeEnableCallback mSwipeEnableCallback;
	private SwipeSlipTypeProvider mSwipeSlipTypeProvider;

	/**
	 * The manager is built with this wrapper as the adapter whose rows it tracks.
	 */
	private SwipeItemMangerImpl mItemManager = new SwipeItemMangerImpl(this);
	
	public SwipAdapterWrapper(ListAdapter wrappedAdapter) {
		super(wrappedAdapter);
	}
	
	public SwipAdapterWrapper setSwipeEnableCallback(SwipeEnableCallback callback){
		mSwipeEnableCallback = callback;
		return this;
	}
	
	public SwipAdapterWrapper setSwipeLayoutUpdater(SwipeLayoutUpdater updater){
		mSwipeLayoutUpdater = updater;
		return this;
	}
	
	public SwipAdapterWrapper setSwipSlipTypeProvider(SwipeSlipTypeProvider provider){
		mSwipeSlipTypeProvider = provider;
		return this;
	}
	
	public SwipAdapterWrapper setSwipLayoutId(int id){
		mSwipLayoutId = id;
		return this;
	}
	
	public SwipeItemMangerImpl getItemManager() {
		return mItemManager;
	}
	
	public static interface SwipeSlipTypeProvider{
		public View onCreateConvertView(AdapterWrapper adapter,int position,View convertView,ViewGroup parent);
		public void onUpdateConvertView(AdapterWrapper adapter,int position,View convertView,SwipeLayout swipeLayout,ViewGroup parent);
	}
	
	public static class LeftSlipTypeProvider implements SwipeSlipTypeProvider{

		private boolean mCreateSwipeLayout = true;
		
		public LeftSlipTypeProvider setCreateSwipeLayout(boolean createSwipeLayout) {
			mCreateSwipeLayout = createSwipeLayout;
			return this;
		}

		@Override
		public View onCreateConvertView(AdapterWrapper adapter, int position,View convertView, ViewGroup parent) {
			// When true, a new SwipeLayout with id sl wraps the inflated view, and
			// onUpdateConvertView adds the wrapped row as its second child. When false, the
			// wrapped adapter's own view must contain the SwipeLayout, and the inflated view is
			// put at its index 0.
			if(mCreateSwipeLayout){
				SwipeLayout swipeLayout = new SwipeLayout(convertView.getContext());
				swipeLayout.setId(R.id.sl);
				swipeLayout.addView(convertView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return swipeLayout;
			}else{
				View itemView = adapter.getWrappedAdapter().getView(position, null, parent);
				SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sl);
				// Any existing first child is removed so the inflated view takes index 0.
				if(swipeLayout.getChildCount() > 1){
					swipeLayout.removeViewAt(0);
				}
				swipeLayout.addView(convertView, 0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return itemView;
			}
		}

		@Override
		public void onUpdateConvertView(AdapterWrapper adapter, int position,View convertView, SwipeLayout swipeLayout,ViewGroup parent) {
			// The row equals the found SwipeLayout only when the SwipeLayout is the row's root,
			// because findViewById matches the view itself. Its second child is then the wrapped
			// row, created on the first update and reused afterwards; otherwise the whole row is
			// passed back to the wrapped adapter.
			if(convertView == swipeLayout){
				convertView = swipeLayout.getChildAt(1);
				if(convertView == null){
					swipeLayout.addView(adapter.getWrappedAdapter().getView(position, convertView, swipeLayout));
				}else{
					adapter.getWrappedAdapter().getView(position, convertView, swipeLayout);
				}
			}else{
				adapter.getWrappedAdapter().getView(position, convertView, parent);
			}
		}
		
	}
	
	/**
	 * Builds an outer FrameLayout holding a SwipeLayout that contains the inflated view and an
	 * empty FrameLayout. The wrapped row is added to the outer layout at index 0, beneath the
	 * SwipeLayout, on the first update.
	 */
	public static class SlipOutMenuTypeProvider implements SwipeSlipTypeProvider{

		@Override
		public View onCreateConvertView(AdapterWrapper adapter, int position,View convertView, ViewGroup parent) {
			final Context context = convertView.getContext();
			FrameLayout layout = new FrameLayout(context);
			SwipeLayout swipeLayout = new SwipeLayout(context);
			swipeLayout.setId(R.id.sl);
			layout.addView(swipeLayout,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			swipeLayout.addView(convertView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			swipeLayout.addView(new FrameLayout(context));
			return layout;
		}

		@Override
		public void onUpdateConvertView(AdapterWrapper adapter, int position,View convertView, SwipeLayout swipeLayout, ViewGroup parent) {
			ViewGroup layout = (ViewGroup)convertView;
			// More than one child means the wrapped row already sits at index 0 from an earlier
			// update, so it is reused.
			if(layout.getChildCount() > 1){
				adapter.getWrappedAdapter().getView(position, layout.getChildAt(0), layout);
			}else{
				layout.addView(adapter.getWrappedAdapter().getView(position, null, layout),0);
			}
		}
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// The default provider is created on the first new row and kept for later rows.
			if(mSwipeSlipTypeProvider == null){
				mSwipeSlipTypeProvider = new LeftSlipTypeProvider();
			}
			convertView = SystemUtils.inflate(parent.getContext(), mSwipLayoutId);
			convertView = mSwipeSlipTypeProvider.onCreateConvertView(this, position, convertView, parent);
			if(mSwipeLayoutUpdater != null){
				mSwipeLayoutUpdater.onInitSwipeLayout(this, convertView);
			}
		}
		// Binding runs on every call because recycled rows change position.
		mItemManager.bind(convertView, position);
		
		SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.sl);
		Object item = getItem(position);
		if(mSwipeEnableCallback != null){
			// Without a callback, the swipe-enabled state is left unchanged, including on recycled
			// rows.
			swipeLayout.setSwipeEnabled(mSwipeEnableCallback.isSwipeEnable(item, position));
		}
		if(mSwipeLayoutUpdater != null){
			mSwipeLayoutUpdater.onUpdateSwipeLayout(this, convertView, item);
		}
		mSwipeSlipTypeProvider.onUpdateConvertView(this, position, convertView, swipeLayout, parent);
		return convertView;
	}

	public static interface SwipeEnableCallback{
		public boolean isSwipeEnable(Object item,int position);
	}
	
	public static interface SwipeLayoutUpdater{
		public void onInitSwipeLayout(SwipAdapterWrapper adapter,View swipe_layout);
		public void onUpdateSwipeLayout(SwipAdapterWrapper adapter,View swipe_layout,Object item);
	}
	
	/**
	 * Sets itself as the click listener of R.id.tvDelete in each new row and tags that view with
	 * the current item on every bind. A click closes all open rows and then forwards the view, so
	 * the listener can read the item with getTag. The adapter is stored from the init call.
	 */
	public static class DeleteSwipeLayoutCallback implements SwipeLayoutUpdater,View.OnClickListener{
		
		SwipAdapterWrapper mSwipAdapter;
		View.OnClickListener mOnClickListener;
		
		public DeleteSwipeLayoutCallback(View.OnClickListener listener){
			mOnClickListener = listener;
		}
		
		@Override
		public void onInitSwipeLayout(SwipAdapterWrapper adapter,
				View swipe_layout) {
			swipe_layout.findViewById(R.id.tvDelete).setOnClickListener(this);
			mSwipAdapter = adapter;
		}

		@Override
		public void onUpdateSwipeLayout(SwipAdapterWrapper adapter,View swipe_layout, Object item) {
			swipe_layout.findViewById(R.id.tvDelete).setTag(item);
		}

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.tvDelete){
				mSwipAdapter.closeAllItems();
				if(mOnClickListener != null){
					mOnClickListener.onClick(v);
				}
			}
		}
		
	}
	
	@Override
	public void notifyDatasetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public void closeAllItems() {
		mItemManager.closeAllItems();
	}

	@Override
	public Attributes.Mode getMode() {
		return mItemManager.getMode();
	}

	@Override
	public void setMode(Attributes.Mode mode) {
		mItemManager.setMode(mode);
	}

	@Override
	public void openItem(int position) {
		mItemManager.openItem(position);
	}

	@Override
	public void closeItem(int position) {
		mItemManager.closeItem(position);
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		mItemManager.closeAllExcept(layout);
	}

	@Override
	public List<Integer> getOpenItems() {
		return mItemManager.getOpenItems();
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		return mItemManager.getOpenLayouts();
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mItemManager.removeShownLayouts(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mItemManager.isOpen(position);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.sl;
	}
}
