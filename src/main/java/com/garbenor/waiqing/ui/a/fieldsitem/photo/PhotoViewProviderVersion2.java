package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.view.View;

import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

/**
 * Photo row of the second version's fill/detail screens: no dividers above or below; the screen
 * leaves the gaps between rows.
 */
public class PhotoViewProviderVersion2 extends PhotoViewProvider{
	
	/**
	 * With no creator, the adapter comes from the creator in UIParam or is a plain PhotoAdapter.
	 */
	public PhotoViewProviderVersion2() {
		this(null);
	}

	public PhotoViewProviderVersion2(PhotoAdapterCreator creator) {
		super(creator);
	}

	@Override
	protected void updateSeperator(int position, View view, InfoItemAdapter adapter) {
		View viewTopLine = view.findViewById(R.id.viewTopLine);
		View viewSeperator = view.findViewById(R.id.viewSeperator);
		if(viewTopLine != null){
			viewTopLine.setVisibility(View.GONE);
		}
		if(viewSeperator != null){
			viewSeperator.setVisibility(View.GONE);
		}
	}
}
