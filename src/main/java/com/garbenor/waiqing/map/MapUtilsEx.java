package com.garbenor.waiqing.map;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtilsEx {
	
	public static void requestRoutePlanning(BaseActivity a,XLocation from,XLatLng to,String name){
		requestRoutePlanning(a, from, to, name, "driving");
	}
	
	/**
	 * baiduMode is passed unchanged to Baidu and mapped to Amap's t code: transit→1, driving→2,
	 * anything else→4.
	 */
	public static void requestRoutePlanning(final BaseActivity a,XLocation from,XLatLng to,String name,String baiduMode){
		final List<Intent> intents = new ArrayList<Intent>();
		final List<Map<String, Object>> mapItems = new ArrayList<Map<String,Object>>();
		
		
		// Any failure, including a malformed URI or a null destination, is silently swallowed and
		// no navigation starts.
		try {
			//百度导航
			StringBuffer logstr = new StringBuffer("intent://map/direction?");
			if(from!=null){
				// The origin is included only when known; without it each app picks its own
				// starting point.
				logstr.append("origin=latlng:"+from.getLatitude()+","+from.getLongitude()+"|name:"+XLocationManager.getLocationDesc(from));
				logstr.append("&");
			}
			logstr.append("destination=latlng:"+to.getLat()+","+to.getLng()+"|name:"+name);
			// Coordinates are declared as gcj02. Names are appended without URL-encoding.
			logstr.append("&mode="+baiduMode+"&coord_type=gcj02&src=AcmeCo|AcmeApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			Intent intent = Intent.parseUri(logstr.toString(), 0);
			
			//高德导航
			StringBuffer tmpGao = new StringBuffer("androidamap://route?sourceApplication=AcmeCo");
			if(from!=null){
				tmpGao.append("&slat="+from.getLatitude()+"&slon="+from.getLongitude()+"&sname="+XLocationManager.getLocationDesc(from));
			}
			tmpGao.append("&dlat="+to.getLat()+"&dlon="+to.getLng()+"&dname="+name+
				"&dev=0&m=0&t=");	
			final String gaodeMode;
			if("transit".equals(baiduMode)){
				gaodeMode = "1";
			}else if("driving".equals(baiduMode)){
				gaodeMode = "2";
			}else{
				gaodeMode = "4";
			}
			tmpGao.append(gaodeMode);
			tmpGao.append("&showType=1");
			Intent intentGaoDe = new Intent(Intent.ACTION_VIEW,Uri.parse(tmpGao.toString()));
			intentGaoDe.setPackage("com.autonavi.minimap");
			
			//高德
			
			if(WUtils.queryAppInfo(intentGaoDe, a)){
				intents.add(intentGaoDe);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pic", R.drawable.tour_app_gaode);
				map.put("name", WUtils.getString(R.string.map_amap));
				mapItems.add(map);
			}
			
			
			if(WUtils.queryAppInfo(intent, a)){
				intents.add(intent);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pic", R.drawable.tour_app_baidu);
				map.put("name", WUtils.getString(R.string.map_baidu));
				mapItems.add(map);
			}
			
			// When neither app is installed, a generic geo: intent is tried first; if nothing
			// handles it, a dialog with download links is shown.
			if(intents.size()==0){
				Uri mapUri = Uri.parse("geo:"+to.getLat()+"," + to.getLng());
				Intent tmpintent = new Intent(Intent.ACTION_VIEW, mapUri);
				if(WUtils.queryAppInfo(tmpintent, a)){
					a.startActivity(tmpintent);
				}else{
					final Dialog d = new Dialog(a, R.style.dialog);
					View.OnClickListener l = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getId()==R.id.btnOK){
								d.cancel();
							}else if(v.getId()==R.id.layout_amap){
								WUtils.openViewUrl(a, "http://mobile.amap.com/");
							}else if(v.getId()==R.id.layout_baidu){
								WUtils.openViewUrl(a, "http://wuxian.baidu.com/map/");
							}
						}
					};
					
					d.setContentView(R.layout.dialog_mapapp);
					d.findViewById(R.id.btnOK).setOnClickListener(l);
					d.findViewById(R.id.layout_amap).setOnClickListener(l);
					d.findViewById(R.id.layout_baidu).setOnClickListener(l);
					d.show();
					d.setCanceledOnTouchOutside(false);
				}
			}else if(intents.size()==1){
				a.startActivity(intents.get(0));
			}else if(intents.size()>1 && mapItems.size()>1){
				final Dialog d = new Dialog(a, R.style.dialog);
				d.setContentView(R.layout.dialog_mapchoose);
				d.findViewById(R.id.btnOK).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								d.cancel();
							}
						});
				ListView list = (ListView) d.findViewById(R.id.list_map);
				SimpleAdapter adapter = new SimpleAdapter(a, mapItems, R.layout.dialog_adapter_map_item, 
						new String[]{"pic","name"},
						new int[]{R.id.map_pic,R.id.map_name});
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						a.startActivity(intents.get(position));
						d.dismiss();
					}});
				d.show();
				d.setCanceledOnTouchOutside(false);
			}
		} catch (Exception e) {
		}
	}
}
