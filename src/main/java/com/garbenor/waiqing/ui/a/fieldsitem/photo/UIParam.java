package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.text.TextWatcher;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Display parameters of a photo row, passed to the photos' ViewProvider in InfoItem.mExtra.
 */
public class UIParam {
	
	/**
	 * Applied to the adapter only when the row's adapter chain is first built.
	 */
	public int 		mMaxCount = 9;
	public boolean 	mOnlyCameara;
	/**
	 * The add cell icon. Used only when neither the provider nor UIParam supplies an adapter
	 * creator.
	 */
	public int 		mAddPhotoResId = R.drawable.approval_add_photo;
	/**
	 * Whether the "photos" title shows.
	 */
	public boolean 	mAddPhotoText = true;
	/**
	 * Whether a tip text shows below the photos.
	 */
	public boolean 	mAddTip = true;
	/**
	 * Pixel values, converted from dip when the instance is created.
	 */
	public int		mPaddingBottom = WUtils.dipToPixel(14);
	public int		mPhotoTextPaddingLeft = WUtils.dipToPixel(12);
	public int		mPhotoTextPaddingTop = WUtils.dipToPixel(12);
	/**
	 * Right and bottom title padding default to 0.
	 */
	public int		mPhotoTextPaddingRight;
	public int		mPhotoTextPaddingBottom;
	
	/**
	 * Used only while the list adapter is enabled.
	 */
	public GridAdapterWrapper.OnGridItemClickListener 	mOnGridItemClickListener;
	public EditAdapterWrapper.OnDelListener 			mOnDelListener;
	/**
	 * Ignored when the PhotoViewProvider has a creator of its own.
	 */
	public PhotoViewProvider.PhotoAdapterCreator 		mPhotoAdapterCreator;
	/**
	 * Photo row with text input; called back when the text changes.
	 */
	public TextWatcher 									mTextWatcher;
	
	public UIParam setMaxCount(int maxCount){
		mMaxCount = maxCount;
		return this;
	}
	
	public UIParam setAddPhotoResId(int resId){
		mAddPhotoResId = resId;
		return this;
	}
	
	public UIParam setAddPhotoText(boolean add){
		mAddPhotoText = add;
		return this;
	}
	
	public UIParam setAddTip(boolean addTip){
		mAddTip = addTip;
		return this;
	}
	
	public UIParam setPaddingBottom(int paddingBottom){
		mPaddingBottom = paddingBottom;
		return this;
	}
	
	public UIParam setPhotoTextPaddingTop(int paddingTop){
		mPhotoTextPaddingTop = paddingTop;
		return this;
	}
	
	public UIParam setPhotoTextPadding(int left,int top,int right,int bottom){
		mPhotoTextPaddingLeft = left;
		mPhotoTextPaddingTop = top;
		mPhotoTextPaddingRight = right;
		mPhotoTextPaddingBottom = bottom;
		return this;
	}
	
	public UIParam setOnGridItemClickListener(GridAdapterWrapper.OnGridItemClickListener listener){
		mOnGridItemClickListener = listener;
		return this;
	}
	
	public UIParam setOnDelListener(EditAdapterWrapper.OnDelListener listener){
		mOnDelListener = listener;
		return this;
	}
	
	public UIParam setTextWatcher(TextWatcher watcher){
		mTextWatcher = watcher;
		return this;
	}
	
	public UIParam setPhotoAdapterCreator(PhotoViewProvider.PhotoAdapterCreator creator){
		mPhotoAdapterCreator = creator;
		return this;
	}
}
