/*
 * Supplies the second visual variant of the find/filter screen: a sliding menu on the right whose
 * content dims under a black mask as the menu opens, and filter rows drawn by version-2 view
 * providers. Each onBuild* hook wraps a FilterItem in a provider and adds an InfoItem keyed by the
 * item's id to the InfoItemAdapter; the time, multi and staff hooks also register an
 * UpdateInfoItemFilterDataObserver so data changes refresh that row. createInfoItemAdapter
 * installs style values (side padding, name size and color, title gap, title view creator). The
 * row providers and the two header wrappers read these back through getUIStyleProvider.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.CanvasTransformer;
import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Creator;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.Find2Activity;
import com.garbenor.waiqing.activity.fun.FindActivityShower2;
import com.garbenor.waiqing.adapter.DefaultUIStyleProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.UIStyleProvider;
import com.garbenor.waiqing.adapter.wrapper.AutoTopAdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.drawable.EmptyDrawable;
import com.garbenor.waiqing.view.drawable.LeftLineDrawableWrapper;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FindStyleVersion2 extends FindStyle{

	/**
	 * Key under which createInfoItemAdapter registers the title TextView creator;
	 * FilterHeaderAdapterWrapper builds its header view with it.
	 */
	public static final String UIStyleCreator_Title = "title";
	/**
	 * Style key for the gap in pixels above a section title; it is also used as the top padding of
	 * the bottom divider row.
	 */
	public static final String UIStyle_TitleTopSpace = "title_top_space";
	
	@Override
	public void onInitSlidingMenu(final SlidingMenu sm) {
		// 80dp converted to pixels; the same value sets the menu offset and the slide distance of
		// the behind view, so the two stay in step.
		final int behindOffset = WUtils.dipToPixel(80);
		sm.setBehindOffset(behindOffset);
		sm.setFadeDegree(0);
		// Touch on the content view does not drag the menu open.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.getAboveView().setIsScroll(false);
		
		AboveCanvasTransformer acs = new AboveCanvasTransformer(sm, behindOffset);
		
		// Building the MaskView stores it in acs.mMaskView, and acs is registered only afterwards;
		// transformCanvas dereferences that field.
		MaskView maskView = new MaskView(sm.getContext(), acs);
		maskView.setId(R.id.viewMask);
		// Full-size mask over the content; the behind view is then brought to front so the menu
		// draws above the dimming layer, not under it.
		sm.addView(maskView, new ViewGroup.LayoutParams(-1, -1));
		sm.getBehindView().bringToFront();
		sm.setMode(SlidingMenu.RIGHT);
		
		sm.setAboveCanvasTransformer(acs);
		sm.setBehindCanvasTransformer(new CanvasTransformer() {
			
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Slides the menu in from the right: with a 1080px width and a 240px offset it is
				// shifted 840px when closed, 420px at half open and 0 when fully open.
				canvas.translate((sm.getWidth() - behindOffset) * (1 - percentOpen), 0);
			}
		});
	}

	@Override
	protected FindActivityShower2 onBuildFindActivityShower(BaseActivity act) {
		return new Find3Activity.Find3ActivityShower(act);
	}

	@Override
	public void onInitBaseAttribute(BaseActivity.BaseAttribute ba) {
		ba.mActivityLayoutId = R.layout.find_activity2;
	}

	@Override
	public void onFindActivityCreate(final PullToRefreshActivity act,
			SlidingMenu mMenu, Bitmap cacheBitmap) {
		act.findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
		
		View leftLineView = new View(act);
		WUtils.setViewBackground(leftLineView, new LeftLineDrawableWrapper(new EmptyDrawable()));
		act.addContentView(leftLineView,new FrameLayout.LayoutParams(-1, -1));
		
		act.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the filter values, then asks the host to refresh the rows only if it is a
				// Find2Activity; other hosts get only the reset.
				resetFilterDatas();
				if(act instanceof Find2Activity){
					((Find2Activity)act).notifyFilterItemChanged();
				}
			}
		});
		act.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseSure();
			}
		});
	}

	@Override
	public BaseAdapter onCreateHeadAdapter(InfoItemAdapter adapter,
			BaseActivity act, FilterItem filterItem) {
		// Two layers: the inner wrapper adds a title row with the item's name at the top, and the
		// outer one appends a divider row after the last row.
		return new FilterHeaderBottomLineAdapterWrapper(new FilterHeaderAdapterWrapper(adapter, filterItem)
		, filterItem);
	}

	@Override
	public boolean onBuildInputRangeItem(FilterItem filterItem,
			InfoItemAdapter adapter) {
		InputRangeFilterItemViewProviderVersion2 out = new InputRangeFilterItemViewProviderVersion2((InputRangeFilterItem)filterItem);
		adapter.addItem(InfoItemAdapter.InfoItem.build(filterItem.getId()).infoItemUpdater(out).viewProvider(out));
		return true;
	}

	@Override
	public boolean onBuildInputItem(FilterItem filterItem,
			InfoItemAdapter adapter) {
		InputFilterItemViewProviderVersion2 out = new InputFilterItemViewProviderVersion2(filterItem);
		adapter.addItem(InfoItemAdapter.InfoItem.build(filterItem.getId()).infoItemUpdater(out).viewProvider(out));
		return true;
	}

	@Override
	public boolean onBuildTimeItem(FilterItem filterItem, InfoItemAdapter adapter) {
		TimeFilterItemViewProviderVersion2 out = new TimeFilterItemViewProviderVersion2((TimeFilterItem)filterItem);
		adapter.addItem(InfoItemAdapter.InfoItem.build(filterItem.getId()).infoItemUpdater(out).viewProvider(out));
		filterItem.addFilterDataObserver(new UpdateInfoItemFilterDataObserver(filterItem.getId()));
		return true;
	}
	
	@Override
	public boolean onBuildChooseItem(final FilterItem filterItem,
			InfoItemAdapter adapter, InfoItem notAllItem,
			List<InfoItem> subItems) {
		// With sub-options the item becomes a multi row whose list is the default all item, then
		// the given options, then notAllItem renamed to the customer string; options A and B give
		// [all, A, B, customer].
		if(subItems.size() > 0){
			subItems.add(0, filterItem.createDefaultAllItem());
			subItems.add(notAllItem);
			notAllItem.name(WUtils.getString(R.string.customer));
			onBuildMultiItem(filterItem, adapter, subItems);
		}else{
			// Without sub-options it is a single choose row wrapped only by the bottom divider,
			// with no title row.
			filterItem.setFilterHeaderAdapterCreator(new FilterItem.FilterHeaderAdapterCreator() {
				
				@Override
				public BaseAdapter onCreateFilterHeadAdapter(ListAdapter adapter) {
					return new FilterHeaderBottomLineAdapterWrapper(adapter, filterItem);
				}
			});
			notAllItem.viewProvider(new ChooseItemViewProviderVersion2(filterItem));
			adapter.addItem(notAllItem);
		}
		return true;
	}
	
	@Override
	public boolean onBuildMultiItem(FilterItem filterItem,
			InfoItemAdapter adapter, List<InfoItem> subItems) {
		MultiItemViewProviderVersion2 out = new MultiItemViewProviderVersion2(filterItem);
		// Built with the constructor rather than InfoItem.build; the sub-item list travels in the
		// "subitems" extra for the multi view provider.
		InfoItemAdapter.InfoItem item = new InfoItemAdapter.InfoItem(filterItem.getId());
		item.setExtra("subitems", subItems);
		item.viewProvider(out).infoItemUpdater(out);
		
		filterItem.addFilterDataObserver(new UpdateInfoItemFilterDataObserver(item.getId()));
		adapter.addItem(item);
		return true;
	}

	@Override
	public boolean onBuildStaffItem(final FilterItem filterItem,
			InfoItemAdapter adapter) {
		// Staff rows get only the bottom divider wrapper, so no title row is added above them.
		filterItem.setFilterHeaderAdapterCreator(new FilterItem.FilterHeaderAdapterCreator() {
			
			@Override
			public BaseAdapter onCreateFilterHeadAdapter(ListAdapter adapter) {
				return new FilterHeaderBottomLineAdapterWrapper(adapter, filterItem);
			}
		});
		StaffFilterViewProviderVersion2 out = new StaffFilterViewProviderVersion2(filterItem);
		adapter.addItem(InfoItemAdapter.InfoItem.build(filterItem.getId()).viewProvider(out).infoItemUpdater(out));
		filterItem.addFilterDataObserver(new UpdateInfoItemFilterDataObserver(filterItem.getId()));
		return true;
	}
	
	@Override
	public InfoItemAdapter createInfoItemAdapter(final BaseActivity act,
			FilterItem filterItem) {
		InfoItemAdapter adapter = super.createInfoItemAdapter(act, filterItem);
		// These values are read back by the row providers and header wrappers: 20dp side padding,
		// name size 14 (applied as sp by the title creator), a 20dp title gap and gray name color.
		adapter.setUIStyleProvider(new DefaultUIStyleProvider()
		.setUIInfo("LeftRightSpace", WUtils.dipToPixel(20))
		.setUIInfo("NameSize", 14)
		.setUIInfo(UIStyle_TitleTopSpace, WUtils.dipToPixel(20))
		.setUIInfo("name_color", WUtils.getColor(R.color.gray))
		.setUICreator(UIStyleCreator_Title, new Creator<View, UIStyleProvider>() {
			@Override
			public View createObject(UIStyleProvider data) {
				// Each call makes a fresh TextView sized and colored from the provider, used as a
				// section title.
				TextView tv = new TextView(act);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getNameTextSize());
				tv.setTextColor(data.getUIInfoInt("name_color"));
				return tv;
			}
		}));
		
		return adapter;
	}

	
	@Override
	public FillItemViewProvider onCreateItemViewProvider(BaseActivity act,
			FilterItem filterItem) {
		return new FindVersion2ViewProvider(filterItem);
	}

	@Override
	public boolean needListActivityBg() {
		return false;
	}

	/**
	 * Forwards the open fraction of the content to the mask and draws nothing on the canvas
	 * itself; the constructor keeps none of its arguments, and MaskView's constructor fills
	 * mMaskView.
	 */
	private static class AboveCanvasTransformer implements CanvasTransformer{
		
		MaskView mMaskView;
		
		public AboveCanvasTransformer(SlidingMenu sm,int behindOffset){}
		
		@Override
		public void transformCanvas(Canvas canvas, float percentOpen) {
			mMaskView.setPercentOpen(percentOpen);
		}
	}
	
	private static class MaskView extends View{

		/**
		 * Open fraction as reported by the sliding menu, 0 when closed and 1 when fully open.
		 */
		private float mPercentOpen;
		
		public MaskView(Context context,AboveCanvasTransformer ct) {
			super(context);
			ct.mMaskView = this;
		}
		
		public void setPercentOpen(float percent){
			mPercentOpen = percent;
			// invalidate makes onDraw repaint with the new alpha on each transform step.
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Black with up to 60% alpha: fully open gives (int)(1*0.6*255)=153, half open gives
			// 76, and closed gives 0, which leaves the content undimmed.
			canvas.drawColor(Color.argb((int)(mPercentOpen * 0.6f * 255), 0, 0, 0));
		}
	}
	
	/**
	 * Default row view for filter items: name, info text, and a check mark, an arrow or a custom
	 * icon; tapping the row reports the bound InfoItem to the filter item.
	 */
	private static class FindVersion2ViewProvider implements FillItemViewProvider,OnClickListener{

		private FilterItem mFilterItem;

		public FindVersion2ViewProvider(FilterItem filterItem) {
			super();
			this.mFilterItem = filterItem;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, InfoItem item, View view,
				ViewGroup parent, InfoItemAdapter adapter) {
			ViewHolder vh = null;
			// A new row is inflated, its views are injected into the ViewHolder through the
			// @ViewInject ids, it is padded by LeftRightSpace and it gets this provider as click
			// listener; a recycled row reuses the holder stored in its tag.
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.find_item_version2);
				
				vh = new ViewHolder();
				FinalActivity.initInjectedView(vh, view);
				
				int leftRightSpace = adapter.getUIStyleProvider().getUIInfoInt("LeftRightSpace");
				
				view.setPadding(leftRightSpace, 0, leftRightSpace, 0);
				view.setTag(vh);
				view.setOnClickListener(this);
			}else{
				vh = (ViewHolder) view.getTag();
			}
			
			// The tag of the name view carries the current InfoItem, so onClick knows which item a
			// recycled row shows.
			vh.mTextViewName.setTag(item);
			vh.mTextViewName.setText(item.mName);
			vh.mTextViewInfo.setText(item.mInfo);
			
			// Colors are reset on every bind because a recycled row may still carry the blue of a
			// previous item.
			SystemUtils.setTextColorResId(vh.mTextViewName, R.color.normal_black);
			SystemUtils.setTextColorResId(vh.mTextViewInfo, item.mInfoColorResId);
			
			// A selected row shows the check icon, hides the arrow and turns the name blue; the
			// check gets no click listener, so taps fall to the row.
			if(adapter.isSelected(item)){
				vh.mViewArrow.setVisibility(View.GONE);
				vh.mImageViewCheck.setVisibility(View.VISIBLE);
				vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check);
				SystemUtils.setTextColorResId(vh.mTextViewName, R.color.blue);
				vh.mImageViewCheck.setOnClickListener(null);
				vh.mImageViewCheck.setClickable(false);
			}else{
				// With no custom arrow resource, the plain arrow follows mShowArrow, and a row
				// with non-empty info text still gets a blue name to mark that it has a value.
				if(item.mArrowResId == 0){
					vh.mViewArrow.setVisibility(item.mShowArrow ? View.VISIBLE : View.GONE);
					vh.mImageViewCheck.setVisibility(View.GONE);
					vh.mImageViewCheck.setOnClickListener(null);
					vh.mImageViewCheck.setClickable(false);
					if(!TextUtils.isEmpty(vh.mTextViewInfo.getText().toString())){
						SystemUtils.setTextColorResId(vh.mTextViewName, R.color.blue);
					}
				}else{
					// A custom arrow resource is shown in the check slot, and its clicks go to the
					// adapter instead of the row.
					vh.mViewArrow.setVisibility(View.GONE);
					if(item.mShowArrow){
						vh.mImageViewCheck.setVisibility(View.VISIBLE);
						vh.mImageViewCheck.setImageResource(item.mArrowResId);
						vh.mImageViewCheck.setOnClickListener(adapter);
					}else{
						vh.mImageViewCheck.setVisibility(View.GONE);
						vh.mImageViewCheck.setOnClickListener(null);
						vh.mImageViewCheck.setClickable(false);
					}
					
				}
			}
			
			return view;
		}

		@Override
		public void onClick(View v) {
			// The holder comes from the tag set in getView, so this handler expects row views
			// created there.
			ViewHolder vh = (ViewHolder) v.getTag();
			mFilterItem.findItemChoosed(vh.mTextViewName.getTag());
		}
		
	}
	/**
	 * FinalActivity.initInjectedView binds these fields through the id names in the annotations,
	 * which must exist in find_item_version2.
	 */
	private static class ViewHolder{
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="tvInfo")
		TextView mTextViewInfo;
		@ViewInject(idString="ivCheck")
		ImageView mImageViewCheck;
		@ViewInject(idString="ivArrow")
		ImageView mViewArrow;
	}
	
	/**
	 * Puts a title row above the wrapped list that shows the filter item's name, styled by the
	 * title creator.
	 */
	public static class FilterHeaderAdapterWrapper extends AutoTopAdapterWrapper{
		
		protected FilterItem mFilterItem;

		public FilterHeaderAdapterWrapper(ListAdapter adapter,FilterItem filterItem) {
			super(adapter);
			mFilterItem = filterItem;
		}

		@Override
		public View getTopView(View convertView, ViewGroup parent) {
			if(convertView == null){
				InfoItemAdapter adapter = mFilterItem.getInfoItemAdapter();
				// The cast relies on the title creator returning a TextView; the padding uses the
				// side space, the title gap and 10dp at the bottom.
				convertView = (TextView) adapter.getUIStyleProvider().buildView(UIStyleCreator_Title);
				
				convertView.setPadding(adapter.getUIStyleProvider().getLeftRightSpace(), 
										adapter.getUIStyleProvider().getUIInfoInt(UIStyle_TitleTopSpace), 
										0, WUtils.dipToPixel(10));
			}
			((TextView)convertView).setText(mFilterItem.getName());
			return convertView;
		}
	}
	/**
	 * Appends one divider row after the wrapped rows, unless the wrapped list is empty.
	 */
	public static class FilterHeaderBottomLineAdapterWrapper extends AdapterWrapper{

		private FilterItem mFilterItem;
		
		public FilterHeaderBottomLineAdapterWrapper(ListAdapter adapter,FilterItem filterItem){
			super(adapter);
			mFilterItem = filterItem;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The extra row sits at the index equal to the wrapped count: with 3 wrapped rows,
			// positions 0 to 2 come from the wrapped adapter and position 3 is the divider.
			if(position == super.getCount()){
				if(convertView == null){
					UIStyleProvider provider = mFilterItem.getInfoItemAdapter().getUIStyleProvider();
					convertView = new FrameLayout(parent.getContext());
					// The divider gets side padding and the title gap above it; the line layout is
					// inflated into the FrameLayout once and then reused.
					convertView.setPadding(provider.getLeftRightSpace(), provider.getUIInfoInt(UIStyle_TitleTopSpace), 
							provider.getLeftRightSpace(), 0);
					WUtils.inflate(parent.getContext(), R.layout.gen_horizontal_line, (ViewGroup)convertView);
				}
				return convertView;
			}else{
				return super.getView(position, convertView, parent);
			}
		}

		@Override
		public int getCount() {
			int count = super.getCount();
			// An empty list gets no divider, so a section with no rows takes no space.
			return count == 0 ? 0 : count + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if(position == super.getCount()){
				// The divider uses a type index one past the wrapped types (2 wrapped types give
				// type 2), which matches the +1 in getViewTypeCount so recycled views never mix.
				return super.getViewTypeCount();
			}else{
				return super.getItemViewType(position);
			}
		}

		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount() + 1;
		}
		
		
	}
}
