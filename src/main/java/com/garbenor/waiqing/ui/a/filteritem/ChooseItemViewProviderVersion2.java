/*
 * Builds, in code, a tappable filter row with the filter item's name as a title, the current
 * choice below it and a grey arrow at the end. The row is built only when no recycled view is
 * supplied. On every call the InfoItem is stored as the row's tag, and a click hands that tag to
 * FilterItem.findItemChoosed.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class ChooseItemViewProviderVersion2 implements InfoItemAdapter.FillItemViewProvider{
	
	private FilterItem mFilterItem;
	
	public ChooseItemViewProviderVersion2(FilterItem filterItem) {
		super();
		this.mFilterItem = filterItem;
	}

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem infoItem, View view,
			ViewGroup parent, InfoItemAdapter adapter) {
		if(view == null){
			LinearLayout layout = new LinearLayout(parent.getContext());
			view = layout;
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			// Side padding and top spacing come from the adapter's UI style provider, and the
			// bottom padding is zero.
			layout.setPadding(adapter.getUIStyleProvider().getLeftRightSpace(),
					adapter.getUIStyleProvider().getUIInfoInt("title_top_space"), 
					adapter.getUIStyleProvider().getLeftRightSpace(), 
					0);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mFilterItem.findItemChoosed(v.getTag());
				}
			});
			
			LinearLayout layoutLabel = new LinearLayout(parent.getContext());
			layoutLabel.setOrientation(LinearLayout.VERTICAL);
			// A width of 0 with weight 1 gives the label column the space left after the arrow, so
			// long text is ellipsized and the arrow is not pushed out.
			layout.addView(layoutLabel,new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			
			TextView tvTitle = (TextView) adapter.getUIStyleProvider().buildView("title");
			tvTitle.setPadding(0, 0, 0, WUtils.dipToPixel(5));
			
			// The title is set once, when the row is created, from the held FilterItem.
			tvTitle.setText(mFilterItem.getName());
			layoutLabel.addView(tvTitle);
			
			TextView tvItem = new TextView(parent.getContext());
			// This id lets later calls find the info text view again in a recycled row.
			tvItem.setId(R.id.tvInfo);
			tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tvItem.setTextColor(WUtils.getColor(R.color.normal_black));
			tvItem.setSingleLine();
			tvItem.setEllipsize(TextUtils.TruncateAt.END);
			layoutLabel.addView(tvItem);
			
			ImageView imageView = new ImageView(parent.getContext());
			imageView.setImageResource(R.drawable.gen_arrow_gray);
			imageView.setPadding(WUtils.dipToPixel(5), 0, 0, 0);
			layout.addView(imageView);
		}
		view.setTag(infoItem);
		TextView tvItem = (TextView) view.findViewById(R.id.tvInfo);
		// An empty or null info shows the "all" string instead.
		if(TextUtils.isEmpty(infoItem.mInfo)){
			tvItem.setText(R.string.all);
		}else{
			tvItem.setText(infoItem.mInfo);
		}
		return view;
	}

}
