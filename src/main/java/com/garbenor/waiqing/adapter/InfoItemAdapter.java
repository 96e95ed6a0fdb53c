/*
 * Backs a settings-style list of name/value rows (InfoItem), where each row picks a
 * FillItemViewProvider that builds its view, falling back to a default provider. Providers are
 * registered in an ordered list whose index becomes the ListView view type, capped at
 * ViewTypeCount. getView goes first through a hideable wrapper and then to internalGetView, which
 * records which view shows which item, so notifyItemChanged can rebind one row in place. Blank,
 * spacing and divider checks on neighbouring rows choose grouped top/middle/bottom/single
 * backgrounds. Static helpers search every section of a SectionAdapter for an item and then
 * update, refresh or remove it.
 */
package com.garbenor.waiqing.adapter;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.HideableSetAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapperEx;
import com.garbenor.waiqing.adapter.wrapper.SortableAdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.bidimap.DualHashBidiMap;

/**
 * Acts as its own click listener for row child views, and as a finder, sticky-header source and
 * swap target for the sortable wrapper.
 */
public class InfoItemAdapter extends HideableSetAdapter<InfoItemAdapter.InfoItem> implements View.OnClickListener,InfoItemFinder,StickyHeader,SortableAdapterWrapper.Swapable{
	
	public static final String UIStyle_LeftRightSpace = "LeftRightSpace";
	public static final String UIStyle_NameSize = "NameSize";
	
	/**
	 * Fixed count reported by getViewTypeCount; registerFillItemViewProvider refuses providers
	 * beyond it, so every registered index stays a valid view type.
	 */
	public static final int ViewTypeCount = 16;
	
	/**
	 * A provider that implements this decides visibility itself, overriding the hideable wrapper's
	 * state in isHide.
	 */
	public interface HideChecker{
		public boolean isHide(InfoItemAdapter adapter,InfoItem infoItem);
	}
	
	public interface DividerChecker{
		public boolean isDivider(InfoItemAdapter adapter,InfoItem infoItem);
	}
	
	/**
	 * Lets a custom provider say whether its row breaks a group; a custom provider without it
	 * always counts as blank.
	 */
	public interface BlankChecker{
		public boolean isBlank(InfoItemAdapter adapter,InfoItem infoItem,int position);
	}
	
	public interface SpacingChecker{
		public boolean hasSpacing(InfoItemAdapter adapter,InfoItem infoItem,int position);
	}
	
	/**
	 * One row's mutable model: fluent setters return this so rows can be built in a chain. The id
	 * comes from the constructor and the name defaults to it, and the fields are read by the view
	 * providers when binding.
	 */
	public static class InfoItem extends IDObject{
		private static final long serialVersionUID = 1L;
		
		public boolean mShowArrow;
		public int mArrowResId;
		
		public CharSequence mName;
		public int mNameColorResId = R.color.normal_black;
		public int mNameIcon;
		
		public CharSequence mInfo;
		public int mInfoColorResId;
		
		public CharSequence mRefreshInfo;
		public boolean mIsRefresh;
		
		public boolean mIsCheck;
		/**
		 * Integer.MAX_VALUE means no line limit; singleLine switches between this and 1.
		 */
		public int mMaxLines = Integer.MAX_VALUE;
		public DataContext mFindResult;
		public boolean mUseEdit;
		public List<TextWatcher> mEditTextWatchers;
		public int mEditInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		public InputFilter[] mEditInputFilters;
		public boolean mIsEditing;
		public boolean mIsShowDel;
		public InfoItemDisplayer mDisplayer;
		public boolean mCanClick;
		public boolean mIsOnLongClick;
		public FillItemViewProvider mViewProvider;
		public InfoItemUpdater mInfoItemUpdater;
		public FieldsBaseActivity.InfoItemChildViewClickHandler mChildViewClickHandler;
		
		public Object mExtra;
		private HashMap<String, Object> mExtras;
		
		/**
		 * The id doubles as the displayed name, which is why lookups by name and by id often match
		 * the same row.
		 */
		public InfoItem(String id) {
			super(id);
			mName = id;
		}

		public InfoItem(String id, String name) {
			super(id);
			mName = name;
		}
		
		/**
		 * The id is the resource string, so equalTextId and findInfoItemById(int) later compare
		 * against the same text.
		 */
		public static InfoItem build(int idResId){
			return new InfoItem(XApplication.getApplication().getString(idResId));
		}
		
		public static InfoItem build(int idResId,String name){
			return new InfoItem(XApplication.getApplication().getString(idResId), name);
		}
		
		public static InfoItem build(String id){
			return new InfoItem(id);
		}

