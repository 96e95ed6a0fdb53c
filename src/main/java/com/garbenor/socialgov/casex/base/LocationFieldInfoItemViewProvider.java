/*
 * Adds a navigation link to a field row. getView reuses the parent's row, shows the right-hand
 * label as a red "navigation" text with an icon, and tags the label with the row's InfoItem. When
 * the label is tapped, onClick reads the item back from that tag. If the item's find result holds
 * a LocationInterface, it opens SimpleFunLocationActivity with the item name as marker and title,
 * plus the location's coordinates and address. One provider instance is the listener for every
 * row, so the tag holds the only per-row state.
 */
package com.garbenor.socialgov.casex.base;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity.SimpleLocationShow;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class LocationFieldInfoItemViewProvider extends FieldInfoItemViewProvider implements OnClickListener{

	@Override
	public View getView(int position, InfoItem item, View view, ViewGroup parent, InfoItemAdapter adapter) {
		View v = super.getView(position, item, view, parent, adapter);

    	TextView tv = SimpleViewHolder.get(v).findView(R.id.tvRight);
    	tv.setVisibility(View.VISIBLE);
    	tv.setText(R.string.navigation);
		SystemUtils.setTextColorResId(tv, R.color.red);
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.case_bt_navigation, 0, 0, 0);
    	tv.setOnClickListener(this);
    	// The item must be tagged on every bind: a reused row view would otherwise keep the
    	// previous item and navigate to the wrong place.
    	tv.setTag(item);
    	
		return v;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if(obj instanceof InfoItem){
			InfoItem item = (InfoItem)obj;
			// If the find result is missing or is not a location, a tap does nothing, even though
			// the label is still shown.
			if(item.mFindResult != null && item.mFindResult.object instanceof LocationInterface){
				LocationInterface location = (LocationInterface)item.mFindResult.object;
				SimpleLocationShow sls = new SimpleLocationShow()
				.setMarkerName(String.valueOf(item.mName))
				.setTitleName(String.valueOf(item.mName))
				.setLat(location.getLat())
				.setLng(location.getLng())
				.setLocation(location.getLocation());
				SystemUtils.launchActivity((Activity)v.getContext(), 
						SimpleFunLocationActivity.class, WUtils.buildDetailBundle(sls));
			}
		}
	}
}
