package com.garbenor.common.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.common.choose.SelectObserver;
import com.garbenor.common.choose.Selectable;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;

/**
 * Shows a name list with a check mark on each row that is selected in the adapter's selection.
 */
public class CheckAdapterWrapper extends AdapterWrapper implements SelectObserver<VCardProvider.NameProtocol>{
	
	private NameAdapter mNameAdapter;
	
	public CheckAdapterWrapper(NameAdapter adapter) {
		super(adapter);
		mNameAdapter = adapter;
		// Registered as an observer, so any selection change redraws all rows, not only the
		// toggled one.
		adapter.getSelectable().addSelectObserver(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout fl;
		ImageView check;
		View child;
		if(convertView == null){
			fl = new FrameLayout(parent.getContext());
			fl.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// The wrapped row is child 0 and the check mark child 1; the recycled branch relies on
			// this order.
			child = super.getView(position, null, fl);
			fl.addView(child);
			check = new ImageView(parent.getContext());
			check.setImageResource(com.garbenor.core.R.drawable.gen2_icon_check);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.rightMargin = SystemUtils.dipToPixel(parent.getContext(), 14);
			fl.addView(check, lp);
			convertView = fl;
		}else{
			fl = (FrameLayout)convertView;
			child = fl.getChildAt(0);
			check = (ImageView)fl.getChildAt(1);
			// The returned view is dropped, so the wrapped adapter must update the given view in
			// place, as NameAdapter does.
			super.getView(position, child, fl);
		}
		VCardProvider.NameProtocol item = (VCardProvider.NameProtocol)getItem(position);
		// The check mark is shown or hidden on every bind, since recycled rows carry the previous
		// row's state.
		check.setVisibility(mNameAdapter.isSelected(item) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	public void onSelectChanged(Selectable<VCardProvider.NameProtocol> selectable) {
		notifyDataSetChanged();
	}
}
