package com.garbenor.waiqing.ui.a.tabbutton;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.sephiroth.android.library.widget.HListView;

/**
 * Adapter of the bottom button bar. Buttons are told apart by id (by default the button's text) and
 * can be hidden or greyed out; a tap goes to the OnChildViewClickListener, or without one straight
 * to the screen's TabButtonClickActivityPlugins. The bar hides when only the back button or no
 * button is left.
 */
public class TabButtonAdapter extends SetBaseAdapter<TabButtonAdapter.TabButtonInfo> implements View.OnClickListener{
	
	/**
	 * One bottom button. Identity is mId alone: infos with the same id are equal and share one
	 * entry in the view map, whatever their text or icon.
	 */
	public static class TabButtonInfo{
		
		public String 		mId;
		public CharSequence mText;
		public int 			mIcon;
		public boolean		mEnable = true;
		public boolean		mIsShow = true;
		public int			mUnreadCount;
		
		/**
		 * The text doubles as the id, so buttons made from a string resource are found again by
		 * that resource's text.
		 */
		public TabButtonInfo(String text,int icon){
			this(text, text, icon);
		}
		
		public TabButtonInfo(String id,CharSequence text,int icon){
			mId = id;
			mText = text;
			mIcon = icon;
		}
		
		public String getId(){
			return mId;
		}
		
		/**
		 * Whether the button id is the text of that string resource.
		 */
		public boolean equalsResId(int resId){
			// Matches only while the id equals the resource's current text.
			return TextUtils.equals(mId, WUtils.getString(resId));
		}
		
		public TabButtonInfo setUnreadCount(int count){
			mUnreadCount = count;
			return this;
		}
		
		@Override
		public boolean equals(Object o) {
			if(o instanceof TabButtonInfo){
				return TextUtils.equals(mId, ((TabButtonInfo)o).mId);
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return mId == null ? 0 : mId.hashCode();
		}
	}
	
	private Context mContext;
	private HListView mListView;
	private OnChildViewClickListener mOnChildViewClickListener;
	private String mBackItemId;
	/**
	 * Last view bound for each button, read by getItemViewPoint.
	 */
	private Map<TabButtonInfo, View> mMapItemToView = new HashMap<TabButtonInfo, View>();
	
	public TabButtonAdapter(Context context,HListView listView){
		mContext = context;
		mListView = listView;
	}
	
	public TabButtonAdapter setOnChildViewClickListener(OnChildViewClickListener listener){
		mOnChildViewClickListener = listener;
		return this;
	}
	
	/**
	 * Back button; a tap closes the screen.
	 */
	public TabButtonInfo addBackItem(){
		// The back id is the back text. setAllEnable, onClick and the bar visibility all compare
		// against it.
		mBackItemId = WUtils.getString(R.string.back);
		TabButtonInfo info = new TabButtonInfo(mBackItemId, mBackItemId, R.drawable.nav_btn_back);
		addItem(info);
		return info;
	}
	
	/**
	 * "Choose time" button, handled by plugins such as TimeMenuActivityPlugin.
	 */
	public TabButtonInfo addChooseTimeItem(){
		return addItem(R.string.choose_time, R.drawable.case_bt_time);
	}
	
	public TabButtonInfo addItem(int textResId,int icon){
		return addItem(WUtils.getString(textResId), icon);
	}
	
	public TabButtonInfo addItem(String text,int icon){
		TabButtonInfo info = new TabButtonInfo(text, icon);
		addItem(info);
		return info;
	}
	
	public TabButtonInfo addItem(String id,int textResId,int icon){
		TabButtonInfo info = new TabButtonInfo(id, WUtils.getString(textResId), icon);
		addItem(info);
		return info;
	}
	
	public TabButtonInfo insertItem(int index,int textResId,int icon){
		String text = WUtils.getString(textResId);
		TabButtonInfo info = new TabButtonInfo(text, icon);
		// The index is clamped to 0..size and counts hidden buttons too. For example, -3 inserts
		// first, and 99 with 4 buttons inserts last.
		addItem(Math.min(Math.max(index, 0), mListObject.size()), info);
		return info;
	}
	
