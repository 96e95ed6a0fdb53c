/*
 * Draws a QR code field as a labelled image loaded from the field's value, and opens a photo
 * viewer on that image when it is tapped.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.FieldInfoItemViewProvider;
import com.garbenor.tlib.base.PhotoLookLaunchUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;

import java.util.ArrayList;

/**
 * 二维码字段.
 *
 */
public class QrCodeFieldInfoItemViewProvider extends FieldInfoItemViewProvider implements View.OnClickListener{

	@Override
	public View getView(int position, InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
		if (null == convertView) {
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.patriotic_patrol_qr_code_field_item);
		}
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);

		holder.setText(R.id.tvName, String.format("%s : ", item.mName));
		ImageView imageView = (ImageView) holder.findView(R.id.ivIcon);
		imageView.setOnClickListener(this);
		// The image path is stored as the view's tag so that onClick can read it without the item.
		imageView.setTag(item.mInfo.toString());
		holder.setImage(R.id.ivIcon, item.mInfo.toString(), R.drawable.default_add_photo);
		return convertView;
	}

	@Override
    public void onClick(View v) {
		String path = (String) v.getTag();
		// The viewer takes a starting path and a list; here the list holds only this one image.
		ArrayList<String> imagePaths = new ArrayList<String>();
		imagePaths.add(path);
		// The view's context is cast to Activity for the launch.
		PhotoLookLaunchUtils.launchListPhotoLookActivity((Activity) v.getContext(), path,imagePaths);
    }
}
