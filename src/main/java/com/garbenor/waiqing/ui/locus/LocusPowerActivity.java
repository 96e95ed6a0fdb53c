/*
 * Table screen listing one user's records for a single day from "/loc/Locus/Powerlist". onCreate
 * registers GetRunner and a plugin that sends the uid from the "id" extra and the day from
 * getTime. GetRunner parses the title row and list rows and works out each row's height
 * off-screen. It returns the items and then the titles. onGetEventSuccess copies the titles into
 * the adapter before the base class handles the event, so the column count and header are ready.
 * PowerAdapter renders row -1 as the header and the other rows from each item's cell list.
 */
package com.garbenor.waiqing.ui.locus;

import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.table.TableBaseActivity;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocusPowerActivity extends TableBaseActivity{
	
	private PowerAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner("/loc/Locus/Powerlist", new GetRunner());
		
		// mAdapter is assigned in the same expression so onGetEventSuccess can fill its titles
		// later.
		setSimpleInfo("/loc/Locus/Powerlist", mAdapter = new PowerAdapter(), null);
		
		registerPlugin(new SimpleHttpParamActivityPlugin("uid", 
				getIntent().getStringExtra("id")).addKeyValue("day", String.valueOf(getTime())));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		
		ba.mActivityLayoutId = R.layout.locus_power_activity;
		
		ba.mTitleText = getIntent().getStringExtra("name") + getString(R.string.locus_power) + 
				"(" + DateFormatUtils.format(getTime(), DateFormatUtils.getBarsYMd()) + ")";
	}
	
	/**
	 * The keys must match the extras read by onCreate ("id"), onInitAttribute ("name") and getTime
	 * ("time").
	 */
	static Bundle buildLaunchBundle(String id,String name,long day){
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("name", name);
		bundle.putLong("time", day);
		return bundle;
	}
	
	public long getTime(){
		// Without a "time" extra the current fixed system time is used; either value is normalized
		// to that day's zero-clock value.
		return WUtils.getDayZeroClockSecond(
				getIntent().getLongExtra("time", XApplication.getFixSystemTime()));
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onGetEventSuccess(Event event) {
		if(event.isSuccess()){
			// Cleared before adding so a reload replaces the titles instead of appending. Index 1
			// is the title list, the second value GetRunner returns.
			mAdapter.mTitles.clear();
			mAdapter.mTitles.addAll((List<String>)event.getReturnParamAtIndex(1));
		}
		super.onGetEventSuccess(event);
	}
	
	@Override
	protected ChooseYMDateBar onCreateChooseDateBar() {
		// No date bar is created, so the day comes only from the launch intent.
		return null;
	}
	
	private static class PowerAdapter extends TableSetAdapter<PowerItem>{

		private List<String> mTitles = new ArrayList<String>();
		
		@Override
		public int getColumnCount() {
			// The column count follows the title count, so the header drives how many cells of
			// each row appear.
			return mTitles.size();
		}
		
		@Override
		public View getView(int row, int column, View convertView,
				ViewGroup parent) {
			// Padding and text size are set on every call because recycled views pass through
			// here. The 14sp size must equal the one GetRunner measures with, or precomputed
			// heights will not fit.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.common_adapter_table_item);
			}
			updateCommonUI(convertView, row, column);
			TextView tv = (TextView)convertView.findViewById(R.id.tv);
			int padding = WUtils.dipToPixel(6);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Row -1 is the header row; column -1 has no text set here and gets zero width from
			// getWidth.
			if(row == -1){
				SystemUtils.setTextColorResId(tv, R.color.normal_black);
				if(column >= 0){
					tv.setText(WUtils.getItem(column, mTitles));
				}
			}else{
				PowerItem item = (PowerItem)getItem(row);
				if(column >= 0){
					tv.setText(WUtils.getItem(column, item.items));
				}
			}
			return convertView;
		}
		
		@Override
		public int getWidth(int columnIndex) {
			if(columnIndex == -1){
				return 0;
			}else{
				String name = WUtils.getItem(columnIndex, mTitles);
				if(!TextUtils.isEmpty(name)){
					// The location column is 140dp, the same width GetRunner lays its cells out
					// at; widths here and there must agree.
					if(name.equals(WUtils.getString(R.string.location))){
						return WUtils.dipToPixel(140);
					}
				}
			}
			return super.getWidth(columnIndex);
		}
		
		@Override
		public int getHeight(int rowIndex) {
			// Data rows use the height precomputed in GetRunner; the header row keeps the base
			// height.
			if(rowIndex >= 0){
				return ((PowerItem)getItem(rowIndex)).height;
			}
			return super.getHeight(rowIndex);
		}
	}
	
	private static class GetRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			JSONObject jsonObj = doPost(event,"/loc/Locus/Powerlist", 
					new RequestParams(event.findParam(HashMap.class)));
			List<PowerItem> items = new ArrayList<PowerItem>();
			// The titles are parsed first because each cell's layout width depends on the title of
			// its column.
			List<String> listTitle = JsonParseUtils.parseArrays(jsonObj,"title",String.class);
			
			if(jsonObj.has("list")){
				JSONArray array = jsonObj.getJSONArray("list");
				int count = array.length();
				// An off-screen copy of the table item layout gives a TextPaint with the same
				// typeface, set to 14sp as in getView.
				TextView tv = (TextView)SystemUtils.inflate(XApplication.getApplication(), 
						R.layout.common_adapter_table_item).findViewById(R.id.tv);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				TextPaint tp = tv.getPaint();
				for(int i = 0;i < count;++i){
					PowerItem item = new PowerItem();
					item.items = JsonParseUtils.parseArrays(array.getJSONArray(i), String.class);
					
					// columnindex pairs each cell with the title at the same position to choose
					// its width.
					int columnindex = 0;
					for(String str : item.items){
						StaticLayout layout = createStaticLayout(str, tp, 
								WUtils.getString(R.string.location).equals(
								WUtils.getItem(columnindex, listTitle)) ? 
								WUtils.dipToPixel(140) : WUtils.dipToPixel(85));
						if(layout.getHeight() > item.height){
							item.height = layout.getHeight();
						}
						++columnindex;
					}
					// The row height is the tallest cell plus 12dp, with a floor of 50dp. Example:
					// a tallest cell of 30dp gives 42dp, raised to 50dp; a 60dp cell gives 72dp.
					item.height += WUtils.dipToPixel(12);
					if(item.height < WUtils.dipToPixel(50)){
						item.height = WUtils.dipToPixel(50);
					}
					items.add(item);
				}
			}
			// Items come first and titles second; onGetEventSuccess depends on this order when it
			// reads index 1.
			event.addReturnParam(items);
			event.addReturnParam(listTitle);
			event.setSuccess(true);
		}
		
		private StaticLayout createStaticLayout(CharSequence source,TextPaint textPaint,int wid){
			// Wraps at the given width with normal alignment, spacing multiplier 1, 1px extra
			// spacing and font padding included.
			return new StaticLayout(source, textPaint, wid, Layout.Alignment.ALIGN_NORMAL, 1F, 1F, true);
		}
	}
	
	private static class PowerItem{
		/**
		 * Defaults to an empty list, and height starts at 0 until GetRunner measures the row.
		 */
		List<String> items = Collections.emptyList();
		int height;
	}
}
