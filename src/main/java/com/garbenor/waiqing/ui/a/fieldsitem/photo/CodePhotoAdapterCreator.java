package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.PhotoAdapter;

/**
 * Coded photos: after the add cell comes one more "coded photo" cell (enter a code first, then take
 * the picture; the code is printed on the watermark)
 */
public class CodePhotoAdapterCreator implements PhotoViewProvider.PhotoAdapterCreator{

	@Override
	public PhotoAdapter onCreatePhotoAdapter() {
		return new CodePhotoAdapter();
	}
	
	/**
	 * Adds one more cell after the add cell. It shows only while the add cell is shown.
	 */
	private static class CodePhotoAdapter extends PhotoAdapter{
		
		@Override
		public int getCount() {
			int count = super.getCount();
			// The code cell follows the add cell, so it shows only while the add cell does.
			if(count > getRealCount()){
				count++;
			}
			return count;
		}
		
		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			// Position realCount is the add cell, so realCount + 1 is the code cell. It is built
			// from the add cell's view, with only the icon swapped for the scan image.
			if(pos == getRealCount() + 1){
				view = super.getView(getRealCount(), view, parent);
				ImageView imageView = (ImageView) view.findViewById(R.id.ivPic);
				imageView.setImageResource(R.drawable.ic_scan);
				return view;
			}
			return super.getView(pos, view, parent);
		}
	}
}