	@Override
	public void addItem(TabButtonInfo item) {
		// A button with an id already present replaces it, so adding twice keeps one button.
		int index = mListObject.indexOf(item);
		if(index >= 0){
			// Keeps the position. The new info's own show, enable and unread values replace the
			// old ones.
			mListObject.set(index, item);
			notifyDataSetChanged();
		}else{
			super.addItem(item);
		}
	}
	
	public TabButtonInfo findTabButtonInfo(int textResId){
		return getItemById(WUtils.getString(textResId));
	}
	
	public TabButtonInfo getItemById(String id){
		for(TabButtonInfo info : mListObject){
			if(TextUtils.equals(info.mId, id)){
				return info;
			}
		}
		return null;
	}
	
	public TabButtonInfo removeItemById(String id){
		TabButtonInfo info = getItemById(id);
		if(info != null){
			removeItem(info);
		}
		return info;
	}
	
	public void removeItemByIdWithOutAnim(String id){
		TabButtonInfo info = getItemById(id);
		if(info != null){
			// Removes the button at once, without going through removeItem.
			mListObject.remove(info);
			notifyDataSetChanged();
		}
	}
	
	public void hideItem(int textResId){
		hideItem(WUtils.getString(textResId));
	}
	
	public void hideItem(String id){
		setItemShow(id, false);
	}
	
	public void showItem(int textResId){
		showItem(WUtils.getString(textResId));
	}
	
	public void showItem(String id){
		setItemShow(id, true);
	}
	
	private void setItemShow(String id,boolean show){
		TabButtonInfo info = getItemById(id);
		// Notifies only on a real change.
		if(info != null && info.mIsShow != show){
			info.mIsShow = show;
			notifyDataSetChanged();
		}
	}
	
	public void setEnableItem(int textResId,boolean enable){
		setEnableItem(WUtils.getString(textResId), enable);
	}
	
	public void setEnableItem(String id,boolean enable){
		TabButtonInfo info = getItemById(id);
		if(info != null && info.mEnable != enable){
			info.mEnable = enable;
			notifyDataSetChanged();
		}
	}
	
	public boolean isItemEnable(int textResId){
		return isItemEnable(WUtils.getString(textResId));
	}
	
	public boolean isItemEnable(String id){
		TabButtonInfo info = getItemById(id);
		return info != null && info.mEnable;
	}
	
	public void setAllEnable(boolean enable){
		for(TabButtonInfo info : mListObject){
			// The back button always works.
			if(!TextUtils.equals(info.mId, mBackItemId)){
				info.mEnable = enable;
			}
		}
		// Notifies even when no flag changed.
		notifyDataSetChanged();
	}
	
	/**
	 * Top left position of the button in the window; null when the button does not exist, is hidden
	 * or is not shown yet.
	 */
	public Point getItemViewPoint(int textResId){
		TabButtonInfo info = getItemById(WUtils.getString(textResId));
		if(info == null || !info.mIsShow){
			return null;
		}
		View view = mMapItemToView.get(info);
		// A row no longer attached has no parent, and its position would be stale.
		if(view == null || view.getParent() == null){
			return null;
		}
		int location[] = new int[2];
		view.getLocationInWindow(location);
		return new Point(location[0], location[1]);
	}
	
	/**
	 * Hidden buttons are left out, so list positions count shown buttons only. getCount and
	 * getItem rebuild this list on every call.
	 */
	private List<TabButtonInfo> getShowItems(){
		List<TabButtonInfo> items = new ArrayList<TabButtonInfo>();
		for(TabButtonInfo info : mListObject){
			if(info.mIsShow){
				items.add(info);
			}
		}
		return items;
	}
	
	@Override
	public int getCount() {
		return getShowItems().size();
	}
	
