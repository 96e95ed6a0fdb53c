/*
 * Lists patrol exception records loaded through the "/patrol/api/anomalyl" event, whose runner
 * parses each item into XunGengException. A tab button opens XunGengExceptionFillActivity, and
 * when the "/patrol/api/savenomal" save event ends the list reloads. Tapping a row passes the
 * record as the "data" extra to XunGengExceptionDetailActivity. InnerAdapter and Holder draw each
 * row: avatar, user, time, a status colored by check, location, description and up to twelve
 * thumbnails in three rows of four.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class XunGengExceptionListActivity extends ListItemActivity<XunGengException> implements TabButtonClickActivityPlugin{
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		baseAttribute.mTitleTextStringId = R.string.xunfang_xungen_exception_recorde;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTabButtonAdapter().addItem(R.string.xunfang_xungen_exception, R.drawable.xun_bt_tababnormal);
		registerPlugin(this);

		// The runner is registered here so the code returned by onGetLoadEventCode has a handler
		// that fetches and parses the list.
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/anomalyl", 
				new SimpleGetListRunner("/patrol/api/anomalyl", XunGengException.class));
		// Listening to the save event lets onEventRunEnd reload the list after a new report is
		// submitted.
		addAndManageEventListener("/patrol/api/savenomal");
		// The callback ignores the result; the fill screen later reads
		// XLocationManager.getLastKnownLocation for the point chooser's coordinates.
		XLocationManager.requestGetLocation(new XLocationManager.OnGetLocationListener() {
			@Override
			public void onGetLocationFinished(XLocation xLocation,
					boolean bSuccess) {
			}
		}, true);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/patrol/api/savenomal")){
			startRefresh();
		}
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,
			TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		SystemUtils.launchActivity(this, XunGengExceptionFillActivity.class);
		return true;
	}
	
	@Override
	protected SetBaseAdapter<XunGengException> onCreateSetAdapter() {
		return new InnerAdapter();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object view, View item) {
		super.onItemClick(parent, view, item);
		Bundle bundle = new Bundle();
		// The clicked object is the list item itself; being Serializable it can travel in the
		// bundle to the detail screen.
		bundle.putSerializable("data", (XunGengException)view);
		SystemUtils.launchActivity(this, XunGengExceptionDetailActivity.class, bundle);
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "/patrol/api/anomalyl";
	}
	
	private static class InnerAdapter extends SetBaseAdapter<XunGengException>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout is built or reused with a Holder tag whose views are matched by the
			// ViewInject id strings.
			convertView = buildConvertView(Holder.class, convertView, parent.getContext(), R.layout.xunfang_xungeng_adapter_exception);
			Holder holder = (Holder) convertView.getTag();
			holder.update((XunGengException) getItem(position));
			return convertView;
		}
	}
	
	private static class Holder{
		public @ViewInject(idString="head") ImageView head;
		public @ViewInject(idString="name") TextView name;
		public @ViewInject(idString="time") TextView time;
		public @ViewInject(idString="status") TextView status;
		
		public @ViewInject(idString="location") TextView location;
		public @ViewInject(idString="content") TextView content;
		
		public @ViewInject(idString="subview1") LinearLayout subview1;
		public @ViewInject(idString="subview2") LinearLayout subview2;
		public @ViewInject(idString="subview3") LinearLayout subview3;
		
		public void update(XunGengException data){
			XApplication.setBitmap(head, data.avatar, R.drawable.avatar_user);
			
			name.setText(data.username);
			time.setText(data.time());
			status.setText(data.status());
			// Colors follow the same check values as status(): 1 green, 2 a fixed ARGB value,
			// anything else red.
			if(data.check == 1){
				status.setTextColor(WUtils.getColor(R.color.green));
			}else if(data.check == 2){
				status.setTextColor(0xff59a6e2);
			}else{
				status.setTextColor(WUtils.getColor(R.color.red));
			}
			location.setText(data.name);
			content.setText(data.content);
			
			// All three rows start hidden so a reused view shows only the rows this record needs.
			subview1.setVisibility(View.GONE);subview2.setVisibility(View.GONE);subview3.setVisibility(View.GONE);
			int index = 0,layoutIndex = 0;
			LinearLayout subview = null;
			// Picture index picks row and slot in groups of four: 0-3 go to subview1, 4-7 to
			// subview2, 8-11 to subview3; index 5, for example, lands in subview2 child 1.
			for(String url : data.pics){
				subview = null;
				if(index < 4){
					subview = subview1;
					layoutIndex = index;
					subview1.setVisibility(View.VISIBLE);
				}else if(index < 8){
					subview = subview2;
					layoutIndex = index - 4;
					subview2.setVisibility(View.VISIBLE);
				}else if(index < 12){
					subview = subview3;
					layoutIndex = index - 8;
					subview3.setVisibility(View.VISIBLE);
				}
				
				ImageView iv = (ImageView) subview.getChildAt(layoutIndex);
				iv.setVisibility(View.VISIBLE);
				XApplication.setBitmap(iv, url, R.drawable.default_add_photo);
				
				++index;
			}
			// Unused slots in the last row reached are made INVISIBLE, not GONE, so shown
			// thumbnails keep their places; with 6 pictures index ends at 6 and subview2 children
			// 2 and 3 are hidden. With none, all four slots of subview1 are hidden while that row
			// stays GONE.
			if(index <= 3){
				for(;index <= 3;++index){
					subview1.getChildAt(index).setVisibility(View.INVISIBLE);
				}
			}else if(index <= 7){
				for(;index <= 7;++index){
					subview2.getChildAt(index - 4).setVisibility(View.INVISIBLE);
				}
			}else if(index <= 11){
				for(;index <= 11;++index){
					subview3.getChildAt(index - 8).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
