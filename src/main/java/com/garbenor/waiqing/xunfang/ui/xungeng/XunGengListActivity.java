/*
 * Lists XunGengData entries loaded through the "/patrol/api/index" list runner, with a search bar
 * whose changes restart the refresh. Tapping an entry opens XunGengDetailExActivity with that
 * entry. Each finished refresh saves the view_com and view_dept flags from the response into
 * shared preferences, under the keys that XunGengFunctionConfiguration.onCreateFilterItems reads.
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
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class XunGengListActivity extends ListItemActivity<XunGengData> implements SearchBarPlugin.SearchBarFilter{
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mHasTitle = false;
		// The layout depends on whether the activity runs on its own or is hosted inside a parent
		// activity.
		if(getParent() == null){
			attribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		}else{
			attribute.mActivityLayoutId = R.layout.xunfang_xungeng_pulltorefresh;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers the runner for the same code that onGetLoadEventCode returns, so list loads
		// for this screen are parsed into XunGengData items.
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/index", new SimpleGetListRunner("/patrol/api/index", XunGengData.class));
		registerPlugin(new SearchBarPlugin().setHint(getString(R.string.xunfang_xungen_inputpeopelname)).setFilter(this));
	}

	@Override
	protected SetBaseAdapter<XunGengData> onCreateSetAdapter() {
		return new InnerAdapter();
	}

	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	public String onGetLoadEventCode() {
		return "/patrol/api/index";
	}
	
	@Override
	public void onFilter(String filterText) {
		// The filter text is not used here; each change just starts a new refresh.
		startRefresh();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		Bundle bundle = new Bundle();
		// The item is cast to Serializable, so XunGengData must implement it for the detail screen
		// to receive it.
		bundle.putSerializable("data", (Serializable)item);
		SystemUtils.launchActivity(this, XunGengDetailExActivity.class,bundle);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		
    	JSONObject jo = event.findReturnParam(JSONObject.class);
    	// Saves both flags when either key is present. optBoolean gives false for a missing key,
    	// so a response with only view_com true stores com as true and dept as false.
    	if(jo != null && (jo.has("view_com") || jo.has("view_dept"))){
    		WQSharedPreferenceDefine.setBooleanValue("xungeng_member_view_com", jo.optBoolean("view_com"));
    		WQSharedPreferenceDefine.setBooleanValue("xungeng_member_view_dept", jo.optBoolean("view_dept"));
    	}
	}
	
	private static class InnerAdapter extends SetBaseAdapter<XunGengData>{
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = buildConvertView(Holder.class, convertView, parent.getContext(), R.layout.xunfang_xungeng_adapter_list);
            // The view tag holds the Holder bound by buildConvertView, so a recycled view keeps
            // its bound fields.
            Holder holder = (Holder)convertView.getTag();
            XunGengData item = (XunGengData)getItem(position);
            holder.update(item);
            return convertView;
        }
    }

    private static class Holder{
        @ViewInject(idString="name")
        public TextView name;
        @ViewInject(idString="shoulddaka")
        public TextView shoulddaka;
        @ViewInject(idString="nowdaka")
        public TextView nowdaka;
        
        public void update(XunGengData item){
            name.setText(item.name);
            // Shows the expected count and the completed count as plain numbers.
            shoulddaka.setText(String.valueOf(item.count_number));
            nowdaka.setText(String.valueOf(item.now_number));
        }
    }
	
}