		public static InfoItem build(String id, String name) {
			return new InfoItem(id,name);
		}
		
		public static InfoItem buildFillItem(int nameResId){
			return buildFillItem(WUtils.getString(nameResId));
		}
		
		public static InfoItem buildFillItem(InfoItem item){
			return item.showArrow(true);
		}
		
		public static InfoItem buildFillItem(String name){
			return InfoItem.build(name).showArrow(true);
		}

		public static InfoItem buildMustFillItem(int nameResId){
			return buildMustFillItem(WUtils.getString(nameResId));
		}
		
		/**
		 * Must-fill rows are marked only by name colour, which is what isMustFit tests.
		 */
		public static InfoItem buildMustFillItem(String name){
			return InfoItem.build(name)
					.showArrow(true)
					.nameColorResId(R.color.must_fit_light);
		}
		
		public InfoItem name(String name){
			mName = name;
			return this;
		}
		
		public InfoItem nameColorResId(int nameColorResId){
			mNameColorResId = nameColorResId;
			return this;
		}
		
		public InfoItem nameIcon(int nameIcon){
			mNameIcon = nameIcon;
			return this;
		}
		
		public InfoItem info(CharSequence info){
			mInfo = info;
			return this;
		}
		
		public InfoItem infoColorResId(int infoColorResId){
			mInfoColorResId = infoColorResId;
			return this;
		}
		
		public InfoItem refreshInfo(CharSequence refreshInfo){
			mRefreshInfo = refreshInfo;
			return this;
		}
		
		public InfoItem isRefresh(boolean isRefresh){
			mIsRefresh = isRefresh;
			return this;
		}
		
		public InfoItem setRefresh(CharSequence refreshInfo){
			return isRefresh(true).refreshInfo(refreshInfo);
		}
		
		public InfoItem showArrow(boolean showArrow){
			mShowArrow = showArrow;
			return this;
		}
		
		/**
		 * A zero resource id also hides the arrow; any non-zero id shows a custom arrow, which
		 * canClick does not treat as clickable.
		 */
		public InfoItem arrowResId(int arrowResId){
			mArrowResId = arrowResId;
			mShowArrow = arrowResId != 0;
			return this;
		}
		
		public InfoItem isCheck(boolean isCheck){
			mIsCheck = isCheck;
			return this;
		}
		
		/**
		 * true caps the row at one line, and false lifts the cap entirely rather than restoring a
		 * previous limit.
		 */
		public InfoItem singleLine(boolean singleLine){
			mMaxLines = singleLine?1:Integer.MAX_VALUE;
			return this;
		}
		
		public InfoItem displayer(InfoItemDisplayer displayer){
			mDisplayer = displayer;
			return this;
		}
		
		public InfoItem viewProvider(FillItemViewProvider viewProvider){
			mViewProvider = viewProvider;
			return this;
		}
		
		public InfoItem infoItemUpdater(InfoItemUpdater infoItemUpdater){
			mInfoItemUpdater = infoItemUpdater;
			return this;
		}
		
		public InfoItem childViewClickHandler(FieldsBaseActivity.InfoItemChildViewClickHandler childViewClickHandler){
			mChildViewClickHandler = childViewClickHandler;
			return this;
		}
		
		/**
		 * The arrow follows the edit flag only when the flag actually changes, so useEdit(true)
		 * twice does not re-show an arrow hidden in between.
		 */
		public InfoItem useEdit(boolean useEdit){
			if(mUseEdit != useEdit){
				mUseEdit = useEdit;
				showArrow(useEdit);
			}
			return this;
		}
		
		public InfoItem editInputType(int inputType){
			mEditInputType = inputType;
			return this;
		}
		
		public InfoItem editInputFilter(InputFilter[] inputFilter){
			mEditInputFilters = inputFilter;
			return this;
		}
		
		/**
		 * The list is created lazily, and a watcher already present (by equals) is not added
		 * twice.
		 */
		public InfoItem addEditTextWatcher(TextWatcher watcher){
			if(mEditTextWatchers == null){
				mEditTextWatchers = new ArrayList<TextWatcher>();
			}
			if(!mEditTextWatchers.contains(watcher)){
				mEditTextWatchers.add(watcher);
			}
			return this;
		}
		
		/**
		 * Replaces the whole list, including any watchers added one by one before.
		 */
		public InfoItem editTextWatchers(List<TextWatcher> watchers){
			mEditTextWatchers = watchers;
			return this;
		}
		
		public InfoItem isShowDel(boolean isShowDel){
			mIsShowDel = isShowDel;
			return this;
		}
		
		public InfoItem extra(Object extra){
			mExtra = extra;
			return this;
		}
		
