/*
 * Drives a horizontal strip of selectable module tags. updateList prepends a default tag with id
 * "0", stores the selection, tells the TagListListener, rebinds the adapter and then scrolls the
 * strip to the chosen tag. Tapping a tag replaces the selection, notifies the listener and
 * redraws, so only that tag renders selected and bold. setVisible shows or hides the strip
 * together with every view registered through addBindview.
 */
package com.garbenor.waiqing.assistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.assistant.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.assistant.http.Module;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class TagListManager implements LinearListView.OnItemClickListener {

	private TagListListener plugin;
	private LinearListView imglist;
	private Adapter adapter;
	/**
	 * Extra views whose visibility follows the strip in setVisible.
	 */
	private List<View> bindview = new ArrayList<View>();
	private int padding;
	/**
	 * Current tag; null means the default tag with id "0" is drawn selected.
	 */
	private Module selected;
	private int paddingtop;//item 上下padding
	
	public TagListManager(TagListListener p,LinearListView img){
		plugin = p;
		imglist = img;
		adapter = new Adapter();
	    imglist.setAdapter(adapter);
	    padding = SystemUtils.dipToPixel(imglist.getContext(), 10);
	    imglist.setOnItemClickListener(TagListManager.this);
	}
	
	public TagListManager addBindview(View v){
		bindview.add(v);
		return this;
	}
	
	
	public void setPaddingtop(int paddingtop) {
		this.paddingtop = paddingtop;
	}

	@Override
	public void onItemClick(LinearListView linearListView, View view,
			int postion, long id) {
		// Positions map straight onto the adapter data, which includes the prepended default tag
		// at 0.
		selected  = (Module) adapter.getItem(postion);
		plugin.onTagItemSelected(selected);
		adapter.notifyDataSetChanged();
	}
	
	public void updateList(List<Module> list,final Module selectedModule){
		// Copies the list so inserting the default tag leaves the caller's list unchanged.
		List<Module> newlist = new ArrayList<Module>(list);
    	try {
    		newlist.add(0, getDefaultAllTag());
    		
		} catch (Exception e) {
			
		}
    	selected = selectedModule;
    	plugin.onTagItemSelected(selected);
	    adapter.replaceAll(newlist);
	   
	    // Delayed 100 ms so the strip has laid out its new children. It needs imglist's parent to
	    // be a HorizontalScrollView, and it matches tags by equals on each holder's module.
	    XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < imglist.getChildCount(); i++) {
					View view = imglist.getChildAt(i);
					if(view.getTag()!=null && view.getTag() instanceof TagAdapterHolder){
						TagAdapterHolder tag = (TagAdapterHolder)view.getTag();
						if(tag.module.equals(selectedModule)){
							HorizontalScrollView sc = (HorizontalScrollView) imglist.getParent();
							sc.smoothScrollTo(view.getLeft(), 0);
							break;
						}
					}
				}
			}
		}, 100);
	   
	}
	
	public static Module getDefaultAllTag(){
		try {
			JSONObject all = new JSONObject();
			all.put("id", "0");
			all.put("name", "全部");
			return new Module(all);
		} catch (Exception e) {
			
		}
		return null;
	}
	
	public void setVisible(int visibility){
		imglist.setVisibility(visibility);
		for(View v : bindview){
			v.setVisibility(visibility);
		}
	}
	
	private class Adapter extends SetBaseAdapter<Module>{

		@Override
		public View getView(int n, View convertView, ViewGroup parent) {
			convertView = buildConvertView(TagAdapterHolder.class, convertView, parent.getContext(), R.layout.adapter_tagitem);
			convertView.setPadding(padding, paddingtop, 0, paddingtop);
			TagAdapterHolder holder = (TagAdapterHolder) convertView.getTag();
			Module data = (Module) getItem(n);
			System.out.println("Liu getView: n-"+n+" "+data);
			holder.update(data);
			// Matches by equals, so a selected module that is not in the list leaves every tag
			// unselected.
			if(selected!=null){
				if(data.equals(selected)){
					convertView.setSelected(true);
				}else{
					convertView.setSelected(false);
				}
			}else{
				if(data.getId().equals("0")){
					convertView.setSelected(true);
				}else{
					convertView.setSelected(false);
				}
			}
			
			// Bolds the name of the selected tag only.
			holder.name.getPaint().setFakeBoldText(convertView.isSelected());
			return convertView;
		}
		
	}
	
	private static class TagAdapterHolder{
		@ViewInject(idString="name")
		TextView name;
		
		/**
		 * Bound module, read by the delayed scroll in updateList to find the selected tag's view.
		 */
		protected Module module;
		
		public void update(Module data) {
			name.setText(data.getName());
			module = data;
		}
	}
	
	public interface TagListListener{
		public void onTagItemSelected(Module item);
	}
}
