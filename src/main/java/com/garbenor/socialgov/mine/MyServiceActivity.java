/*
 * Service menu listing two fixed entries from string resources in a pull-to-refresh list with
 * refresh turned off. The screen title comes from the "title" intent extra. Tapping an entry opens
 * ServiceGridActivity with that entry's text as its own "title" extra.
 */
package com.garbenor.socialgov.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Arrays;

public class MyServiceActivity extends PullToRefreshActivity {

	/**
	 * Assigned only in onCreateAdapter.
	 */
	private ServiceAdapter mServiceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableRefresh();
		// Requires onCreateAdapter to have run already, since mServiceAdapter is set only there.
		// The entries appear in this order.
		mServiceAdapter.replaceAll(Arrays.asList(WUtils.getString(R.string.woyaobanshi),
				WUtils.getString(R.string.zhiyuanfuwu)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		Intent intent = new Intent(this, ServiceGridActivity.class);
		// Items are the plain strings given to replaceAll, so the cast holds.
		intent.putExtra("title", (String) item);
		startActivity(intent);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// A missing extra gives a null title.
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mServiceAdapter = new ServiceAdapter();
		return mServiceAdapter;
	}

	public static class ServiceAdapter extends SetBaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is built only when no recycled view is given. Reused rows keep their layout
			// and only get new text below.
			if (convertView == null) {
				Context context = parent.getContext();
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setBackgroundResource(R.drawable.selector_list_item_bg);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(20),
						WUtils.dipToPixel(15), WUtils.dipToPixel(20));
				TextView tv = new TextView(context);
				tv.setTextColor(WUtils.getColor(R.color.black_1B1B1B));
				tv.setId(R.id.tv_title);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// Zero width with weight 1 lets the text take the remaining space, which pushes
				// the arrow to the right edge.
				linearLayout.addView(tv, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));

				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.btn_icon_arrow);
				linearLayout.addView(imageView);
				convertView = linearLayout;
			}
			// Found by the id set at creation, which works for both new and recycled rows.
			TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
			tv.setText((String) getItem(position));
			return convertView;
		}
	}
}
