/*
 * Wraps a list adapter and appends one extra row after the wrapped items: a look-detail link plus
 * a divider for a single BusinessDataGroup. The extra row gets its own view type so recycled views
 * of that row are never mixed with wrapped rows. The LocusBusinessUIPlugin registered for the
 * group's fun_id decides whether the link is shown. The link's tag carries the group for the
 * shared click listener. setDataGroup must be called before the last row is bound, because
 * mGroup.fun_id is read there.
 */
package com.garbenor.waiqing.ui.locus;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

public class LocusBusinessItemAdapterWrapper extends AdapterWrapper 
	implements DataGroupAdapter.ItemAdapterInterface<BusinessDataGroup>{

	private View.OnClickListener mClickListener;
	private BusinessDataGroup mGroup;
	/**
	 * true puts a divider above a centred link; false puts a right-aligned link above the divider.
	 */
	private boolean mSingleMode;
	private String mUid;
	
	public LocusBusinessItemAdapterWrapper(ListAdapter adapter,
			String uid,View.OnClickListener listener) {
		super(adapter);
		mUid = uid;
		mClickListener = listener;
	}
	
	public LocusBusinessItemAdapterWrapper setSingleMode(boolean singleMode){
		mSingleMode = singleMode;
		return this;
	}
	
	@Override
	public int getCount() {
		// One extra row; for example, 3 wrapped items give positions 0 to 2 from the wrapper and
		// position 3 for the detail row.
		return super.getCount()+1;
	}
	
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount()+1;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position == super.getCount()){
			// The index equals the wrapped type count, which is the single type added by
			// getViewTypeCount.
			return super.getViewTypeCount();
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position == super.getCount()){
			//detail btn
			if(convertView == null){
				LinearLayout ll = new LinearLayout(parent.getContext());
				convertView = ll;
				ll.setOrientation(LinearLayout.VERTICAL);
				
				TextView tv = new TextView(parent.getContext());
				tv.setId(R.id.tvDetail);
				tv.setTextColor(0xff302f2f);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
				tv.setCompoundDrawablePadding(WUtils.dipToPixel(3));
				tv.setText(R.string.look_detail);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gen_arrow_gray, 0);
				tv.setOnClickListener(mClickListener);
				
				if(mSingleMode){
					View viewLine = SystemUtils.inflate(parent.getContext(), R.layout.gen_list_line);
					viewLine.setId(R.id.viewLine);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
					llp.topMargin = WUtils.dipToPixel(8);
					ll.addView(viewLine, llp);
					
					llp = new LinearLayout.LayoutParams(-2, -2);
					llp.gravity = Gravity.CENTER_HORIZONTAL;
					llp.topMargin = WUtils.dipToPixel(8);
					llp.bottomMargin = WUtils.dipToPixel(8);
					ll.addView(tv,llp);
				}else{
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2, -2);
					llp.gravity = Gravity.RIGHT;
					llp.topMargin = WUtils.dipToPixel(11);
					ll.addView(tv,llp);
					
					View viewLine = SystemUtils.inflate(parent.getContext(), R.layout.gen_list_line);
					viewLine.setId(R.id.viewLine);
					llp = new LinearLayout.LayoutParams(-1, -2);
					llp.topMargin = WUtils.dipToPixel(12);
					ll.addView(viewLine, llp);
				}
				
				
			}
			LinearLayout ll = (LinearLayout) convertView;
			View viewLine = ll.findViewById(R.id.viewLine);
			View tv = ll.findViewById(R.id.tvDetail);
			// The link is shown when no plugin is registered for the fun_id.
			boolean hasResult = true;
			LocusBusinessUIPlugin plugin = FunctionManager.getSingleFunIdPlugins(
					mGroup.fun_id, LocusBusinessUIPlugin.class);
			if(plugin != null){
				hasResult = plugin.canLaunchDetail(mUid,mGroup);
			}
			tv.setVisibility(hasResult ? View.VISIBLE : View.GONE);
			// In multi mode the divider separates groups, so it stays visible even when the link
			// is hidden.
			if(mSingleMode){
				viewLine.setVisibility(hasResult ? View.VISIBLE : View.GONE);
			}else{
				viewLine.setVisibility(View.VISIBLE);
			}
			tv.setTag(mGroup);
			return convertView;
		}
		return super.getView(position, convertView, parent);
	}
	@Override
	public void setDataGroup(BusinessDataGroup group) {
		mGroup = group;
	}
	
	
}