		public InfoItem extras(HashMap<String, Object> extras){
			mExtras = extras;
			return this;
		}
		
		public InfoItem setExtra(String key,Object value){
			if(mExtras == null){
				mExtras = new HashMap<String, Object>();
			}
			mExtras.put(key, value);
			return this;
		}
		
		/**
		 * Entries are merged into the existing map, so earlier keys not in extras survive; a null
		 * map is ignored.
		 */
		public <T> InfoItem setExtras(Map<String,T> extras){
			if(extras != null){
				if(mExtras == null){
					mExtras = new HashMap<String, Object>();
				}
				mExtras.putAll(extras);
			}
			return this;
		}
		
		public Object getExtra(String key){
			return getExtraValue(key);
		}
		
		@SuppressWarnings("unchecked")
		public <T> T getExtraValue(String key){
			// Unchecked cast: a wrong T surfaces as a ClassCastException at the caller, not here.
			return mExtras == null ? null : (T)mExtras.get(key);
		}
		
		/**
		 * Only a stored Long is returned; for example an Integer 5 under the key yields
		 * defaultValue, as does a missing key or no map at all.
		 */
		public long getExtraLong(String key,long defaultValue){
			if(mExtras == null){
				return defaultValue;
			}
			Object o = mExtras.get(key);
			return (o != null && (o instanceof Long)) ? ((Long)o).longValue(): defaultValue;
		}
		
		public boolean equalTextId(int id){
			return getId().equals(XApplication.getApplication().getString(id));
		}
		
		public InfoItem setCanClick(boolean canClick){
			mCanClick = canClick;
			return this;
		}
		
		/**
		 * With arrowResId(someIcon) the arrow shows but the row is not clickable unless
		 * setCanClick(true) is also called.
		 */
		public boolean canClick(){
			// clickable when explicitly enabled or when showing the default arrow
			return mCanClick || (mShowArrow && mArrowResId == 0);
		}
		
		/**
		 * Fill rows are recognised only by the arrow flag, so showArrow, useEdit and setCanFill
		 * all change this answer.
		 */
		public boolean isFillItem(){
			return mShowArrow;
		}
		
		public InfoItem setCanFill(){
			return setCanFill(true);
		}
		
		public InfoItem setCanFill(boolean value){
			mShowArrow = value;
			return this;
		}
		
		/**
		 * Stores the context as mFindResult, then lets the updater set the row first; the updater
		 * returning false, or there being no updater, falls back to showString. A null context
		 * gives the updater an empty DataContext and otherwise clears info. The refresh flag is
		 * always cleared afterwards.
		 */
		public InfoItem update(DataContext dataContext){
			mFindResult = dataContext;
			if(dataContext == null){
				if(mInfoItemUpdater != null){
					DataContext blank = new DataContext("");
					if(!mInfoItemUpdater.onUpdateInfoItem(this, blank)){
						info(null);
					}
				}else{
					info(null);
				}
			}else{
				if(mInfoItemUpdater == null || !mInfoItemUpdater.onUpdateInfoItem(this, dataContext)){
					info(dataContext.showString);
				}
			}
			mIsRefresh = false;
			return this;
		}
		
		/**
		 * Must-fill state is encoded in the name colour, so a later nameColorResId call with
		 * another colour also clears isMustFit.
		 */
		public InfoItem updateMustFit(boolean must){
			mNameColorResId = must ? R.color.must_fit_light : R.color.normal_black;
			return this;
		}
		
		public boolean isMustFit(){
			return mNameColorResId == R.color.must_fit_light;
		}
	}
	
	/**
	 * Returns true when it has already set the item's info itself, which stops update from
	 * overwriting it.
	 */
	public interface InfoItemUpdater{
		boolean onUpdateInfoItem(InfoItem item,DataContext dataContext);
	}
	
	/**
	 * Set on the adapter, it wraps each added item's effective provider in onItemAdded.
	 */
	public interface ViewProviderWrapCreator{
		FillItemViewProvider onWrapViewProvider(FillItemViewProvider viewProvider);
	}
	
	public interface FillItemViewProvider{
		public View getView(int position,InfoItem item,View convertView,ViewGroup parent,InfoItemAdapter adapter);
	}
	
	/**
	 * Returns true when it has shown the text itself; setInfoItemInfo falls back to setText
	 * otherwise.
	 */
	public interface InfoItemDisplayer{
		public boolean displayInfo(TextView tv,CharSequence info);
	}
	
