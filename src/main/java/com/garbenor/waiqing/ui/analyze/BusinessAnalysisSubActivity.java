package com.garbenor.waiqing.ui.analyze;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndOneYearRangeActivityPlugin;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndTime2Activity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.ui.WebViewOvertimeRefreshActivityPlugin;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.utils.WeekDialogProxy;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.simonvt.datepicker.DatePicker;

import org.json.JSONObject;

public class BusinessAnalysisSubActivity extends WebViewActivity implements WeekDialogProxy.OnDateSetListener{
	/**
	 * Plugin classes added to every full-screen launch bundle; null until
	 * addFullScreenWebActivityPlugins is first called.
	 */
	private List<Class<?>> mFullScreenWebActivityPlugins;
	/**
	 * Generated per instance and matched in onActivityResult to recognise the range chooser's
	 * result.
	 */
	private int mRequestCodeChooseTime = generateRequestCode();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the extra is already in the intent while the base setup
		// runs.
		getIntent().putExtra("show_bottom", true);
		super.onCreate(savedInstanceState);
		
		// 1000 * 60 * 60 ms is 3,600,000 ms, one hour.
		registerPlugin(new WebViewOvertimeRefreshActivityPlugin()
		.setOverTime(1000 * 60 * 60)
		.setIsWebLogin(true));
		
