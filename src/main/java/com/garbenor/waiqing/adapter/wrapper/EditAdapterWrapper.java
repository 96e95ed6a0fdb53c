package com.garbenor.waiqing.adapter.wrapper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.R;

/**
 * 在每项右上角加一个删除按钮（哪些项有按钮由EditCallback决定），点了交给OnDelListener，参数为该项。
 */
public class EditAdapterWrapper extends AdapterWrapper implements View.OnClickListener{

	public static interface EditCallback{
		public boolean isShowDelBtn(int position);
	}

	/**
	 * 每一项都有删除按钮。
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

	private EditCallback mEditCallback = new SimpleEditCallback();
	private OnDelListener mOnDelListener;
	private int mDelIcon = R.drawable.gen_pic_close;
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
		notifyDataSetChanged();
		return this;
	}

	public EditAdapterWrapper setOnDelListener(OnDelListener listener){
		mOnDelListener = listener;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout fl;
		View child = null;
		ImageView ivDel;
		if(convertView instanceof FrameLayout && convertView.getTag() instanceof ImageView){
			fl = (FrameLayout)convertView;
			ivDel = (ImageView)convertView.getTag();
			child = fl.getChildAt(0);
		}else{
			fl = new FrameLayout(parent.getContext());
			ivDel = new ImageView(parent.getContext());
			ivDel.setOnClickListener(this);
			fl.setTag(ivDel);
		}
		View v = super.getView(position, child, fl);
		if(v != child){
			fl.removeAllViews();
			if(v.getParent() instanceof ViewGroup){
				((ViewGroup)v.getParent()).removeView(v);
			}
			fl.addView(v);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
			fl.addView(ivDel, lp);
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)ivDel.getLayoutParams();
		lp.rightMargin = mRightMargin;
		lp.topMargin = mTopMargin;
		ivDel.setImageResource(mDelIcon);
		ivDel.setTag(getItem(position));
		ivDel.setVisibility(mEditCallback != null && mEditCallback.isShowDelBtn(position) ? View.VISIBLE : View.GONE);
		return fl;
	}

	@Override
	public void onClick(View v) {
		if(mOnDelListener != null){
			mOnDelListener.onDelClickListener(v.getTag());
		}
	}
}
