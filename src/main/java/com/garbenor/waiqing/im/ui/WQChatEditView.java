/*
 * Chat input view that registers a send-button show handler over the send and add buttons, and
 * lays out the extra-plugins pager as grids with four fixed columns.
 */
package com.garbenor.waiqing.im.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garbenor.core.R;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.im.ui.XChatEditView;
import com.garbenor.utils.SystemUtils;

import java.util.List;

public class WQChatEditView extends XChatEditView {

	public WQChatEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WQChatEditView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Both constructors call this after super(...), so each construction path registers the
	 * handler once.
	 */
	private void init(){
		registerSendBtnShowHandler(new SimpleSendBtnShowHandler(
				findViewById(R.id.btnSend), findViewById(R.id.btnAdd)));
	}
	
	@Override
	protected MorePagerAdapter onCreateMorePagerAdapter(List<SendPlugin> listPlugin) {
		// The view itself is passed as the item click listener for the plugin grids.
		return new WQMorePagerAdapter(listPlugin, this);
	}
	
	private static class WQMorePagerAdapter extends MorePagerAdapter{

		public WQMorePagerAdapter(List<SendPlugin> listPlugins, AdapterView.OnItemClickListener listener) {
			super(listPlugins, listener);
		}

		@Override
		public GridView onCreateGridView(Context context) {
			GridView gridView = new GridView(context);
			// The padding variable is reused: 4dp here for the vertical spacing, then 10dp below
			// for the side padding.
			int padding = SystemUtils.dipToPixel(context, 4);
			gridView.setColumnWidth(SystemUtils.dipToPixel(context, 70));
			gridView.setNumColumns(4);
			gridView.setVerticalSpacing(padding);
			// A zero cache hint and a transparent selector leave no highlight behind pressed or
			// scrolled cells.
			gridView.setCacheColorHint(0);
			gridView.setSelector(new ColorDrawable(0));
			// With STRETCH_SPACING the leftover width goes into the gaps: four 70dp columns plus
			// 20dp of side padding need 300dp, and anything wider only widens the spacing.
			gridView.setStretchMode(GridView.STRETCH_SPACING);
			padding = SystemUtils.dipToPixel(context, 10);
			gridView.setPadding(padding, SystemUtils.dipToPixel(context, 8), padding, 0);
			return gridView;
		}
		
	}
}
