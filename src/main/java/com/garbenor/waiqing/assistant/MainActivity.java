/*
 * Hosts the assistant screen: a list with a header placeholder, plugins that load, show, dictate
 * and search, a search button that opens a web manual page, and a back button routed to the show
 * plugin. com_id and user come from the launch intent and are read only later, when the search
 * button is clicked.
 */
package com.garbenor.waiqing.assistant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.assistant.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.assistant.http.HttpUrls;
import com.garbenor.waiqing.assistant.http.Module;

public class MainActivity extends BaseActivity {

	private String com_id;
	private String user;
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mToastManager.setToastCreator(new ToastManager.ToastCreator() {
			
			@Override
			public Toast createToast(Context context, CharSequence text, int duration) {
				// The duration argument is ignored, so every toast is short and centred.
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				return toast;
			}
		});
		
		ListView listview = (ListView) findViewById(R.id.listview);
		// Inflated with the list as parent but not attached, then added as a header, so item
		// positions in the list start after it.
		View headerplacehoder = getLayoutInflater().inflate(R.layout.view_header_placeholder, listview, false);
		listview.addHeaderView(headerplacehoder);
		
		registerPlugin(new AssistantDataPlugin());
		registerPlugin(new AssistantShowPlugin());
		registerPlugin(new IflytekPlugin());
		registerPlugin(new AssistantSearchPlugin());
		registerPlugin(new ScrollTopViewMovePlugin(listview, findViewById(R.id.header_logo), findViewById(R.id.header), headerplacehoder, null).setNeedMinShowHight((int) getResources().getDimension(R.dimen.top_horizontalbar_hight)));
		
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The break means only the first AssistantSearchPlugin is used; with none
				// registered, nothing opens.
				for(AssistantSearchPlugin asp:getPlugins(AssistantSearchPlugin.class)){
					StringBuffer sb = new StringBuffer();
					if(!TextUtils.isEmpty(com_id)){
						sb.append("?com_id="+com_id+"&user="+user);
					}
					Module module = asp.getSelect();
					String url = HttpUrls.HostDIR + "/web/helper/manual/index"+sb.toString();
					// A null module or id "0" keeps the index page; otherwise is_free picks the
					// list page, e.g. com_id 7, user u and free module 12 give HostDIR +
					// /web/helper/manual/freeList?com_id=7&user=u&module_id=12, and without com_id
					// freeList?module_id=12.
					if(module != null && !module.getId().equals("0")){
						if("1".equals(module.is_free)){
							url = HttpUrls.HostDIR + "/web/helper/manual/freeList"+sb.toString()+(sb.length() > 0?"&":"?")+"module_id="+module.getId();
						}else{
							url = HttpUrls.HostDIR + "/web/helper/manual/lawList"+sb.toString()+(sb.length() > 0?"&":"?")+"module_id="+module.getId();
						}
					}
					SystemUtils.launchActivity(MainActivity.this, MainWebSearchActivity.class, MainWebSearchActivity.buildLaunchBundle(url, false));
					break;
				}
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		com_id = getIntent().getStringExtra("com_id");
		user = getIntent().getStringExtra("user");
	}
	
	@Override
	public void onBackPressed() {
		// Default back handling is not called here; each AssistantShowPlugin's backpress decides
		// what back does.
		for(AssistantShowPlugin asp:getPlugins(AssistantShowPlugin.class)){
			asp.backpress();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the centred toast creator set in onCreate once the activity is gone.
		mToastManager.setToastCreator(null);
	}

}
