/*
 * Builds a dropdown menu under an activity title: the title TextView opens and closes a dimmed
 * overlay that holds a list, and choosing a new item makes it the adapter's selection and notifies
 * every registered listener. create builds the overlay and has to be called before the other
 * methods, which use the title and overlay it stores. The arrow on the title follows the overlay's
 * state. Its icons come from the theme's TitleDropDown attributes, or from built-in drawables when
 * the theme sets none.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.ArrayList;
import java.util.List;

public class TitleMenuHelper implements OnClickListener,OnItemClickListener{
	
	private List<OnMenuSelectListener> mOnMenuSelectListeners = new ArrayList<TitleMenuHelper.OnMenuSelectListener>();
	private TextView mTextViewTitle;
	private View mViewTitleMenu;
	private TitleMenuAdapter mTitleMenuAdapter;
	private int mDropUpResId;
	private int mDropDownResId;
	
	/**
	 * The null check makes every call after the first return the same helper unchanged; the
	 * textView and listener passed to later calls are ignored.
	 */
	public TitleMenuHelper create(Activity activity,TextView textView,OnMenuSelectListener onMenuSelectListener){
		if(mTextViewTitle == null){
			mTextViewTitle = textView;
			textView.setOnClickListener(this);
			mOnMenuSelectListeners.add(onMenuSelectListener);
			
			// With a null attribute set, values are read only from the theme, and a missing
			// attribute falls back to the default drawable given next.
			TypedArray typedArray = activity.getTheme().obtainStyledAttributes(null, R.styleable.TitleDropDown, 0, 0);
            mDropDownResId = typedArray.getResourceId(R.styleable.TitleDropDown_dropDownIcon, R.drawable.nav_drop_down);
            mDropUpResId = typedArray.getResourceId(R.styleable.TitleDropDown_dropUpIcon, R.drawable.nav_drop_up);
            
			FrameLayout frameLayout = new FrameLayout(activity);
			// A black overlay with alpha 0x7d dims the content under the menu, and clicking it
			// closes the menu through onClick.
			frameLayout.setBackgroundColor(0x7d000000);
			AdjustHeightListView listView = new AdjustHeightListView(activity);
			listView.setMaxHeight(SystemUtils.dipToPixel(activity, 290));
			WUtils.initListView(listView);
			listView.setOnItemClickListener(this);
			frameLayout.addView(listView, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			listView.setAdapter(mTitleMenuAdapter = new TitleMenuAdapter());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.TOP;
			// Shifts the overlay down by the title bar height so the title stays visible and
			// clickable above it.
			layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.title_height);
			frameLayout.setVisibility(View.GONE);
			frameLayout.setOnClickListener(this);
			activity.addContentView(frameLayout, layoutParams);
			mViewTitleMenu = frameLayout;
		}
		return this;
	}
	
	/**
	 * 设置Menu被点击的监听，原有的监听将被清空
	 * @param listener
	 * @return
	 */
	public TitleMenuHelper setOnMenuSelectListener(OnMenuSelectListener listener){
		mOnMenuSelectListeners.clear();
		mOnMenuSelectListeners.add(listener);
		return this;
	}
	
	/**
	 * 添加Menu被点击监听器
	 * @param listener
	 * @return
	 */
	public TitleMenuHelper addOnMenuSelectListener(OnMenuSelectListener listener){
		mOnMenuSelectListeners.add(listener);
		return this;
	}
	
	public TextView getTextViewTitle(){
		return mTextViewTitle;
	}
	
	public TitleMenuAdapter getAdapter(){
		return mTitleMenuAdapter;
	}
	
	/**
	 * Shows or hides the overlay and swaps the title arrow to match; bringToFront keeps the
	 * overlay above content views that were added after it.
	 */
	public TitleMenuHelper updateTitle(boolean visible){
		if(visible){
			mViewTitleMenu.setVisibility(View.VISIBLE);
			mViewTitleMenu.bringToFront();
			mTextViewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDropUpResId, 0);
		}else{
			mViewTitleMenu.setVisibility(View.GONE);
			mTextViewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDropDownResId, 0);
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		if(mTextViewTitle == v){
			// An empty menu never opens, so clicking the title does nothing until items are added.
			if(mTitleMenuAdapter.getCount() > 0){
				boolean visible;
				if(mViewTitleMenu.getVisibility() == View.VISIBLE){
					visible = false;
				}else{
					visible = true;
				}
				updateTitle(visible);
			}
		}else if(mViewTitleMenu == v){
			updateTitle(false);
		}
	}
	
	public boolean isMenuShowing(){
		return mViewTitleMenu.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		if(obj != null && obj instanceof String){
			String itemText = (String)obj;
			// Any String row closes the overlay, but listeners fire only when the choice differs
			// from the current selection, so picking the same item again is silent.
			updateTitle(false);
			
			if(!itemText.equals(mTitleMenuAdapter.getSelectItem())){
				mTitleMenuAdapter.setSelectItem(itemText);
				for(OnMenuSelectListener l : mOnMenuSelectListeners){
					l.OnMenuSelected(itemText);
				}
			}
		}
	}
	
	/**
	 * Disabling removes the click listener, closes the overlay and shows the down arrow at alpha
	 * 0x7f. mutate keeps that alpha change off other users of the same drawable. Enabling again
	 * restores the listener and the full arrow.
	 */
	public void setEnable(boolean enable){
		if(enable){
			mTextViewTitle.setOnClickListener(this);
			mTextViewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, mDropDownResId, 0);
		}else{
			mTextViewTitle.setOnClickListener(null);
			mTextViewTitle.setClickable(false);
			mViewTitleMenu.setVisibility(View.GONE);
			Drawable dd = mTextViewTitle.getResources().getDrawable(mDropDownResId).mutate();
			dd.setAlpha(0x7f);
			mTextViewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, dd, null);
		}
	}
	
	public interface OnMenuSelectListener{
		void OnMenuSelected(String menu);
	}

}
