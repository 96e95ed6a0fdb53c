/*
 * Draws a fill-form row of photos as a grid, with a "no photo" message shown when there are none.
 * The first call builds a frame holding a vertical LinearListView over a GridAdapterWrapper of a
 * PhotoAdapter, plus a centred TextView, and stores the wrapper as the frame's tag. Every call
 * then reads that tag back and sets up the PhotoAdapter from the current InfoItem: camera-add
 * mode, and the max count and click listener from a UIParam extra. It then loads the photos from
 * mFindResult and shows the message only when the adapter is empty.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.task.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;

public class XFPhotoViewProvider implements InfoItemAdapter.FillItemViewProvider{

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		if(convertView == null){
			FrameLayout frameLayout = new FrameLayout(parent.getContext());
			convertView = frameLayout;
			frameLayout.setBackgroundResource(R.drawable.gen_list_withe);
			frameLayout.setMinimumHeight(WUtils.dipToPixel(90));
			
			LinearListView llv = new LinearListView(parent.getContext());
			llv.setOrientation(LinearLayout.VERTICAL);
			llv.setPadding(0, 0	, 0, WUtils.dipToPixel(14));
			
			PhotoAdapter photoAdapter = new PhotoAdapter();
			photoAdapter.setAddPhotoResId(R.drawable.gen_btn_add_photo);
			// The PhotoAdapter is reached later only through this wrapper, via getWrappedAdapter.
			GridAdapterWrapper gridWrapper = new GridAdapterWrapper(photoAdapter, 4);
			gridWrapper.setVerticalSpace(WUtils.dipToPixel(15));
			gridWrapper.setHorizontalSpace(WUtils.dipToPixel(11));
			
			llv.setAdapter(gridWrapper);
			llv.setId(R.id.llv);
			
			// -1 is MATCH_PARENT, so the grid fills the frame; the TextView below uses -2,
			// WRAP_CONTENT, and sits centred above it.
			frameLayout.addView(llv, new FrameLayout.LayoutParams(-1, -1));
			
			TextView textView = new TextView(parent.getContext());
			textView.setId(R.id.textView);
			textView.setTextColor(0xff7D7D7D);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textView.setText(R.string.xunfang_task_nophoto);
			
			frameLayout.addView(textView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
			
			// The tag must stay this wrapper, since every later call casts getTag to
			// GridAdapterWrapper.
			frameLayout.setTag(gridWrapper);
		}
		GridAdapterWrapper gridAdapterWrapper = (GridAdapterWrapper) convertView.getTag();
		PhotoAdapter photoAdapter = (PhotoAdapter) gridAdapterWrapper.getWrappedAdapter();
		// The max photo count and camera-add setting are set on every call, so a recycled view
		// takes them from its current item.
		photoAdapter.setIsCameraAdd(infoItem.isFillItem());
		UIParam uiParam = getUIParam(infoItem);
		// Without a UIParam, the max count and grid click listener are left as they were, so a
		// reused view keeps the values from its last item.
		if(uiParam != null){
			photoAdapter.setMaxCount(uiParam.mMaxCount);
			// The click listener is passed only while the outer adapter is enabled; otherwise it
			// is set to null and taps on the grid do nothing.
			gridAdapterWrapper.setOnGridItemClickListener(adapter.isEnable() ? uiParam.mOnGridItemClickListener : null);
		}
		// Photos are replaced in full on each bind, not appended, so a reused view shows no photos
		// left from its last item.
		photoAdapter.replaceAll(PhotoFieldsItem.getPhotos(infoItem.mFindResult));
		// The message shows only when the PhotoAdapter reports a count of 0.
		convertView.findViewById(R.id.textView).setVisibility(photoAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
		((LinearListView)convertView.findViewById(R.id.llv)).changeNow();
		return convertView;
	}
	
	protected UIParam getUIParam(InfoItemAdapter.InfoItem infoItem){
    	// instanceof is already false for null; any other type of extra, or none, gives null.
    	return infoItem.mExtra != null && infoItem.mExtra instanceof UIParam 
    			? (UIParam)infoItem.mExtra : null;
    }
	

	@Override
	public boolean equals(Object o) {
		return WUtils.equalsCheckClass(XFPhotoViewProvider.this, o);
	}

}