	@Override
	public Object getItem(int position) {
		return getShowItems().get(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Any change that reaches notifyDataSetChanged also recomputes the bar's visibility.
		super.notifyDataSetChanged();
		if(mListView != null){
			// The bar shows only when there is a button besides back.
			boolean hasButton = false;
			// Only shown buttons are checked, so hiding the last button besides back hides the
			// whole bar.
			for(TabButtonInfo info : getShowItems()){
				if(!TextUtils.equals(info.mId, mBackItemId)){
					hasButton = true;
					break;
				}
			}
			mListView.setVisibility(hasButton ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TabButtonInfo info = (TabButtonInfo) getItem(position);
		// Row built in code: a 26dp icon with an unread badge at its top right, and single-line
		// text below. The ids let recycled rows be bound again.
		if(convertView == null){
			Context context = parent.getContext();
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);
			ll.setMinimumWidth(WUtils.dipToPixel(64));
			ll.setPadding(WUtils.dipToPixel(8), WUtils.dipToPixel(4), WUtils.dipToPixel(8), WUtils.dipToPixel(4));
			
			FrameLayout fl = new FrameLayout(context);
			ImageView iv = new ImageView(context);
			iv.setId(R.id.ivIcon);
			fl.addView(iv, new FrameLayout.LayoutParams(WUtils.dipToPixel(26), WUtils.dipToPixel(26), Gravity.CENTER));
			TextView tvUnread = new TextView(context);
			tvUnread.setId(R.id.tvUnread);
			tvUnread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			tvUnread.setTextColor(0xffffffff);
			tvUnread.setGravity(Gravity.CENTER);
			tvUnread.setBackgroundResource(R.drawable.adnim_circle_red);
			fl.addView(tvUnread, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
			ll.addView(fl);
			
			TextView tv = new TextView(context);
			tv.setId(R.id.tvName);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setSingleLine();
			tv.setGravity(Gravity.CENTER);
			ll.addView(tv);
			
			ll.setOnClickListener(this);
			convertView = ll;
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ivIcon);
		TextView tv = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvUnread = (TextView) convertView.findViewById(R.id.tvUnread);
		iv.setImageResource(info.mIcon);
		tv.setText(info.mText);
		tv.setTextColor(WUtils.getColor(info.mEnable ? R.color.normal_black : R.color.gray));
		if(info.mUnreadCount > 0){
			tvUnread.setVisibility(View.VISIBLE);
			// Counts above 99 show as "99+", for example 150.
			tvUnread.setText(info.mUnreadCount > 99 ? "99+" : String.valueOf(info.mUnreadCount));
		}else{
			tvUnread.setVisibility(View.GONE);
		}
		convertView.setEnabled(info.mEnable);
		// A disabled button is greyed by colour and 0.4 alpha. setEnabled(false) also stops its
		// clicks.
		convertView.setAlpha(info.mEnable ? 1f : 0.4f);
		// The tag carries the button to onClick.
		convertView.setTag(info);
		
		// The view last bound to a button is the one getItemViewPoint measures.
		mMapItemToView.values().remove(convertView);
		mMapItemToView.put(info, convertView);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		TabButtonInfo info = (TabButtonInfo) v.getTag();
		// A row without a tag, or a disabled button, does nothing.
		if(info == null || !info.mEnable){
			return;
		}
		// The back button always closes the screen and never reaches the listener or the plugins.
		if(TextUtils.equals(info.mId, mBackItemId)){
			if(mContext instanceof Activity){
				((Activity)mContext).onBackPressed();
			}
			return;
		}
		// A set listener takes every other click, with position 0. Plugins are asked only when no
		// listener is set.
		if(mOnChildViewClickListener != null){
			mOnChildViewClickListener.onChildViewClicked(this, info, 0, v);
		}else if(mContext instanceof Activity){
			TabButtonActivityPluginListener.notifyTabButtonClickActivityPlugin((Activity)mContext, this, info);
		}
	}
}
