/*
 * Hosts a web page with a search plugin and switches its top bar between two states: a search
 * input, or a title with a back button. The state depends on whether a URL contains the manual
 * index path under HttpUrls.HostDIR. onCreate picks the starting state from mUrl.
 * onOverrideUrlLoading records each navigated URL in currenturl and updates the bar, and
 * onBackPressed reads currenturl to decide whether to step back through the base class or finish.
 */
package com.garbenor.waiqing.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.assistant.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.assistant.http.HttpUrls;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MainWebSearchActivity extends WebViewActivity {

	@ViewInject(idString="inputll")
	RelativeLayout inputll;
	@ViewInject(idString="title")
	TextView title;
	@ViewInject(idString="back",click="onClick")
	ImageView back;

	
	/**
	 * Last URL seen by onOverrideUrlLoading. It stays null until the first navigation, and while
	 * it is null a back press finishes the activity.
	 */
	private String currenturl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandleBackPress = true;
		// Injection must run before the inputll, title and back fields are read below, or they
		// stay null.
		FinalActivity.initInjectedView(this);
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(
				R.color.themecolor_title));
		
		AssistantUtil.setStatusBar(this, getResources().getColor(R.color.themecolor_title));
	
		registerPlugin(new WebSearchPlugin(R.string.assistant_search_hint));
		
		// Start pages outside the manual index show the search input; the manual index shows title
		// and back instead.
		if(!mUrl.contains(HttpUrls.HostDIR+"/web/helper/manual/index")){
			inputll.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
		}else{
			inputll.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v){
		if(v.getId()==R.id.back){
			onBackPressed();
		}
		super.onClick(v);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes when nothing has been navigated yet or the current page is the manual index;
		// otherwise it defers to the base back handling and then resyncs the bar.
		if(currenturl!=null && !currenturl.contains(HttpUrls.HostDIR+"/web/helper/manual/index")){

			super.onBackPressed();
			
			// Once history is exhausted, a search-started screen hides the back button, while a
			// manual-started screen returns to title and back.
			if(!mUrl.contains(HttpUrls.HostDIR+"/web/helper/manual/index")){
				 if (!mWebView.canGoBack()){
			            back.setVisibility(View.GONE);
			        }
			}else{
				if(mWebView.canGoBack()){
					inputll.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					back.setVisibility(View.GONE);
				}else{
					inputll.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					back.setVisibility(View.VISIBLE);
				}
			}
			
		}else{
			finish();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mHasTitle = false;
		attribute.mActivityLayoutId = R.layout.activity_mainsearchwebview;
	}

	@Override
	protected boolean onOverrideUrlLoading(String url) {
		
		currenturl = url;
		if(url.contains(HttpUrls.HostDIR+"/web/helper/manual/index")){
			inputll.setVisibility(View.GONE);
			// Clears any typed text in each registered search plugin when the manual index opens.
			for (WebSearchPlugin p : getPlugins(WebSearchPlugin.class)) {
				p.cleanEdit();
			}
			title.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);
		}else if(url.contains("detail?")){
			// Detail pages only reveal the back button and leave the input and title as they were.
			back.setVisibility(View.VISIBLE);
		}else{
			inputll.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
		}
		return super.onOverrideUrlLoading(url);
	}
}
