package com.garbenor.infoitem;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.Hideable;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemSticky;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Group title row: name (R.id.tvName), add button (R.id.ivPlus) and expand arrow (R.id.ivIcon) on
 * the background R.id.bg, with a bottom line (R.id.bottomline) below. A tap on the title toggles the expanded state and tells the
 * ExpandListener; a tap on the add button goes to the click listener given to the constructor (the
 * button's tag is the item). ViewSetter adjusts the look after every bind.
 */
public class GroupTitleViewProvider implements InfoItemAdapter.FillItemViewProvider, InfoItemSticky, View.OnClickListener {

	public interface ExpandListener{
		public void onExpandChanged(boolean isExpand);
	}

	public interface ViewSetter{
		public void onSetView(int position, InfoItem item, View view, SimpleViewHolder holder);
	}

	/**
	 * Shows or hides the matching content on expanding or collapsing.
	 */
	public static class HideableExpandListener implements ExpandListener{

		private Hideable mHideable;

		public HideableExpandListener(Hideable hideable){
			mHideable = hideable;
		}

		@Override
		public void onExpandChanged(boolean isExpand) {
			mHideable.setIsShow(isExpand);
		}
	}

	/**
	 * One expanded state per provider, shared by every row this provider draws.
	 */
	protected ExpandListener mExpandListener;
	protected View.OnClickListener mOnPlusClickListener;
	protected ViewSetter mViewSetter;
	protected boolean mIsExpand = true;
	protected boolean mIsSticky;

	public GroupTitleViewProvider(ExpandListener expandListener){
		this(expandListener, null);
	}

	public GroupTitleViewProvider(ExpandListener expandListener, View.OnClickListener onPlusClickListener){
		mExpandListener = expandListener;
		mOnPlusClickListener = onPlusClickListener;
	}

	public GroupTitleViewProvider setViewSetter(ViewSetter viewSetter){
		mViewSetter = viewSetter;
		return this;
	}

	public GroupTitleViewProvider setSticky(boolean sticky){
		mIsSticky = sticky;
		return this;
	}

	/**
	 * Changes only the shown expanded state (the arrow) without telling the ExpandListener.
	 */
	public void setExpand(boolean expand){
		mIsExpand = expand;
	}

	@Override
	public boolean isSticky() {
		return mIsSticky;
	}

	protected View onCreateView(Context context){
		// The row over its bottom line, which group layouts may hide.
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ll = new LinearLayout(context);
		ll.setId(R.id.bg);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setBackgroundResource(R.drawable.gen_list_withe);
		ll.setMinimumHeight(WUtils.dipToPixel(44));
		int pad = WUtils.dipToPixel(15);
		ll.setPadding(pad, 0, pad, 0);

		TextView tvName = new TextView(context);
		tvName.setId(R.id.tvName);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvName.setTextColor(WUtils.getColor(R.color.normal_black));
		// Width 0 with weight 1 makes the name take the remaining width, pushing the add button
		// and arrow to the right edge (-2 is WRAP_CONTENT, -1 MATCH_PARENT).
		ll.addView(tvName, new LinearLayout.LayoutParams(0, -2, 1));

		ImageView ivPlus = new ImageView(context);
		ivPlus.setId(R.id.ivPlus);
		ivPlus.setImageResource(R.drawable.case_bt_plus);
		ivPlus.setPadding(pad, 0, pad, 0);
		ll.addView(ivPlus, new LinearLayout.LayoutParams(-2, -1));

		ImageView ivIcon = new ImageView(context);
		ivIcon.setId(R.id.ivIcon);
		ivIcon.setImageResource(R.drawable.selector_group_expand);
		ll.addView(ivIcon, new LinearLayout.LayoutParams(-2, -2));
		root.addView(ll, new LinearLayout.LayoutParams(-1, -2));

		View line = new View(context);
		line.setId(com.garbenor.socialgov.R.id.bottomline);
		line.setBackgroundResource(com.garbenor.socialgov.R.drawable.gen_line_h);
		// A line one pixel high across the full width; layout params are in pixels, not dp.
		root.addView(line, new LinearLayout.LayoutParams(-1, 1));
		return root;
	}

	@Override
	public View getView(int position, InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
		if(convertView == null){
			convertView = onCreateView(parent.getContext());
			// The holder is made once per new view; later binds of a recycled view fetch it
			// through get.
			new SimpleViewHolder(convertView);
		}
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		holder.setText(R.id.tvName, item.mName);
		View ivIcon = holder.findView(R.id.ivIcon);
		// The arrow drawable is a selector, so the selected state picks the expanded or collapsed
		// image.
		ivIcon.setSelected(mIsExpand);
		View ivPlus = holder.findView(R.id.ivPlus);
		// Listener and tag are set again on every bind because recycled views may have shown
		// another item; the plus listener reads the item back from the tag.
		ivPlus.setTag(item);
		ivPlus.setOnClickListener(mOnPlusClickListener);
		// The add button shows where adding is handled; a view setter may hide it again.
		ivPlus.setVisibility(mOnPlusClickListener == null ? View.GONE : View.VISIBLE);
		convertView.setOnClickListener(this);
		// Runs last, so the setter can override anything set above, including the add button's
		// visibility.
		if(mViewSetter != null){
			mViewSetter.onSetView(position, item, convertView, holder);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		mIsExpand = !mIsExpand;
		// v is the row root the listener was set on, so the arrow is found among its children.
		View ivIcon = v.findViewById(R.id.ivIcon);
		if(ivIcon != null){
			ivIcon.setSelected(mIsExpand);
		}
		if(mExpandListener != null){
			mExpandListener.onExpandChanged(mIsExpand);
		}
	}
}