	/**
	 * Order matters: a provider's index here is its view type, so entries are only ever appended.
	 */
	private List<FillItemViewProvider> mRegisteredViewProviders = new ArrayList<FillItemViewProvider>();
	/**
	 * The 14 dp value is passed to the divider provider; addDivider rows use this instance.
	 */
	private DefaultDividerViewProvider mDividerProvider = new DefaultDividerViewProvider(WUtils.dipToPixel(14));
	private FillItemViewProvider mDefaultProvider = new DefaultInfoItemViewProvider();
	{
		registerFillItemViewProvider(mDividerProvider);
		registerFillItemViewProvider(mDefaultProvider);
	}
	private int mDefaultInfoColorResId = R.color.gray;
	
	/**
	 * Bidirectional map between a row view and the item it currently shows, so an item's live view
	 * can be found for in-place rebinding.
	 */
	private DualHashBidiMap<View, InfoItem> mMapItemToView = new DualHashBidiMap<View, InfoItemAdapter.InfoItem>();
	/**
	 * Same as mMapItemToView but for sticky header views, which are bound separately from the list
	 * rows.
	 */
	private DualHashBidiMap<View, InfoItem> mMapItemToStickyView = new DualHashBidiMap<View, InfoItemAdapter.InfoItem>();
	
	private UIStyleProvider mUIStyleProvider;
	
	private OnChildViewClickListener mOnChildViewClickListener;
	/**
	 * Set by setForFill and exposed through isFill; this class does not read it itself.
	 */
	private boolean mIsFill;
	private boolean mIsLimitNameWidth;
	private boolean mEnable = true;
	private ViewProviderWrapCreator mViewProviderWrapCreator;
	
	private HideableAdapterWrapperEx mHideableAdapterWrapper;
	