		mHandleTelUrl = false;
		mHandleBackPress = true;
		
	}
	
	@Override
	protected void onInitWebView() {
		super.onInitWebView();
	}
	
	public void addFullScreenWebActivityPlugins(Class<? extends ActivityBasePlugin> cls){
		if(mFullScreenWebActivityPlugins == null){
			mFullScreenWebActivityPlugins = new ArrayList<Class<?>>();
		}
		mFullScreenWebActivityPlugins.add(cls);
	}
	
	@Override
	protected boolean onOverrideUrlLoading(String url){
		for(Object obj : XApplication.getManagers(WebUrlOverridePlugin.class)){
			final WebUrlOverridePlugin plugin = (WebUrlOverridePlugin)obj;
			if(plugin.onOverrideUrlLoading(this, url)){
				return true;
			}
		}
		// Any xbwq URL is consumed with true, even when no branch below matches it.
		if(url.startsWith("xbwq")){
			if(url.startsWith("xbwq://navigate.full.landscape")){
				// The text after the first ? is URL-encoded JSON whose url field is the page to
				// open; with no ? nothing is launched, and decode or parse errors are only logged.
				int index = url.indexOf("?");
				if(index >= 0){
					String json_enc = url.substring(index + 1);
					try{
						String json = URLDecoder.decode(json_enc);
						Bundle bundle = WebViewActivity.buildLaunchBundle(
								new JSONObject(json).getString("url"), false);
						// Each registered plugin class is passed to the full-screen activity by
						// class name in the bundle.
						if(mFullScreenWebActivityPlugins != null){
							for(Class<?> cls : mFullScreenWebActivityPlugins){
								ActivityValueTransfer.addPluginClassName(bundle, cls);
							}
						}
						SystemUtils.launchActivity(this, BusinessAnalysisLandScapeActivity.class,bundle);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else if(url.startsWith("xbwq://navigate.full.portrait")){
				// Same parsing as the landscape branch, launching the portrait activity instead.
				int index = url.indexOf("?");
				if(index >= 0){
					String json_enc = url.substring(index + 1);
					try{
						String json = URLDecoder.decode(json_enc);
						Bundle bundle = WebViewActivity.buildLaunchBundle(
								new JSONObject(json).getString("url"), false);
						if(mFullScreenWebActivityPlugins != null){
							for(Class<?> cls : mFullScreenWebActivityPlugins){
								ActivityValueTransfer.addPluginClassName(bundle, cls);
							}
						}
						SystemUtils.launchActivity(this, BusinessAnalysisPortraitActivity.class,bundle);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else if(url.startsWith("xbwq://navigate.full.exit")){
				// Restores the title bar and the hlv view when the page leaves full-screen mode.
				mRelativeLayoutTitle.setVisibility(View.VISIBLE);
				findViewById(R.id.hlv).setVisibility(View.VISIBLE);
			}else if(url.startsWith("xbwq://ui-event.hide.top")){
				mRelativeLayoutTitle.setVisibility(View.GONE);
			}else if(url.startsWith("xbwq://ui-event.show.top")){
				mRelativeLayoutTitle.setVisibility(View.VISIBLE);
			}else if(url.startsWith("xbwq://ui-event.update.title")){
				String title = WUtils.getUrlParam(url, "title");
				if(!TextUtils.isEmpty(title)){
					mTextViewTitle.setText(title);
				}
			}else if(url.startsWith("xbwq://interact.native.time_select")){
				// The params value is JSON with time_start and time_end; both start at -1 and are
				// overwritten only when parsing succeeds.
				String param = WUtils.getUrlParam(url, "params");
				JSONObject json;
				long timeStart = -1;
				long timeEnd = -1;
				try{
					json = new JSONObject(param);
					timeStart = json.getLong("time_start");
					timeEnd = json.getLong("time_end");
				}catch(Exception e){
					e.printStackTrace();
				}
				
				Bundle b = new Bundle();
				b.putString("id", getString(R.string.custom_date));
				// A preset range is passed only when both times were read; otherwise the chooser
				// opens without one.
				if(timeStart != -1 && timeEnd != -1){
					DataContext dc = new DataContext("");
					dc.start_time = timeStart;
					dc.end_time = timeEnd;
					b.putSerializable("data", dc);
				}
				// The plugin is attached to the chooser by class name in the bundle.
				ActivityValueTransfer.addPluginClassName(b, ChooseStartAndEndOneYearRangeActivityPlugin.class);
				SystemUtils.launchActivityForResult(this, ChooseStartAndEndTime2Activity.class, b,
						mRequestCodeChooseTime);
			}else if(url.startsWith("xbwq://interact.native.week_time_select")){
				String param = WUtils.getUrlParam(url, "params");
				try {
					JSONObject jsonObject = new JSONObject(param);
					long timeStart = jsonObject.getLong("time_start");
					// A time_start of 0 means use the current system time; any other value is
					// taken as seconds and converted to ms, e.g. 1500 becomes 1,500,000.
					if(timeStart == 0){
						timeStart = XApplication.getFixSystemTime();
					}else{
						timeStart = timeStart* 1000;
					}
					WeekDialogProxy weekDialogProxy = new WeekDialogProxy(this,this,timeStart);
					weekDialogProxy.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(url.startsWith("xbwq://interact.native.day_time_select")){
				// The chosen day comes back through onDateChooseResult.
				showDatePicker();
			}
			return true;
		}
		return super.onOverrideUrlLoading(url);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == mRequestCodeChooseTime && resultCode == RESULT_OK){
			// The chooser's start and end times are passed to the page unchanged.
			DataContext dc = WUtils.getReturnFindResult(data);
			setTime(dc.start_time,dc.end_time);
		}
	}

	@Override
	public void DateSet(DatePicker view, int weekOfYear, int year, int sp1,
			int sp2) {
		// The week number and year give a time in that week; the first and last day are divided by
		// 1000, so the page receives seconds.
		long monday = TimeUtils.getWeekTimeMillis(weekOfYear, year);
		setTime(DateUtils.getWeekFirstDay(monday) /1000, DateUtils.getWeekLastDay(monday)/1000);
	}
	
	@Override
	protected void onDateChooseResult(Calendar c) {
		super.onDateChooseResult(c);
		long time = c.getTimeInMillis();
		// Sends the chosen day's first and last second to the page.
		setTime(WUtils.getDayZeroClockSecond(time), WUtils.getDayLastSecond(time));
	}
	
	@SuppressLint("DefaultLocale")
	public void setTime(long start_time,long end_time){
		// Both values are formatted with %d, e.g. 100 and 200 give javascript:Page.setTime(100,
		// 200), which runs the page's script when loaded.
		String url = String.format("javascript:Page.setTime(%d, %d)",start_time,end_time);
		mWebView.loadUrl(url);
	}
}
