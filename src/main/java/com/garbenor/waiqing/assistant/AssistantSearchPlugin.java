/*
 * Drives the assistant's voice search screen. When speaking stops, the recognized speech is merged
 * into a search text and sent to each AssistantDataPlugin on the activity. The result is shown as
 * a tag list and a document list with a colored summary line. Every SearchListener plugin is told
 * when a search starts and whether it succeeded, with its count. Selecting a tag switches the
 * document list, and the tags are rebuilt from the module list each time results arrive.
 */
package com.garbenor.waiqing.assistant;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.assistant.R;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.assistant.http.Document;
import com.garbenor.waiqing.assistant.http.Module;

import java.util.HashMap;
import java.util.List;

public class AssistantSearchPlugin  extends  ActivityPlugin<BaseActivity> 
										implements IflytekPlugin.IflytekSpeackListener,TagListManager.TagListListener{
		
		private FrameLayout searchresult;
		private TextView searchtip;
		private DocumentListManager documentlist;
		private  TagListManager taglist;
		private List<String> r;
		private Module select;
	
		@Override
		protected void onAttachActivity(BaseActivity activity) {
			super.onAttachActivity(activity);
			searchresult=(FrameLayout)mActivity.findViewById(R.id.searchresult);
			searchtip=(TextView)mActivity.findViewById(R.id.searchtip);
			taglist=new TagListManager(this,(LinearListView)mActivity.findViewById(R.id.taglistex));
			taglist.setPaddingtop(SystemUtils.dipToPixel(mActivity, 7));
			documentlist=new DocumentListManager((ListView)searchresult.findViewById(R.id.listview));
		}
		@Override
		public void onTagItemSelected(Module select) {
			this.select=select;
			documentlist.switchShow(this.select);
		}
		/**
		 * Records the selection without switching the document list, unlike onTagItemSelected.
		 */
		public void onOutItemSelected(Module select) {
			this.select=select;
		}
		public Module getSelect() {
			return select;
		}
		
		private void onSearchOk(HashMap<String, List<Document>> map,List<String> tags,String key,int total_count){
			searchresult.setVisibility(View.VISIBLE);
			taglist.setVisible(View.VISIBLE);
			documentlist.loadData(map,tags,key);
			// The tag list is refreshed with the current selection once the module list is
			// available, at once if it is already loaded.
			for(AssistantDataPlugin executor:mActivity.getPlugins(AssistantDataPlugin.class))
				executor.requestModlelist(new AssistantDataPlugin.RequestModlelistListener() {
					@Override
					public void onRequestModlelistResult(List<Module> result) {
						taglist.updateList(result,select);
					}
				});
			if(total_count>20){//只能回复前20条
				ToastManager.getInstance().show(R.string.assistant_say10);
				// Over 20 results, a key longer than 15 characters is cut to its first 15 plus
				// "...", so a 20-character key shows as 18 characters.
				key=key.length()>15?key.substring(0, 15)+"...":key;
			}
			String str=mActivity.getString(R.string.assistant_say2,total_count,key.toString());
			SpannableString spanner=new SpannableString(str);
			//数字前后换一种颜色
			spanner.setSpan(new ForegroundColorSpan(0xffa9cbff), 0, str.indexOf("条")+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanner.setSpan(new ForegroundColorSpan(0xffa9cbff), str.indexOf("条")+1+key.length(), spanner.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			searchtip.setText(spanner);
		}
		
		@Override
		public void onSpeackResultChange(List<String> r) {
			// Keeps the latest recognition results; they are only read when speaking stops.
			this.r=r;
		}
		@Override
		public void onStartSpeack() {
			searchresult.setVisibility(View.GONE);
		}
		public void onStopSearch(){
			searchresult.setVisibility(View.GONE);
		}
		@Override
		public void onStopSpeack() {
				String key=AssistantUtil.mergeList(AssistantSearchPlugin.this.r);
				for(SearchListener executor:mActivity.getPlugins(SearchListener.class))
					executor.startSearch(key);
				// An empty merged text is reported as a failure with count 0, without any request.
				if(TextUtils.isEmpty(key)){//直接响应没有集合到关键字
					for(SearchListener executor:mActivity.getPlugins(SearchListener.class))
						executor.SearchResult(key,false,0);
				}else
				startSearch(key);
		}
		
		private void startSearch(final String key){
			for(AssistantDataPlugin executor:mActivity.getPlugins(AssistantDataPlugin.class))
				executor.requestSearchlist(new AssistantDataPlugin.RequestSearchlistListener() {
					@Override
					public void onRequestSearchlistResult(HashMap<String, List<Document>> result,List<String> tags,
							int total_count) {
						// Success needs both a result map and a non-zero count; otherwise
						// listeners get false with the reported count.
						if(result!=null && total_count!=0){			
							onSearchOk(result,tags,key,total_count);
							for(SearchListener executor:mActivity.getPlugins(SearchListener.class))
								executor.SearchResult(key,true,total_count);
						}else{
							for(SearchListener executor:mActivity.getPlugins(SearchListener.class))
								executor.SearchResult(key,false,total_count);
						}
					}
				},key);
		}
		@Override
		public void onVolumeChanged(int volumn) {
			//不需处理
		}		
}
