/*
 * Shows a pull-to-refresh grid of signatures loaded from "/cases/signature/uselist" and returns
 * the user's pick to the caller through setResult. When the "type" input value is "2", several
 * signatures can be picked; otherwise only one. Earlier picks passed in by the caller are restored
 * in onPostCreate. Each click changes the selection held by the shared SingnatureAdapter and then
 * calls checkEmpty to update the confirm button. In the multi-select mode a title button opens a
 * signed web page for writing a new signature, and a successful return from that page reloads the
 * list.
 */
package com.garbenor.waiqing.xunfang.casex.singature;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin.LoadEventParamProvider;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public class SingatureListActivity extends PullToRefreshActivity 
									implements LoadEventParamProvider,OnClickListener{
	
	public static final String Extra_Use = "extra_use";
	
	/**
	 * Holds the selection state; it is created in onCreateAdapter and read by the click handlers,
	 * checkEmpty and onPostCreate.
	 */
	SingnatureAdapter mSingnatureAdapter;
	TextView button;
	View mSureView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerPlugin(new InputHttpValueActivityPlugin());
        // The runner is registered under the same code the pull-to-refresh plugin loads with, so
        // each refresh issues a GET to this path and parses the reply into a list of Singature
        // objects.
        mEventManager.registerEventRunner("/cases/signature/uselist", 
                new SimpleGetListRunner("/cases/signature/uselist",Singature.class));
        registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mSingnatureAdapter)
        							.setLoadEventCode("/cases/signature/uselist")
        							.setLoadEventParamProvider(this));
        
        XUtils.setTitleBackText(getButtonBack(), R.string.back);
        setBackView(R.id.back);
        // Only the multi-select mode ("2") offers the button for writing a new signature.
        if(isSign()){
        	addTextButtonInTitleRight(R.string.case_sign_new);
        }
        button = new TextView(this);
        button.setGravity(Gravity.CENTER);
        button.setText(R.string.sure);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        button.setBackgroundColor(0xff59a6e2);
        // Despite its name, this value is the button height: 50dp converted to pixels, used with
        // full width as the button's layout size.
        int padding = SystemUtils.dipToPixel(this, 50);
  		((LinearLayout)findViewById(R.id.pcontent)).addView(button,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding));
        button.setOnClickListener(this); 
	}
	
	public void setBackView(int id){
		findViewById(id).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });
	}
	
	/**
	 * Enables the confirm button when the adapter reports a selected item and disables it
	 * otherwise. It runs after every selection change and once after earlier picks are restored.
	 */
	public void checkEmpty(){
		Singature sig = mSingnatureAdapter.getSelectItem();
		setViewEnable(button, sig != null);
	}
	
	/**
	 * A null view is ignored. The disabled state uses the lighter 0xff69b6f2 background, and the
	 * enabled state uses the same 0xff59a6e2 that onCreate sets.
	 */
	public static void setViewEnable(View v,boolean enable){
		if(v != null){
			if(enable){
				v.setEnabled(true);
				v.setBackgroundColor(0xff59a6e2);
			}else{
				v.setEnabled(false);
				v.setBackgroundColor(0xff69b6f2);
			}
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		try {
			ServerInfo info = WQApplication.requestGetServerInfo(false);
			String user = IMKernel.getLocalUser();
			String com_id = info.com_id;
			// Converts the application's corrected clock from milliseconds to whole seconds; for
			// example, 12345678 ms becomes "12345".
			String timestamp = String.valueOf(XApplication.getFixSystemTime() / 1000l);
			String str = "YOUR_SIGNATURE_SALT"+com_id+user+timestamp;
			// The sign value is the MD5 of a fixed prefix followed by com_id, user and timestamp,
			// in that order; the same three values are also sent in the query.
			String sign = Encrypter.encryptByMD5(str);
			StringBuilder sb = new StringBuilder(info.url+"/webview/cases/signatureWrite/edit").append("?");
			sb.append("user="+user);
			sb.append("&com_id="+com_id);
			sb.append("&time="+timestamp);
			sb.append("&sign="+sign);
			// Request code 1 is the code onActivityResult checks before reloading the list.
			SystemUtils.launchActivityForResult(this, SignWebViewActivity.class,
					WebViewActivity.buildLaunchBundle(sb.toString(), false), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
 	public void onClick(View v) {
 		if(button == v){
 			if (isSign()) {
 				Collection<Singature> sigs = mSingnatureAdapter.getAllSelectItem();
 				if (sigs != null && sigs.size() > 0) {
 					JSONArray jsonarray = new JSONArray();
 					for (Singature sig : sigs) {
 						// A signature without a type gets this screen's input "type" before it is
 						// returned.
 						if (TextUtils.isEmpty(sig.type)) {
 							sig.type = getType();
						}
 						jsonarray.put(sig.getId());
 					}
 					// The result id is a JSON array of the picked ids; for example, picks with ids
 					// a and b give ["a","b"]. The object holds a list of the picked signatures.
 					DataContext context = new DataContext(jsonarray.toString());
 					context.object = new ArrayList<Singature>(sigs);
 					Intent data = new Intent();
 					data.putExtra("result", context);
 					setResult(RESULT_OK, data);
 					finish();
 				}
			}else{
				Singature sig = mSingnatureAdapter.getSelectItem();
				if (sig != null) {
					if (TextUtils.isEmpty(sig.type)) {
 						sig.type = getType();
					}
					// In single-select mode the result id is the plain id of the one picked
					// signature, and the object is that signature itself.
					DataContext context = new DataContext(sig.getId());
					context.object = sig;
					Intent data = new Intent();
					data.putExtra("result", context);
					setResult(RESULT_OK, data);
					finish();
				}
			}
 		}
 	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		// The title falls back from the "title" extra to the "id" extra, and stays null if neither
		// extra is set.
		attribute.mTitleText = getIntent().getStringExtra("title");
		if(attribute.mTitleText == null){
			attribute.mTitleText = getIntent().getStringExtra("id");
		}
		attribute.mActivityLayoutId = R.layout.pulltorefresh_dialog_activity;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Picks passed in by the caller, either one Singature or a List of them, are preselected
		// before the button state is computed.
		DataContext context = WUtils.getInputFindResult(this);
		if(context != null){
			if (context.object instanceof Singature) {
				Singature sig = (Singature) context.object;
				if (sig != null) {
					mSingnatureAdapter.addSelectItem(sig);
				}
			} else if (context.object instanceof List<?>) {
				List<Singature> sigs = (List<Singature>) context.object;
				for (Singature singature : sigs) {
					mSingnatureAdapter.addSelectItem(singature);
				}
			}
        }
		checkEmpty();
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Wraps the adapter in a three-column grid with 8dp gaps in both directions. The select
		// mode is fixed here from the "type" input.
		int space = SystemUtils.dipToPixel(this, 8);
		mSingnatureAdapter = new SingnatureAdapter();
		if (isSign()) {
			mSingnatureAdapter.setMultiSelectMode();
		}else{
			mSingnatureAdapter.setSingleSelectMode();
		}
		return new GridAdapterWrapper(mSingnatureAdapter, 3)
		.setOnGridItemClickListener(this)
		.setHorizontalSpace(space)
		.setVerticalSpace(space);
	}

	private boolean isSign(){
		// Calling equals on "2" keeps this false when the type value is null.
		return "2".equals(getType());
	}
	
	public String getType(){
		return ActivityValueTransfer.getInputHttpValue(this, "type");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		doItemClicked(item);
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper parent, View v,int pos) {
		super.onGridItemClicked(parent, v, pos);
		doItemClicked(parent.getItem(pos));
	}
	
	/**
	 * Non-Singature items are ignored. In multi-select mode a click toggles the item; in
	 * single-select mode it always calls addSelectItem.
	 */
	private void doItemClicked(Object item){
		if (item instanceof Singature) {
			Singature sig = (Singature) item;
			if (isSign()) {
				if (mSingnatureAdapter.isSelected(sig)) {
					mSingnatureAdapter.removeSelectItem(sig);
				}else{
					mSingnatureAdapter.addSelectItem(sig);				
				}
			}else{
				mSingnatureAdapter.addSelectItem(sig);
			}
			checkEmpty();
		}
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// The load parameters are built by WUtils from this activity.
		return WUtils.buildHttpValuesByPlugin(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the page opened with request code 1 reloads the list.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				startRefresh();
			}
		}
	}
}