	/**
	 * The anonymous wrapper overrides getView to call internalGetView, because calling this
	 * adapter's getView would route back into mHideableAdapterWrapper.
	 */
	public InfoItemAdapter(){
		mHideableAdapterWrapper = new HideableAdapterWrapperEx(new AdapterWrapper(this) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return internalGetView(position, convertView, parent);
			}
		});
	}
	
	public InfoItemAdapter setIsLimitNameWidth(boolean value){
		mIsLimitNameWidth = value;
		return this;
	}
	
	public InfoItemAdapter setForFill(){
		mIsFill = true;
		return this;
	}
	
	/**
	 * A new default is appended to the registry, so previously registered providers keep their
	 * view-type indices; null leaves the current default.
	 */
	public InfoItemAdapter setDefaultViewProvider(FillItemViewProvider defaultViewProvider){
		if(defaultViewProvider != null){
			mDefaultProvider = defaultViewProvider;
			registerFillItemViewProvider(mDefaultProvider);
		}
		return this;
	}
	
	public InfoItemAdapter setDefaultInfoColorResId(int id){
		mDefaultInfoColorResId = id;
		return this;
	}
	
	public InfoItemAdapter setOnChildViewClickListener(OnChildViewClickListener onChildViewClickListener){
		mOnChildViewClickListener = onChildViewClickListener;
		return this;
	}
	
	public InfoItemAdapter setViewProviderWrapCreator(ViewProviderWrapCreator creator){
		mViewProviderWrapCreator = creator;
		return this;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mHideableAdapterWrapper.getView(position, convertView, parent);
	}
	
	/**
	 * Binds through the item's provider, tags the view with its position for later rebinding, and
	 * then remaps it. Removing the item first and then putting the view keeps at most one view per
	 * item, even when a recycled view previously showed another row.
	 */
	private View internalGetView(int position, View convertView, ViewGroup parent) {
		InfoItem infoItem = getItem(position);
		View v = getInfoItemViewProvider(infoItem).getView(position, infoItem, convertView, parent, this);
		v.setTag(R.id.viewContent, Integer.valueOf(position));
		
		mMapItemToView.removeValue(infoItem);
		mMapItemToView.put(v, infoItem);
		
		return v;
	}
	
	public boolean isNameLimitWidth(){
		return mIsLimitNameWidth;
	}
	
	public boolean isFill(){
		return mIsFill;
	}
	
	/**
	 * A provider implementing HideChecker wins; otherwise the hideable wrapper's own record
	 * decides.
	 */
	public boolean isHide(InfoItem infoItem){
		FillItemViewProvider provider = getInfoItemViewProvider(infoItem);
		if(provider != null && provider instanceof HideChecker){
			return ((HideChecker) provider).isHide(this, infoItem);
		}else{
			return mHideableAdapterWrapper.isHide(infoItem);
		}
	}
	
	/**
	 * Steps backwards past rows the wrapper has hidden; a null item ends the walk and yields null.
	 */
	public InfoItem getPrevItem(int pos){
		InfoItem item;
		do{
			item = getItem(--pos);
			if(item == null){
				return null;
			}
		}while(mHideableAdapterWrapper.isHide(item));
		return item;
	}
	
	/**
	 * Skips hidden rows and reports blank either when no visible row follows (a null item) or when
	 * the next visible row is itself blank.
	 */
	public boolean isNextBlank(int pos){
		InfoItem item;
		do{
			item = getItem(++pos);
			if(item == null){
				return true;
			}
		}while(mHideableAdapterWrapper.isHide(item));

		return isBlank(pos, item);
	}
	
	public boolean isPrevBlank(int pos){
		InfoItem item;
		do{
			item = getItem(--pos);
			if(item == null){
				return true;
			}
		}while(mHideableAdapterWrapper.isHide(item));

		return isBlank(pos, item);
	}
	
	/**
	 * Unlike isPrevBlank/isNextBlank, this checks the exact position and does not skip hidden
	 * rows.
	 */
	public boolean isBlank(int pos){
		return isBlank(pos,getItem(pos));
	}
	
	public boolean isBlank(int pos,InfoItem item){
		return item == null || _isBlank(pos, item);
	}
	
	/**
	 * Only the item's own provider is consulted: a row on the default provider is never blank, a
	 * BlankChecker decides, and any other custom provider counts as a group break.
	 */
	private boolean _isBlank(int pos,InfoItem item){
		if(item.mViewProvider == null){
			return false;
		}else if(item.mViewProvider instanceof BlankChecker){
			return ((BlankChecker)item.mViewProvider).isBlank(this, item, pos);
		}else{
			return true;
		}
	}
	
	/**
	 * Finds the nearest visible row above pos and asks whether it contributes spacing; with no
	 * such row the answer is false.
	 */
	public boolean hasTopSpace(int pos) {
		InfoItem item;
		do{
			item = getItem(--pos);
			if(item == null){
				return false;
			}
		}while(mHideableAdapterWrapper.isHide(item));
		return hasSpace(pos, item);
	}
	
	/**
	 * A SpacingChecker provider decides; otherwise spacing is the same as the row being blank.
	 */
	private boolean hasSpace(int pos,InfoItem item){
		if(item == null){
			return false;
		}
		FillItemViewProvider provider = getInfoItemViewProvider(item);
		if(provider instanceof SpacingChecker){
			return ((SpacingChecker)provider).hasSpacing(this, item, pos);
		}else{
			return isBlank(pos, item);
		}
	}
	
	public boolean isDivider(InfoItem item){
		if(item == null){
			return false;
		}
		FillItemViewProvider provider = getInfoItemViewProvider(item);
		if(provider != null && provider instanceof DividerChecker){
			return ((DividerChecker)provider).isDivider(this, item);
		}
		return false;
	}
	
	/**
	 * Chooses the grouped shape from the immediate neighbours: for example a row after a divider
	 * (blank) and before a normal row (not blank) gets the top drawable. checkPress picks the
	 * pressable selector variant.
	 */
	public void setBackground(View v,int pos,boolean checkPress){
		boolean isPrevBlank = isBlank(pos - 1);
		boolean isNextBlank = isBlank(pos + 1);
		if(isPrevBlank && isNextBlank){
			v.setBackgroundResource(checkPress ? R.drawable.selector_gen_table_single : R.drawable.gen_table_single);
		}else if(isPrevBlank){
			v.setBackgroundResource(checkPress ? R.drawable.selector_gen_table_top : R.drawable.gen_table_top);
		}else if(isNextBlank){
			v.setBackgroundResource(checkPress ? R.drawable.selector_gen_table_bottom : R.drawable.gen_table_bottom);
		}else{
			v.setBackgroundResource(checkPress ? R.drawable.selector_gen_table_middle : R.drawable.gen_table_middle);
		}
	}
	
	/**
	 * Same neighbour rule as the previous overload, but with caller-supplied drawables for each
	 * shape.
	 */
	public void setBackground(View v,int pos,int resIdTop,int resIdMiddle,int resIdBottom,int resIdSingle){
		boolean isPrevBlank = isBlank(pos - 1);
		boolean isNextBlank = isBlank(pos + 1);
		if(isPrevBlank && isNextBlank){
			v.setBackgroundResource(resIdSingle);
		}else if(isPrevBlank){
			v.setBackgroundResource(resIdTop);
		}else if(isNextBlank){
			v.setBackgroundResource(resIdBottom);
		}else{
			v.setBackgroundResource(resIdMiddle);
		}
	}
	
	
	public void animShowItem(InfoItem item){
		mHideableAdapterWrapper.animShowItem(item);
	}
	
	public void animHideItem(InfoItem item){
		mHideableAdapterWrapper.animHideItem(item);
	}
	
	public void showItem(InfoItem item){
		mHideableAdapterWrapper.showItem(item);
	}
	
	public void hideItem(InfoItem item){
		mHideableAdapterWrapper.hideItem(item);
	}

	@Override
	public int getViewTypeCount() {
		return ViewTypeCount;
	}

	/**
	 * The view type is the provider's index in the registry, so rows sharing a provider share
	 * recycled views.
	 */
	@Override
	public int getItemViewType(int position) {
		InfoItem item = getItem(position);
		return mRegisteredViewProviders.indexOf(getInfoItemViewProvider(item));
	}
	
	/**
	 * Effective provider for a row: its own if set, else the adapter default, which
	 * setDefaultViewProvider can change.
	 */
	public FillItemViewProvider getInfoItemViewProvider(InfoItem item){
		return item.mViewProvider == null ? mDefaultProvider : item.mViewProvider;
	}

	/**
	 * The view type is read back as a registry index; a provider implementing InfoItemSticky
	 * decides whether its rows stick.
	 */
	@Override
	public boolean isItemViewTypeSticky(int itemViewType) {
		FillItemViewProvider provider = WUtils.getItem(itemViewType, mRegisteredViewProviders);
		if(provider != null && (provider instanceof InfoItemSticky)){
			return ((InfoItemSticky)provider).isSticky();
		}
		return false;
	}

	/**
	 * Binds like internalGetView, but records the view in the sticky map so header copies can also
	 * be refreshed.
	 */
	@Override
	public View getStickyHeaderView(View convertView, int headerItemViewType,
			int position, ViewGroup parent) {
		InfoItem infoItem = getItem(position);
		View v = getInfoItemViewProvider(infoItem).getView(position, infoItem, convertView, parent, this);
		v.setTag(R.id.viewContent, Integer.valueOf(position));
		
		mMapItemToStickyView.removeValue(infoItem);
		mMapItemToStickyView.put(v, infoItem);
		return v;
	}
	
	/**
	 * The sticky copy is refreshed only when the item also has a normal row view; the result says
	 * whether a row view was found.
	 */
	@Override
	public boolean notifyItemChanged(InfoItem infoItem) {
		if(notifyItemChanged(infoItem,mMapItemToView)){
			notifyItemChanged(infoItem,mMapItemToStickyView);
			return true;
		}
		return false;
	}
	
	/**
	 * Rebinds the existing view in place at its tagged position, reusing it as convertView. A
	 * detached view (no parent) is skipped but still counts as found.
	 */
	private boolean notifyItemChanged(InfoItem infoItem,DualHashBidiMap<View, InfoItem> mapItemToView){
		View view = mapItemToView.getKey(infoItem);
		if(view != null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				getInfoItemViewProvider(infoItem).getView(
						(Integer) view.getTag(R.id.viewContent), infoItem, view, parent, this);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true when the provider is null or already present, and false only when all
	 * ViewTypeCount slots are taken by other providers.
	 */
	protected boolean registerFillItemViewProvider(FillItemViewProvider provider){
		if(provider == null){
			return true;
		}
		if(!mRegisteredViewProviders.contains(provider)){
			if(mRegisteredViewProviders.size() >= ViewTypeCount){
				return false;
			}
			mRegisteredViewProviders.add(provider);
		}
		return true;
	}
	
	public void addDivider(){
		// Each call adds a row with the same fixed id, so lookups by that id return only the first
		// divider.
		addDivider("__divider");
	}
	
	public void addDivider(String id){
		addItem(new InfoItem(id).viewProvider(mDividerProvider));
	}
	
	/**
	 * Uses the resource string as the id, an empty info and a visible arrow.
	 */
	public InfoItem addItem(int nameId){
		return addItem(nameId, "", true);
	}
	
	/**
	 * The text serves as both id and name, and the row gets an arrow.
	 */
	public InfoItem addItem(String name){
		InfoItem item = InfoItem.build(name, name).showArrow(true);
		addItem(item);
		return item;
	}
	
	public InfoItem addItem(int nameId,String info,boolean showArrow){
		InfoItem ii = InfoItem.build(nameId).info(info).showArrow(showArrow);
		addItem(ii);
		return ii;
	}
	
	public InfoItem addDetailItem(int nameId){
		return addDetailItem(WUtils.getString(nameId));
	}
	
	/**
	 * Detail rows are read-only, with the arrow off, so canClick is false unless set explicitly.
	 */
	public InfoItem addDetailItem(String name){
		final InfoItem item = InfoItem.build(name)
				.showArrow(false);
		addItem(item);
		return item;
	}

	public InfoItem addDetailItem(InfoItem item){
		addItem(item.showArrow(false));
		return item;
	}
	
	public void addItem(InfoItem item){
		mListObject.add(item);
		onItemAdded(item);
	}
	
	public <T extends InfoItem> void addAll(Collection<T> collection){
		for(T i : collection){
			addItem(i);
		}
	}
	
	/**
	 * Advancing index after each insert keeps the collection's order at the insertion point.
	 */
	public <T extends InfoItem> void addAll(int index,Collection<T> collection){
		for(T i : collection){
			addItem(index++, i);
		}
	}
	
	public void addItem(int index,InfoItem item){
		mListObject.add(index, item);
		onItemAdded(item);
	}
	
	/**
	 * When a wrap creator is set, every added item receives an explicit wrapped provider, even one
	 * that was on the default. If the registry is full the item falls back to the default
	 * provider, so its view type stays valid. An info colour of 0 is treated as unset and takes
	 * the adapter default.
	 */
	protected void onItemAdded(InfoItem item){
		if(mViewProviderWrapCreator != null){
			item.viewProvider(mViewProviderWrapCreator.onWrapViewProvider(getInfoItemViewProvider(item)));
		}
		if(!registerFillItemViewProvider(item.mViewProvider)){
			item.viewProvider(null);
		}
		if(item.mInfoColorResId == 0){
			item.mInfoColorResId = mDefaultInfoColorResId;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public <T extends InfoItem> void replaceAll(Collection<T> collection) {
		for(T i : collection){
			registerFillItemViewProvider(i.mViewProvider);
		}
		super.replaceAll(collection);
	}
	
	@Override
	public void removeItem(InfoItem item){
		mListObject.remove(item);
		notifyDataSetChanged();
	}
	
	@Override
	public InfoItem findInfoItem(String id) {
		return findInfoItemById(id);
	}
	
	public InfoItem findInfoItemByName(int nameResId){
		return findInfoItemByName(WUtils.getString(nameResId));
	}

	/**
	 * TextUtils.equals handles null on both sides, and the first row in list order wins.
	 */
	@Override
	public InfoItem findInfoItemByName(String name){
		for(InfoItem i : mListObject){
			if(TextUtils.equals(i.mName, name)){
				return i;
			}
		}
		return null;
	}
	
	/**
	 * Compares each id with the resource string, the counterpart of InfoItem.build(int).
	 */
	public InfoItem findInfoItemById(int id){
		for(InfoItem i : mListObject){
			if(i.equalTextId(id)){
				return i;
			}
		}
		return null;
	}
	
	public InfoItem findInfoItemById(String id){
		for(InfoItem i : mListObject){
			if(i.getId().equals(id)){
				return i;
			}
		}
		return null;
	}
	
	/**
	 * Matches by identity, whereas containInfoItemId matches by id string.
	 */
	public boolean containInfoItem(InfoItem item){
		for(InfoItem i : mListObject){
			if(i == item){
				return true;
			}
		}
		return false;
	}
	
	public boolean containInfoItemId(String id){
		for(InfoItem i : mListObject){
			if(i.getId().equals(id)){
				return true;
			}
		}
		return false;
	}

	/**
	 * A view tagged with an InfoItem goes first to that item's handler, whose exceptions are
	 * printed and swallowed. The adapter-wide listener is then called for every click, whatever
	 * the tag holds.
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag != null && (tag instanceof InfoItem)){
			InfoItem item = (InfoItem)tag;
			try{
				if(item.mChildViewClickHandler != null){
					item.mChildViewClickHandler.onHandleChildViewClicked(item, v.getId(), v);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mOnChildViewClickListener != null){
			mOnChildViewClickListener.onChildViewClicked(this, tag, v.getId(), v);
		}
	}
	
	public static InfoItem findInfoItemById(SectionAdapter sectionAdapter,int id){
		return findInfoItemById(sectionAdapter, WUtils.getString(id));
	}
	
	/**
	 * Sections are scanned in order and the first match wins; the pooled wrapper is recycled once
	 * the item has been read out.
	 */
	public static InfoItem findInfoItemById(SectionAdapter sectionAdapter,String id){
		InfoItemFinderWrapper wrapper = findInfoItem(sectionAdapter, id);
		InfoItem infoItem = wrapper.mInfoItem;
		wrapper.recycle();
		return infoItem;
	}
	
	public static void updateInfoItem(SectionAdapter sectionAdapter,int nameId,DataContext dataContext){
		updateInfoItem(sectionAdapter, WUtils.getString(nameId), dataContext);
	}
	
	/**
	 * A null context is ignored rather than clearing the row. The string goes to each section's
	 * findInfoItem, which for this adapter matches by id, and the row is refreshed in place after
	 * update.
	 */
	public static void updateInfoItem(SectionAdapter sectionAdapter,String name,DataContext dataContext){
		if(dataContext == null){
			return;
		}
		InfoItemFinderWrapper wrapper = findInfoItem(sectionAdapter, name);
		if(wrapper.mFinderAdapter != null){
			wrapper.mInfoItem.update(dataContext);
			wrapper.notifyItemChanged();
		}
		wrapper.recycle();
	}
	
	public static void updateInfoItem(SectionAdapter sectionAdapter,int nameId,CharSequence info){
		updateInfoItem(sectionAdapter, XApplication.getApplication().getString(nameId), info);
	}
	
	/**
	 * Without an updater the text is set directly and the refresh flag cleared. With one, the text
	 * is wrapped as a DataContext, null becoming an empty string, so the updater can react.
	 */
	public static void updateInfoItem(SectionAdapter sectionAdapter,String name,CharSequence info){
		InfoItemFinderWrapper wrapper = findInfoItem(sectionAdapter, name);
		if(wrapper.mFinderAdapter != null){
			if(wrapper.mInfoItem.mInfoItemUpdater == null){
				wrapper.mInfoItem.info(info).isRefresh(false);
			}else{
				String str;
				if(info == null){
					str = "";
				}else{
					str = info.toString();
				}
				wrapper.mInfoItem.update(new DataContext(str, str));
			}
			wrapper.notifyItemChanged();
		}
		wrapper.recycle();
	}
	
	public static boolean removeInfoItem(SectionAdapter sectionAdapter,String name){
		InfoItemFinderWrapper wrapper = findInfoItem(sectionAdapter, name);
		if(wrapper.mFinderAdapter != null){
			wrapper.mFinderAdapter.removeItem(wrapper.mInfoItem);
			wrapper.recycle();
			return true;
		}
		return false;
	}
	
	/**
	 * Uses a pooled wrapper, first reset to empty, so callers test mFinderAdapter for a hit and
	 * must call recycle after reading it.
	 */
	private static InfoItemFinderWrapper findInfoItem(SectionAdapter sectionAdapter,String id){
		InfoItemFinderWrapper wrapper = InfoItemFinderWrapper.getInstance();
		wrapper.setInfoItemFinderWrapper(null, null);
		
		for(BaseAdapter adapter : sectionAdapter.getAllSectionAdapter()){
			if(!(adapter instanceof InfoItemFinder)){
				continue;
			}
			InfoItemFinder finder = (InfoItemFinder)adapter;
			InfoItemAdapter.InfoItem infoItem = finder.findInfoItem(id);
			if(infoItem != null){
				wrapper.setInfoItemFinderWrapper(infoItem, finder);
				break;
			}
		}
		return wrapper;
	}
	
	/**
	 * Rebinding is triggered only on an actual change; providers can read the flag through
	 * isEnable.
	 */
	public void setEnable(boolean enable){
		if(mEnable != enable){
			mEnable = enable;
			notifyDataSetChanged();
		}
	}
	
	public boolean isEnable(){
		return mEnable;
	}
	
	public static void setInfoItemInfo(InfoItem item,TextView tv){
		if(item.mDisplayer == null || !item.mDisplayer.displayInfo(tv, item.mInfo)){
			tv.setText(item.mInfo);
		}
	}
	
	/**
	 * Swaps the backing list only and does not call notifyDataSetChanged itself.
	 */
	public void swapItem(int from, int to) {
		Collections.swap(mListObject, from, to);
	}
	
	public void setUIStyleProvider(UIStyleProvider uiStyleProvider){
		mUIStyleProvider = uiStyleProvider;
	}
	
	/**
	 * Created lazily, so a default exists whenever a provider asks for style values.
	 */
	public UIStyleProvider getUIStyleProvider(){
		if(mUIStyleProvider == null){
			mUIStyleProvider = new DefaultUIStyleProvider();
		}
		return mUIStyleProvider;
	}
	
	/**
	 * Style values are looked up by key; the two getters are shorthands for the UIStyle_
	 * constants.
	 */
	public static abstract class UIStyleProvider{
		public abstract <T> T buildView(String style);
		public abstract int getUIInfoInt(String style);
		
		public int getLeftRightSpace(){
			return getUIInfoInt(UIStyle_LeftRightSpace);
		}
		
		public int getNameTextSize(){
			return getUIInfoInt(UIStyle_NameSize);
		}
	}
}
