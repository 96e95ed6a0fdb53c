package com.garbenor.infoitem;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.infoitem.style.LayoutStyle;
import com.garbenor.infoitem.style.ProviderLayoutStyle;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

/**
 * View provider that draws an item through a LayoutStyle; the value shown comes from the
 * ValueProvider, else the item's info.
 */
public abstract class InfoItemViewProvider implements InfoItemAdapter.FillItemViewProvider {

	public interface ValueProvider{
		public CharSequence getValue(InfoItem item);
	}

	protected ValueProvider mValueProvider;
	/**
	 * Recycled views were made by the style in use when they were created, so change the style
	 * before the first getView.
	 */
	protected LayoutStyle mLayoutStyle = new ProviderLayoutStyle();
	protected boolean mReadOnly;

	public InfoItemViewProvider(ValueProvider valueProvider){
		mValueProvider = valueProvider;
	}

	public InfoItemViewProvider setLayoutStyle(LayoutStyle layoutStyle){
		mLayoutStyle = layoutStyle;
		return this;
	}

	public InfoItemViewProvider setReadOnly(boolean readOnly){
		mReadOnly = readOnly;
		return this;
	}

	public CharSequence getValue(InfoItem item){
		// With no ValueProvider, the item's own info is shown.
		return mValueProvider != null ? mValueProvider.getValue(item) : item.mInfo;
	}

	@Override
	public View getView(int position, InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
		if(convertView == null){
			convertView = mLayoutStyle.createView(parent.getContext());
		}
		mLayoutStyle.bindView(convertView, item, getValue(item), mReadOnly);
		return convertView;
	}
}
