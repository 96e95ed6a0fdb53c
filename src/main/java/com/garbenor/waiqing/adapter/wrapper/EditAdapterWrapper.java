package com.garbenor.waiqing.adapter.wrapper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garbenor.core.R;

/**
 * Adds a delete button at the top right of each item (EditCallback decides which items have one); a
 * tap goes to OnDelListener with the item.
 */
public class EditAdapterWrapper extends OverlayAdapterWrapper<ImageView> implements View.OnClickListener{

	public static interface EditCallback{
		public boolean isShowDelBtn(int position);
	}

	/**
	 * Every item has a delete button.
	 */
	public static class SimpleEditCallback implements EditCallback{
		@Override
		public boolean isShowDelBtn(int position) {
			return true;
		}
	}

	public static interface OnDelListener{
		public void onDelClickListener(Object obj);
	}

	/**
	 * By default every item has a delete button. A null callback hides them all.
	 */
	private EditCallback mEditCallback = new SimpleEditCallback();
	private OnDelListener mOnDelListener;
	private int mDelIcon = R.drawable.gen_pic_close;
	/**
	 * Margins are in pixels, put as given into the button's layout params.
	 */
	private int mRightMargin;
	private int mTopMargin;

	public EditAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	public EditAdapterWrapper setDelIcon(int resId){
		mDelIcon = resId;
		return this;
	}

	public EditAdapterWrapper setRightMargin(int margin){
		mRightMargin = margin;
		return this;
	}

	public EditAdapterWrapper setTopMargin(int margin){
		mTopMargin = margin;
		return this;
	}

	public EditAdapterWrapper setEditCallback(EditCallback callback){
		mEditCallback = callback;
		// Notifies so shown rows rebind with the new callback. The icon and margin setters don't
		// notify, so they take effect at the next bind.
		notifyDataSetChanged();
		return this;
	}

	public EditAdapterWrapper setOnDelListener(OnDelListener listener){
		mOnDelListener = listener;
		return this;
	}

	@Override
	protected ImageView onCreateOverlayView(Context context) {
		ImageView ivDel = new ImageView(context);
		// This wrapper listens to every button; the item comes from the button's tag.
		ivDel.setOnClickListener(this);
		return ivDel;
	}

	@Override
	protected int getOverlayGravity() {
		return Gravity.RIGHT | Gravity.TOP;
	}

	@Override
	protected void onBindOverlayView(int position, ImageView ivDel) {
		// The cast relies on the overlay having FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)ivDel.getLayoutParams();
		lp.rightMargin = mRightMargin;
		lp.topMargin = mTopMargin;
		ivDel.setImageResource(mDelIcon);
		// onClick reads this item; it is the one bound when the row was last drawn.
		ivDel.setTag(getItem(position));
		ivDel.setVisibility(mEditCallback != null && mEditCallback.isShowDelBtn(position) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if(mOnDelListener != null){
			// The tag may be null if getItem gave null.
			mOnDelListener.onDelClickListener(v.getTag());
		}
	}
}
