/*
 * Binds InfoItem rows into the adapter_cartoon_items layout, inflating a row only when none is
 * recycled. Each call looks up the row's child views again and fills title, time, read count,
 * picture and the sticky badge from the item at that position.
 */
package com.garbenor.socialgov.publicity.cartoon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;

public class CartoonListAdapter extends SetBaseAdapter<InfoItemListActivity.InfoItem> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.adapter_cartoon_items, null);
		}
		TextView tv_title = convertView.findViewById(R.id.tv_title);
		TextView tv_time = convertView.findViewById(R.id.tv_time);
		TextView tv_number = convertView.findViewById(R.id.tv_number);
		ImageView iv = convertView.findViewById(R.id.iv);
		View tv_sticky = convertView.findViewById(R.id.tv_sticky);

		InfoItemListActivity.InfoItem item = (InfoItemListActivity.InfoItem) getItem(position);
		if (item != null) {
			// A null title or time leaves the view's current text in place. The read count is
			// always written.
			if (item.title != null) {
				tv_title.setText(item.title);
			}
			if (item.time != null) {
				tv_time.setText(item.time);
			}
			tv_number.setText(String.valueOf(item.read_num));
			// Shows a placeholder drawable when the picture is missing or not yet loaded.
			XApplication.setBitmap(iv, item.pic, R.drawable.zhendi_pic_noimg);
			// The badge shows only when is_sticky is exactly "1". Null or any other value hides
			// it.
			tv_sticky.setVisibility("1".equals(item.is_sticky) ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
