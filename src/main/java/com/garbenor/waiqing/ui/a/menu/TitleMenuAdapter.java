/*
 * List adapter for title-menu strings that colors the selected item red and every other item
 * black. It also lets a registered displayer draw a particular item instead of the plain text.
 * Items and displayers are given as string resource ids and resolved to text first, so displayer
 * lookups match on that resolved string.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class TitleMenuAdapter extends SetBaseAdapter<String>{

	private HashMap<String, MenuDisplayer> mMapItemToDisplayer = new HashMap<String, TitleMenuAdapter.MenuDisplayer>();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_titlemenu);
		}
		TextView textView = (TextView) convertView;
		String item = (String) getItem(position);
		if(isSelected(item)){
			SystemUtils.setTextColorResId(textView, R.color.red);
		}else{
			SystemUtils.setTextColorResId(textView, R.color.normal_black);
		}
		// An item with no registered displayer shows its own text; a registered displayer has to
		// set the text itself.
		MenuDisplayer displayer = mMapItemToDisplayer.get(item);
		if(displayer == null){
			textView.setText(item);
		}else{
			displayer.onDisplay(item, textView);
		}
		return convertView;
	}
	
	public void registerMenuDisplayer(int itemresid,MenuDisplayer displayer){
		mMapItemToDisplayer.put(WUtils.getString(itemresid), displayer);
	}
	
	public void addItem(int itemresid){
		addItem(WUtils.getString(itemresid));
	}
	
	public static interface MenuDisplayer{
		public void onDisplay(String item,TextView textView);
	}
}
