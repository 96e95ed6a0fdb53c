/*
 * Links marker clicks on an XMapActivity to a pluggable info view. Once attached, it listens on
 * the activity's first MarkerSelectablePlugin, shows the view for a selected marker and hides it
 * when the selection is null.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.map.MarkerSelectablePlugin;
import com.garbenor.waiqing.map.XMapActivity;

import java.util.Collection;

public class XunGengInfoPlugin extends ActivityPlugin<XMapActivity> implements MarkerSelectablePlugin.OnClickMarkerSelectListener{
	
	public interface XunGengInfoViewProvider{
		void show(Object marker);
		void hide();
	}
	
	private XunGengInfoViewProvider viewprovider;

	public XunGengInfoPlugin setViewprovider(XunGengInfoViewProvider viewprovider) {
		this.viewprovider = viewprovider;
		return this;
	}
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		Collection<MarkerSelectablePlugin> plugins = activity.getPlugins(MarkerSelectablePlugin.class);
		// Only the first MarkerSelectablePlugin gets this listener. If the activity has none,
		// marker clicks never reach the view.
		if(plugins.size() > 0){
			plugins.iterator().next().setOnClickMarkerSelectListener(this);
		}
	}
	
	@Override
	public void onClickMarkerSelected(Object marker) {
		if(viewprovider == null){
			return;
		}
		if(marker == null){
			viewprovider.hide();
		}else{
			viewprovider.show(marker);
		}
	}
	
	public void forceHide(){
		if(viewprovider == null){
			return;
		}
		viewprovider.hide();
	}

}
