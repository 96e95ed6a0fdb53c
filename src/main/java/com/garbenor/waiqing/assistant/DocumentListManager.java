/*
 * Fills a ListView with search-result documents and opens a web detail page for the tapped one.
 * Callers hand over the grouped documents, the group order and the search key through loadData,
 * then call switchShow, which reads that stored state, so loadData must come first. A module whose
 * id is "0" shows every group back to back with a group title on each group's first row. Any other
 * id shows only the list stored under that id. The nested Adapter draws each row through
 * ViewHolder, which also highlights the key in the content.
 */
package com.garbenor.waiqing.assistant;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.assistant.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.assistant.http.Document;
import com.garbenor.waiqing.assistant.http.HttpUrls;
import com.garbenor.waiqing.assistant.http.Module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DocumentListManager implements AdapterView.OnItemClickListener{
	
	private ListView mListView;
	
	private Adapter adapter = new Adapter();
	
	/**
	 * Documents per group: looked up by each entry of names in the "0" case, and by the module id
	 * otherwise.
	 */
	private HashMap<String, List<Document>> midToDocument;
	
	private Module showmodule;
	private List<String> names;
	private String key;
	
	public DocumentListManager(ListView listview){
		this.mListView = listview;
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	
	public void loadData(HashMap<String, List<Document>> midToDocument,List<String> names,String key){
		this.midToDocument = midToDocument;
		this.names = names;
		this.key = key;
	}
	
	public void switchShow(Module module){
		if(module == null){
			module = TagListManager.getDefaultAllTag();
		}
		if(module.getId().equals("0")){
			// all groups in one list, group name shown at each group's first item
			HashMap<Integer, String> indexToNames = new HashMap<Integer, String>();
			List<Document> all = new ArrayList<Document>();
			// totalindex is the list position where the next group starts, so indexToNames maps
			// each group's first position to its name; for group sizes 3, 0 and 2 the keys are 0
			// and 3, and the empty group adds neither a key nor an offset.
			int totalindex = 0;
			for(String name:names){
				List<Document> docs = midToDocument.get(name);
				all.addAll(docs);
				if(docs.size() > 0){
					indexToNames.put(totalindex, docs.get(0).group_name);
				}
				totalindex += docs.size();
			}
			adapter.key = key;
			adapter.tag = indexToNames;
			adapter.replaceAll(all);
		}else{
			adapter.key = key;
			// A null tag puts getView in single-group mode, which hides group titles.
			adapter.tag = null;
			adapter.replaceAll(midToDocument.get(module.getId()));
		}
		showmodule = module;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views, so subtracting them gives the adapter index; with
		// one header, a tap at position 1 reads item 0.
		position -= mListView.getHeaderViewsCount();
		Document document =  (Document) adapter.getItem(position);
		if(document != null){
			String url = "";
			// Free documents and law documents open different detail pages, with the document id
			// appended as the id query value.
			if(document.is_free)
				url = HttpUrls.HostDIR+"/web/helper/free/detail?id=";
			else
				url = HttpUrls.HostDIR+"/web/helper/law/detail?id=";
			url += document.getId();
			SystemUtils.launchActivity((Activity) mListView.getContext(), WebSearchActivity.class, WebSearchActivity.buildLaunchBundle(url, false));
		}
	}
	
	private static class ViewHolder{
		@ViewInject(idString = "title")
		TextView title;
		
		@ViewInject(idString = "content")
		TextView content;
		
		@ViewInject(idString = "bottomview")
		LinearLayout bottomview;
		
		@ViewInject(idString = "ajcode")
		TextView ajcode;
		
		@ViewInject(idString = "ajtype")
		TextView ajtype;
		
		@ViewInject(idString = "name")
		TextView name;
		
		@ViewInject(idString = "line")
		View line;
		
		public void update(Document data,String key){
			if(TextUtils.isEmpty(data.getName())){
				title.setVisibility(View.GONE);
			}else{
				title.setVisibility(View.VISIBLE);
				title.setText(data.getName());
			}
			// contentex caches the processed text on the Document itself, so the "&nbsp"
			// replacement and the highlight run once per document and are reused whenever its row
			// is drawn again.
			if(data.contentex == null){
				data.content = data.content.replaceAll("&nbsp", " ");
				data.contentex = new SpannableString(data.content);
				// Only the first occurrence of key is coloured; if it is absent, the text stays
				// unstyled.
				int start = data.content.indexOf(key);
				if(start >= 0)
					data.contentex.setSpan(new ForegroundColorSpan(0xff0f69ff),start, start + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			content.setText(data.contentex);
			// Code and event type are shown only for free documents; the else branch hides the
			// block because a recycled row keeps its last visibility.
			if(data.is_free){
				bottomview.setVisibility(View.VISIBLE);
				ajcode.setText(ajcode.getResources().getString(R.string.assistant_search_code,data.code));
				ajtype.setText(ajcode.getResources().getString(R.string.assistant_search_type,data.event_type));
			}else{
				bottomview.setVisibility(View.GONE);
			}
		}
	}
	
	private static class Adapter extends SetBaseAdapter<Document>{
		
		/**
		 * Maps a list position to the group name for the first row of each group; null in
		 * single-group mode.
		 */
		protected HashMap<Integer,String> tag;
		
		private String key;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = buildConvertView(ViewHolder.class, convertView, parent.getContext(), R.layout.adapter_searchitem);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.update((Document) getItem(position),key);
			if(tag != null){
				String group_name = tag.get(position);
				if(group_name != null){
					vh.name.setVisibility(View.VISIBLE);
					vh.name.setText(group_name);
				}else{
					vh.name.setVisibility(View.GONE);
				}
				vh.line.setVisibility(View.VISIBLE);
			}else{
				vh.name.setVisibility(View.GONE);
				// In single-group mode the separator is hidden above the first row only.
				if(position == 0){
					vh.line.setVisibility(View.GONE);
				}else{
					vh.line.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		
	}

}
