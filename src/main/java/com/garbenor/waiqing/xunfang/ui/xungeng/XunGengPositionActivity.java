/*
 * Lists patrol points loaded under "/patrol/api/pointShow", with a search bar and an add button.
 * The add row is hidden at start and shown only when a refresh response sets "add_point". A search
 * change, or a successful "/patrol/api/savePoint" event, restarts the refresh. Tapping a point
 * copies it into a XunGengDaka and opens XunGengPositionEditActivity with that copy and the
 * current add_point flag. The add button opens XunGengDakaActivity in add mode.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.NoResultTextProvider;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing_xunfang.R;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class XunGengPositionActivity extends ListItemActivity<XunGengPosition>
	implements SearchBarPlugin.SearchBarFilter,TabButtonClickActivityPlugin{

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.xunfang_xungen_position;
		ba.mActivityLayoutId = R.layout.xunfang_xungeng_pulltorefresh_tabbutton;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The provider is set before super.onCreate, so the base class has it from the start.
		setNoResultTextProvider(new NoResultTextProvider() {
			@Override
			public CharSequence onBuildNoResultText(BaseActivity activity) {
				// The empty-list message is the prefix string followed by the point-type name.
				return getString(R.string.no_result_prefix)+getString(R.string.xunfang_xungen_xungengposition);
			}
		});
		super.onCreate(savedInstanceState);
		// The activity registers itself as a plugin to receive onTabButtonClicked.
		registerPlugin(this);
		// This adds the single add button. Its row is hidden until a refresh allows adding points.
		getTabButtonAdapter().addItem(R.string.xunfang_xungen_addposition,R.drawable.case_bt_newpt);
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/pointShow", 
				new SimpleGetListRunner<XunGengPosition>("/patrol/api/pointShow", XunGengPosition.class));
		// Each filter change calls onFilter, which refreshes the whole list.
		registerPlugin(new SearchBarPlugin().setSearchKey("title").setHint(getString(R.string.xunfang_xungen_inputpositionname))
				.setFilter(this));
		addAndManageEventListener("/patrol/api/savePoint");
		// Any successful save of a point reloads the list, so an edit made elsewhere shows up on
		// return.
		registerActivityEventHandler("/patrol/api/savePoint", new BaseActivity.ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				if(event.isSuccess()){
					startRefresh();
				}
			}
		});
		// the add button row stays hidden until the server allows adding points
		findViewById(R.id.hlv).setVisibility(View.GONE);
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter tba,
			TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		Bundle bundle = new Bundle();
		// Tells XunGengDakaActivity to open in add mode.
		bundle.putBoolean("XUNGENG_TYPE_ADD", true);
		SystemUtils.launchActivity(this, XunGengDakaActivity.class, bundle);
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	protected SetBaseAdapter<XunGengPosition> onCreateSetAdapter() {
		return new InnerAdapter();
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	@Override
	public String onGetLoadEventCode() {
		// This code must match the runner registered in onCreate, or list loads have nothing to
		// run them.
		return "/patrol/api/pointShow";
	}

	@Override
	public void onFilter(String text) {
		startRefresh();
	}
	
	/**
	 * Holds the last value from a successful refresh. It is false until then and is passed on to
	 * the edit screen.
	 */
	boolean add_point;
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		XunGengPosition position = (XunGengPosition) item;
		Bundle bundle = new Bundle();
		// The point's fields are copied one by one into a new XunGengDaka, which is what the edit
		// screen takes under "datax".
		XunGengDaka daka = new XunGengDaka(position.number);
		daka.number = position.number;
		daka.name = position.name;
		daka.address = position.address;
		daka.latitude = position.latitude;
		daka.longitude = position.longitude;
		daka.dept_name = position.dept_name;
		bundle.putSerializable("datax", daka);
		bundle.putBoolean("add_point", add_point);
		SystemUtils.launchActivity(this, XunGengPositionEditActivity.class, bundle);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// The same refresh event also carries the raw response object, which holds the
			// add_point flag.
			JSONObject obj = event.findReturnParam(JSONObject.class);
			// optBoolean gives false when the key is absent, which hides the add row.
			add_point = obj.optBoolean("add_point");
			if(add_point){
				findViewById(R.id.hlv).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.hlv).setVisibility(View.GONE);
			}
		}
	}
	
	private static class InnerAdapter extends SetBaseAdapter<XunGengPosition>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			XunGengPosition data = (XunGengPosition) getItem(position);
			convertView = buildConvertView(Holder.class, convertView, 
					parent.getContext(), R.layout.xunfang_xungeng_adapter_position);
			Holder holder = (Holder) convertView.getTag();
			holder.update(data);
			return convertView;
		}
		
	}
	
	private static class Holder{
		@ViewInject(idString="number")
		public TextView number;
		@ViewInject(idString="location_name")
		public TextView location_name;
		@ViewInject(idString="location_address")
		public TextView location_address;
		@ViewInject(idString="location_orgnize")
		public TextView location_orgnize;
		
		/**
		 * Maps point fields to the row. The point's name goes into location_name and dept_name
		 * into location_orgnize.
		 */
		public void update(XunGengPosition position){
			this.number.setText(position.number);
			this.location_name.setText(position.name);
			this.location_address.setText(position.address);
			this.location_orgnize.setText(position.dept_name);
		}
	}
}
