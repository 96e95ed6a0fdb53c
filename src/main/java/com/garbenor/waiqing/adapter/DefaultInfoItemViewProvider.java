/*
 * Builds and refreshes InfoItemAdapter rows from the adapter_infoitem layout: a name, an info
 * value shown as text or as an inline editor, an arrow or a custom check icon, a progress view
 * while refreshing, and a delete button. getView inflates or reuses the row, sets its top padding
 * from the row above, then calls updateView, which sets every widget's visibility and listener for
 * the current item. When an item is in edit mode, setEditingStatus swaps its text for the EditText
 * and records that editor and item in fields that onGlobalFocusChanged reads. Those fields are
 * cleared in setUseEditUI once the item is bound again without edit mode.
 */
package com.garbenor.waiqing.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter.BlankChecker;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.SpacingChecker;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultInfoItemViewProvider implements FillItemViewProvider,BlankChecker,SpacingChecker,OnGlobalFocusChangeListener{
	
	/**
	 * Callback that receives a row's ViewHolder so callers can adjust its widgets.
	 */
	public interface ViewIniter{
		public void onInitView(ViewHolder holder);
	}

	/**
	 * When false, getView leaves top padding untouched, so a recycled row keeps whatever padding
	 * it had for its previous item.
	 */
	protected boolean mIsCheckTopSpace = true;
	
	/**
	 * Returns this so configuration calls can be chained.
	 */
	public DefaultInfoItemViewProvider setIsCheckTopSpace(boolean is){
		mIsCheckTopSpace = is;
		return this;
	}
	
	protected List<ViewIniter> mViewIniters;
	
	/**
	 * The list is created on the first add; duplicate and null initers are stored as given.
	 */
	public DefaultInfoItemViewProvider addViewIniter(ViewIniter initer){
		if(mViewIniters == null){
			mViewIniters = new ArrayList<ViewIniter>();
		}
		mViewIniters.add(initer);
		return this;
	}
	
	/**
	 * Looks up the row's widgets once per inflated view and stores itself as the view's tag, which
	 * is how getView gets it back from a recycled convertView.
	 */
	public static class ViewHolder extends SimpleViewHolder{
		public View mViewDel;
		public View mViewBackground;
		public TextView mTextViewName;
		public TextView mTextViewInfo;
		public EditText mEditTextInfo;
		public View mViewRefresh;
		public ImageView mViewArrow;
		public ImageView mImageViewCheck;
		
		public ViewHolder(View view){
			super(view);
			view.setTag(this);
			mViewBackground = findView(R.id.viewBg);
			mTextViewName = (TextView) findView(R.id.tvName);
			mTextViewInfo = (TextView) findView(R.id.tvInfo);
			mEditTextInfo = (EditText) findView(R.id.etInfo);
			mViewRefresh = findView(R.id.pb);
			mViewArrow = (ImageView) findView(R.id.ivArrow);
			mImageViewCheck = (ImageView) findView(R.id.ivCheck);
			
			mViewDel =  findView(R.id.viewDel);
		}
	}

	@Override
	public View getView(int position,//return R.layout.adapter_infoitem ViewHolder
			InfoItem item, View convertView, ViewGroup parent,InfoItemAdapter adapter) {
		ViewHolder vh = null;
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(),R.layout.adapter_infoitem);
			vh = new ViewHolder(convertView);
			// Delete clicks go to the adapter, which can read the item from the tag that
			// updateView sets on this view.
			vh.mViewDel.setOnClickListener(adapter);
			// Fixes the name column at 90dp so the info column starts at the same x in every row.
			if(adapter.isNameLimitWidth()){
				WUtils.setViewLayoutParamsWidth(vh.mTextViewName, 
						SystemUtils.dipToPixel(parent.getContext(), 90));
			}
			// Runs only for a freshly inflated view, so the hook runs once per view, not once per
			// bind.
			onViewHolderCreate(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// A row gets 14dp top padding only when the row above is blank and the adapter reports no
		// top space for this row; for example, row 3 after blank row 2 with hasTopSpace false gets
		// 14dp. Both other branches reset it to 0 because recycled views keep their old padding.
		if(mIsCheckTopSpace){
			if(adapter.isBlank(position - 1)){
				if(adapter.hasTopSpace(position)){
					WUtils.setPaddingTop(vh.getConvertView(), 0);
				}else{
					WUtils.setPaddingTop(vh.getConvertView(), WUtils.dipToPixel(14));
				}
			}else{
				WUtils.setPaddingTop(vh.getConvertView(), 0);
			}
		}
		
		// Must run before the clickable check below, since updateView decides whether the arrow is
		// visible.
		updateView(adapter, vh, item);

		vh.mViewBackground.setFocusable(!adapter.isEnable());

		// A row counts as clickable only when the default arrow is visible and the adapter is
		// enabled, so rows using a custom check icon (arrow GONE) get a non-clickable background.
		boolean clickable = vh.mViewArrow.getVisibility() == View.VISIBLE;
		clickable = clickable & adapter.isEnable();
		adapter.setBackground(vh.mViewBackground, position, clickable);
		return convertView;
	}
	
	protected void onViewHolderCreate(ViewHolder vh){}
	
	/**
	 * Every visibility, listener and padding is set in each branch because the holder may have
	 * shown a different item before.
	 */
	public void updateView(InfoItemAdapter adapter,ViewHolder vh, InfoItem item){
		Context context = vh.getConvertView().getContext();
		// The tag lets the adapter, as click listener, know which item's check icon was tapped.
		vh.mImageViewCheck.setTag(item);
		vh.mTextViewName.setText(item.mName);
		SystemUtils.setTextColorResId(vh.mTextViewName, item.mNameColorResId);
		SystemUtils.setTextColorResId(vh.mTextViewInfo, item.mInfoColorResId);
		//支持一行多行处理
		if (item.mMaxLines == 1) {
			vh.mTextViewInfo.setSingleLine();
			vh.mTextViewInfo.setEllipsize(TruncateAt.END);
		} else {
			vh.mTextViewInfo.setSingleLine(false);
		}
		// An mArrowResId of 0 means the plain arrow view is used; any other id is shown in the
		// check view, which then forwards clicks to the adapter.
		if(item.mArrowResId == 0){
			vh.mViewArrow.setVisibility(item.mShowArrow ? View.VISIBLE : View.GONE);
			vh.mImageViewCheck.setVisibility(View.GONE);
			
			vh.mImageViewCheck.setOnClickListener(null);
			vh.mImageViewCheck.setClickable(false);
		}else{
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
		// Starts each bind in text mode; setUseEditUI switches to the editor when needed.
		vh.mTextViewInfo.setVisibility(View.VISIBLE);
		vh.mEditTextInfo.setVisibility(View.GONE);
		vh.mTextViewInfo.setHint(null);//防止少了hint
		// While refreshing, the 20dp right padding leaves room for the progress view, and both the
		// arrow and the check icon are hidden, whatever the earlier branch chose.
		if(item.mIsRefresh){
			vh.mViewRefresh.setVisibility(View.VISIBLE);
			vh.mTextViewInfo.setText(item.mRefreshInfo);
			WUtils.setPaddingRight(vh.mTextViewInfo, SystemUtils.dipToPixel(context, 20));
			vh.mViewArrow.setVisibility(View.GONE);
			vh.mImageViewCheck.setVisibility(View.GONE);
		}else{
			vh.mViewRefresh.setVisibility(View.GONE);
			// The editor path is taken only for items that are both editable and showing an arrow;
			// the arrow is hidden in that case.
			if(item.mUseEdit && item.mShowArrow){
				vh.mViewArrow.setVisibility(View.GONE);
				setUseEditUI(vh.mEditTextInfo, vh.mTextViewInfo, item);
			}else{
				InfoItemAdapter.setInfoItemInfo(item, vh.mTextViewInfo);
			}
			// Clears any right padding left from a refreshing bind.
			WUtils.setPaddingRight(vh.mTextViewInfo, 0);
		}
		if(item.mIsShowDel){
			vh.mViewDel.setTag(item);
			vh.mViewDel.setVisibility(View.VISIBLE);
		}else{
			vh.mViewDel.setVisibility(View.GONE);
		}
		//不可编辑时，点击按钮不响应
		if (!adapter.isEnable()) {  
			vh.mImageViewCheck.setOnClickListener(null);
			vh.mImageViewCheck.setClickable(false);
		}
		
		if(item.mIsOnLongClick){
		    vh.mTextViewInfo.setBackgroundResource(R.color.longclick_comment);
		}else{
		    vh.mTextViewInfo.setBackgroundResource(0);
		}
	}
	
	// 支持edittext与editview切换
	protected void setUseEditUI(EditText editText, TextView textView,InfoItem item) {
		// If this item was the one tracked as editing, the references are dropped so
		// onGlobalFocusChanged stops matching it.
		if (item.mIsEditing) {
			setEditingStatus(editText, textView, item);
		} else {
			if(item == mEditingInfoItem){
				mEditingEditText = null;
				mEditingInfoItem = null;
			}
			editText.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);

			InfoItemAdapter.setInfoItemInfo(item, textView);

			// 解决发现是edittext填上的内容仍然会有hint的问题
			if (TextUtils.isEmpty(item.mInfo)) {
				textView.setHint(R.string.info_item_hint);
			} else {
				textView.setHint(null);
			}
		}
	}
	
	protected InfoItem getEditingInfoItem(){
		return mEditingInfoItem;
	}
	
	/**
	 * Ensures the provider registers itself as focus listener once, on the tree of the first
	 * editor.
	 */
	private boolean mGlobalFocusListenerAdded;
	/**
	 * Editor and item currently in edit mode; set by setEditingStatus, cleared by setUseEditUI,
	 * and read by onGlobalFocusChanged.
	 */
	private EditText mEditingEditText;
	private InfoItem mEditingInfoItem;
	
	/**
	 * Switches the row to its EditText, loads the item's text, filters and watchers, focuses it,
	 * shows the keyboard and records it as the editing pair.
	 */
	protected void setEditingStatus(final EditText editText, TextView textView,
			final InfoItem item) {
		textView.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);

		editText.setInputType(item.mEditInputType);

		// The tag holds the watchers from the last bind; they are removed before setText so the
		// new text does not fire the previous item's watchers. The same list is then refilled with
		// this item's watchers.
		@SuppressWarnings("unchecked")
		List<TextWatcher> list = (List<TextWatcher>) editText.getTag();
		if (list != null) {
			for (TextWatcher textWatcher : list) {
				editText.removeTextChangedListener(textWatcher);
			}
		}
		editText.setText(item.mInfo);

		// Null filters become an empty array so a recycled editor does not keep the previous
		// item's filters.
		if (item.mEditInputFilters == null) {
			editText.getEditableText().setFilters(new InputFilter[] {});
		} else {
			editText.getEditableText().setFilters(item.mEditInputFilters);
		}

		if (list == null) {
			list = new ArrayList<TextWatcher>();
			editText.setTag(list);
		}
		list.clear();
		if (item.mEditTextWatchers != null) {
			list.addAll(item.mEditTextWatchers);
		}
		for (TextWatcher textWatcher : list) {
			editText.addTextChangedListener(textWatcher);
		}
		// Focus is requested before the fields below are updated, so any focus change reported
		// from here is still compared against the previous editor.
		editText.requestFocus();

		if (!mGlobalFocusListenerAdded) {
			mGlobalFocusListenerAdded = true;
			editText.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
		}

		mEditingEditText = editText;
		mEditingInfoItem = item;

		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);

		// Posted to run after the current message, this turns the cursor off and on and puts the
		// caret after the last character.
		editText.post(new Runnable() {

			@Override
			public void run() {
				editText.setCursorVisible(false);
				editText.setCursorVisible(true);
				editText.setSelection(editText.getText().length());
			}
		});
	}

	/**
	 * Reacts only when focus leaves the tracked editor for another EditText; moving focus to a
	 * view of any other type keeps the edit flag. The tracked fields are left set here.
	 */
	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		if(mEditingInfoItem != null && oldFocus == mEditingEditText){
			if(newFocus instanceof EditText){// 焦点切换的情况下，把当前的编辑提示去掉
				mEditingInfoItem.mIsEditing = false;
			}
		}
		
	}

	/**
	 * Always false, so this provider never marks a row as blank; hasSpacing below likewise never
	 * reports spacing.
	 */
	@Override
	public boolean isBlank(InfoItemAdapter adapter, InfoItem item, int position) {
		return false;
	}

	@Override
	public boolean hasSpacing(InfoItemAdapter adapter, InfoItem item, int position) {
		return false;
	}

}
