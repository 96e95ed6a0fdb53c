/*
 * Adds expandable comment threads under the rows of a pull-to-refresh list. The three build
 * methods register a network runner for each event code (add, fetch, delete) and make this plugin
 * the activity's handler for it. Clicks on row views push those events, and onHandleEventEnd
 * merges each successful result into a per-item CommentInfo cache keyed by item id, then refreshes
 * the item adapter. wrapListItemAdapter must run before any event ends or clearCommentInfo is
 * called, because those paths use mItemAdapter.
 */
package com.garbenor.waiqing.ui.a.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.OnItemClickPlugin;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.core.http.impl.SimpleBaseRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * T must supply an id, used as the cache key and request id, and a mutable total comment count
 * that the add and delete results adjust.
 */
public class ListCommentPlugin<T extends IDObject & ListCommentPlugin.ListCommentItemBase> extends ActivityPlugin<PullToRefreshActivity> 
					implements ActivityBasePlugin,View.OnClickListener,BaseActivity.ActivityEventHandler,OnItemClickPlugin,CommentEditSendHandler{

	protected AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	/**
	 * Entries are created lazily on the first click or event result for an item, and
	 * clearCommentInfo drops them all.
	 */
	protected HashMap<String, CommentInfo> mMapItemIdToCommentInfo = new HashMap<String, ListCommentPlugin.CommentInfo>();	
	
	protected String mCommListEventCode;
	protected String mDelEventCode;
	protected String mAddCommEventCode;
	
	/**
	 * Request key for the parent item id in delete requests; the delete result handler reads the
	 * same key back to find the parent row.
	 */
	protected String mIdHttpKey = "data_id";
	protected String mCommentIdHttpKey = "id";
	
	protected CommentAdapterCallback<T> mCommentAdapterCallback;
	protected CommentCallback mCommentCallback;
	
	protected CommentAdapterCreator mCommentAdapterCreator;
	
	protected SetBaseAdapter<T> mItemAdapter;
	
	public ListCommentPlugin<T> setCommentAdapterCreator(CommentAdapterCreator c){
		mCommentAdapterCreator = c;
		return this;
	}
	
	/**
	 * If the activity is already attached, the handler is registered now; otherwise
	 * onAttachActivity registers it. The same applies to the other two build methods.
	 */
	public ListCommentPlugin<T> buildAddCommEvent(String addcommevent){
		mAddCommEventCode = addcommevent;
		mEventManager.registerEventRunner(mAddCommEventCode, new CommentRunner(mAddCommEventCode));
		if(mActivity != null){
			mActivity.registerActivityEventHandler(mAddCommEventCode, this);
		}
		return this;
	}
	
	public ListCommentPlugin<T> buildGetCommEvent(String getcommevent){
		mCommListEventCode = getcommevent;
		mEventManager.registerEventRunner(mCommListEventCode, new GetCommentRunner(mCommListEventCode));
		if(mActivity != null){
			mActivity.registerActivityEventHandler(mCommListEventCode, this);
		}
		return this;
	}
	
	public ListCommentPlugin<T> buildDelCommEvent(String delcommevent){
		mDelEventCode = delcommevent;
		mEventManager.registerEventRunner(mDelEventCode, new CommentDelRunner(mDelEventCode));
		if(mActivity != null){
			mActivity.registerActivityEventHandler(mDelEventCode, this);
		}
		return this;
	}
	
	/**
	 * The given adapter becomes mItemAdapter, which the result handlers scan for the parent item
	 * of each comment.
	 */
	public BaseAdapter wrapListItemAdapter(SetBaseAdapter<T> adapter,CommentAdapterCallback<T> callback){
		mCommentAdapterCallback = callback;
		mItemAdapter = adapter;
		return new SimpleListItemAdapterWrapper2<T>(adapter,this);
	}

	public ListCommentPlugin<T> setIdHttpKey(String idkey) {
		mIdHttpKey = idkey;
		return this;
	}

	public ListCommentPlugin<T> setCommentIdHttpKey(String idkey) {
		mCommentIdHttpKey = idkey;
		return this;
	}
	
	@Override
	public void onAttachActivity(PullToRefreshActivity activity) {
		super.onAttachActivity(activity);
		// Adds a default editor plugin only when none is registered, so the edit, reply and send
		// paths always find one.
		if(activity.getPlugins(CommentEditActivityPlugin.class).isEmpty()){
			CommentEditActivityPlugin plugin = new SimpleCommentActivityPlugin(this);
			activity.registerPlugin(plugin);
		}
		if(activity instanceof CommentCallback){
			mCommentCallback = (CommentCallback) activity;
		}
		
		// Registers handlers for event codes that were built before the activity was attached.
		if(!TextUtils.isEmpty(mAddCommEventCode)){
	           mActivity.registerActivityEventHandler(mAddCommEventCode, this);
	        }
	        if(!TextUtils.isEmpty(mCommListEventCode)){
	           mActivity.registerActivityEventHandler(mCommListEventCode, this);
	        }
	        if(!TextUtils.isEmpty(mDelEventCode)){
	           mActivity.registerActivityEventHandler(mDelEventCode, this);
	        }
	}
	
	/**
	 * Falls back to the default CommentAdapter unless a creator was set.
	 */
	public SetBaseAdapter<Comment> createCommentAdapter(){
		if(mCommentAdapterCreator == null){
			return new CommentAdapter(this);
		}
		return mCommentAdapterCreator.onCreateCommentAdapter(this);
	}
	
	@Override
	public PullToRefreshActivity getActivity(){
		return mActivity;
	}
	
	public void clearCommentInfo(){
		mMapItemIdToCommentInfo.clear();
		mItemAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onItemClicked(AdapterView<?> adapter, Object item, View view) {
		if(item instanceof Comment){
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the count toggles the thread. If it is shown, it is hidden. If it is hidden and
		// the item has comments, a fetch without a page parameter is pushed when nothing is cached
		// (its result replaces the cache and shows it); otherwise the cached list is shown. With a
		// count of 0, only the adapter refresh happens.
		if(v.getId() == R.id.tvCommentNum){
			T item = (T) v.getTag();
			CommentInfo info = mMapItemIdToCommentInfo.get(item.getId());
			if(info == null){
				info = new CommentInfo();
				mMapItemIdToCommentInfo.put(item.getId(), info);
			}
			if(info.show_comment){
				info.show_comment = false;
			}else if(item.getTotalCommCount() > 0){
				if(info.comments.size() == 0){
					HashMap<String, String> values = null;
					if(mCommentCallback != null){
						values = new HashMap<String, String>();
						mCommentCallback.onInterceptGetCommList(values);
					}
					mActivity.pushEvent(mCommListEventCode, item.getId(),values);
				}else{
					info.show_comment = true;
				}
			}
			mItemAdapter.notifyDataSetChanged();
		}else if(v.getId() == R.id.viewLoadMore){
				T item = (T) v.getTag();
				CommentInfo info = mMapItemIdToCommentInfo.get(item.getId());
				HashMap<String, String> values = null;
				if(mCommentCallback != null){
					values = new HashMap<String, String>();
					mCommentCallback.onInterceptGetCommList(values);
				}
				mActivity.pushEvent(mCommListEventCode, item.getId(),values,
						info != null ? info.httpPageParam : null);
		}else if(v.getId() == R.id.tvComment){
			final T item = (T) v.getTag();
			// Only the first registered editor plugin is used, which is why the loop breaks.
			for(final CommentEditActivityPlugin plugin : getActivity().getPlugins(CommentEditActivityPlugin.class)){
				plugin.startEditComment(item,null);
				break;
			}
			setSelection(v);
		}else if(v.getId() == R.id.tvDelete){
			final Comment comment = (Comment) v.getTag();
			if(comment != null){
				// Only the positive button sends the delete, carrying both the parent item id and
				// the comment id under the configurable keys.
				mActivity.showYesNoDialog(R.string.dialog_delete_msg, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == DialogInterface.BUTTON_POSITIVE){
							final HashMap<String, String> values = new HashMap<String, String>();
							values.put(mIdHttpKey, comment.reports_id);
							values.put(mCommentIdHttpKey, comment.getId());
							if(mCommentCallback != null){
								mCommentCallback.OnInterceptDelComm(values,comment);
							}
							mActivity.pushEvent(mDelEventCode, comment.getId(),values);
						}
					}
				});
			}
		}else if(v.getId() == R.id.tvReply){
			Comment reply = (Comment) v.getTag();
			if(reply != null){
				for(final CommentEditActivityPlugin plugin : getActivity().getPlugins(CommentEditActivityPlugin.class)){
					// A reply edits against a new IDObject holding the parent item id, with the
					// replied-to comment passed as the second argument.
					plugin.startEditComment(new IDObject(reply.reports_id),reply);
					setSelection(v);
					break;
				}
			}
		}
	}
	
	@Override
	public void onSendComment(String id, String text, CommentEditActivityPlugin plugin) {
		final HashMap<String, String> values = plugin.buildEditCommentValues();
		if(mCommentCallback != null){
			mCommentCallback.OnInterceptAddComm(values);
		}
		mActivity.pushEvent(mAddCommEventCode, id,values);
	}

	  private void setSelection(View view){
	        // A position of -1 means the view is not in the list, so nothing is selected;
	        // otherwise the selection is posted instead of being applied immediately.
	        final int pos = getActivity().getListView().getPositionForView(view);
	        if(pos != -1){
	            mActivity.post(new Runnable() {			
	            	@Override
	    			public void run() {
	    				getActivity().setSelection(pos);
	    			}
	    		});
	        }
	    }
	@Override
	public void onHandleEventEnd(Event event, BaseActivity minstance) {
		if(event.isEventCode(mAddCommEventCode)){
			if(event.isSuccess()){
				for(final CommentEditActivityPlugin plugin : getActivity().getPlugins(CommentEditActivityPlugin.class)){
					plugin.resetEditComment();
					break;
				}
				// Parameter 0 is the item id passed by onSendComment. The new comment is the first
				// return value of CommentRunner.
				final String itemid = (String) event.getParamAtIndex(0);
				Comment comment = (Comment) event.getReturnParamAtIndex(0);
				comment.reports_id = itemid;
				for(IDObject dparent : mItemAdapter.getAllItem()){
					if(itemid.equals(dparent.getId())){
						T parent = (T) dparent;
						parent.addTotalCommCount(1);
						CommentInfo info = mMapItemIdToCommentInfo.get(itemid);
						if(info == null){
							info = new CommentInfo();
							mMapItemIdToCommentInfo.put(itemid, info);
						}
						// The comment is appended only if a page has already been loaded and the
						// cache held every comment before this one. For example, with 3 cached and
						// the count going from 3 to 4, 3 == 4 - 1, so it is appended. With 2 of 4
						// cached, hasMore is set so that load more fetches the rest.
						if(info.httpPageParam != null){
							if(info.comments.size() == parent.getTotalCommCount() - 1){
								info.comments.add(comment);
							}else{
								info.httpPageParam.setHasMore(true);
							}
						}
						mItemAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}else if(event.isEventCode(mCommListEventCode)){
			if(event.isSuccess()){
				final String id = (String) event.getParamAtIndex(0);
				final List<Comment> listComment = event.findReturnParam(List.class);
				CommentInfo info = mMapItemIdToCommentInfo.get(id);
				if(info == null){
					info = new CommentInfo();
					mMapItemIdToCommentInfo.put(id, info);
				}
				// A fetch without a page parameter is a first load, so it replaces the cache; a
				// load-more fetch appends to it.
				if(event.findParam(HttpPageParam.class) == null){
					info.comments.clear();
				}
				for(Comment c : listComment){
					c.reports_id = id;
				}
				info.comments.addAll(listComment);
				info.show_comment = true;
				// The page parameter returned by the response is kept for the next load-more
				// request.
				info.httpPageParam = event.findReturnParam(HttpPageParam.class);
				mItemAdapter.notifyDataSetChanged();
			}
		}else if(event.isEventCode(mDelEventCode)){
			if(event.isSuccess()){
				// Parameter 0 is the comment id. The parent id comes from the values map that
				// onClick pushed.
				final String delid = (String) event.getParamAtIndex(0);
				final HashMap<String, String> values = event.findParam(HashMap.class);
				final String reportsid = values.get(mIdHttpKey);
				for(IDObject dparent : mItemAdapter.getAllItem()){
					if(reportsid.equals(dparent.getId())){
						T parent = (T) dparent;
						// The count is decremented even when the thread is not loaded.
						parent.addTotalCommCount(-1);
						CommentInfo info = mMapItemIdToCommentInfo.get(reportsid);
						if(info == null){
							info = new CommentInfo();
							mMapItemIdToCommentInfo.put(reportsid, info);
						}
						// The cached comment is removed only while the thread is shown. The loop
						// breaks right after the removal so that it does not keep iterating over
						// the modified list.
						if(info.show_comment){
							for(Comment c : info.comments){
								if(c.getId().equals(delid)){
									info.comments.remove(c);
									mItemAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Used to decide per item whether its comments are shown.
	 */
	public static interface CommentAdapterCallback<T>{
		boolean isShowComment(T item);
	}
	
	public interface ListCommentItemBase{
		void addTotalCommCount(int count);
		int getTotalCommCount();
	}
	
	public static interface CommentAdapterCreator{
		SetBaseAdapter<Comment> onCreateCommentAdapter(ListCommentPlugin<?> plugin);
	}
	
	/**
	 * Cached thread state for one item: the loaded comments, whether they are expanded, and the
	 * paging state of the last fetch (null until the first fetch succeeds).
	 */
	public static class CommentInfo{
		public List<Comment> comments = new ArrayList<Comment>();
		public boolean show_comment;
		public HttpPageParam httpPageParam;
	}
	
	/**
	 * A single "load more" row, inflated once with its progress bar hidden. getView always returns
	 * that same view.
	 */
	public static class ShowMoreCommentAdapter extends HideableAdapter{

		public View mConvertView;
		public View mViewLoadMore;
		
		public ShowMoreCommentAdapter(Context context){

			mConvertView = SystemUtils.inflate(context, R.layout.adapter_comment_more);
			TextView tv = (TextView) mConvertView.findViewById(R.id.tv);
			tv.setText(R.string.bottom_load_loadmore);
			mViewLoadMore = mConvertView.findViewById(R.id.viewLoadMore);
			View vPb = mConvertView.findViewById(R.id.pb);
			vPb.setVisibility(View.GONE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
	}
	
	/**
	 * Lets the activity add or change request values before each fetch, delete or add is pushed.
	 */
	public static interface CommentCallback{
		void onInterceptGetCommList(HashMap<String, String> values);
		void OnInterceptDelComm(HashMap<String, String> values,Comment c);
		void OnInterceptAddComm(HashMap<String, String> values);
	}
	
	/**
	 * Posts the item id plus any extra values with a paging offset. It returns the parsed "list"
	 * array, then a HttpPageParam built from the same response; the handler finds each one by
	 * type.
	 */
	public static class GetCommentRunner extends SimpleBaseRunner{

		public GetCommentRunner(String commEvent) {
			super(commEvent);
		}

		@Override
		public void onEventRun(Event event) throws Exception {
			final String id = (String) event.getParamAtIndex(0);
			final RequestParams params = new RequestParams(event.findParam(HashMap.class));
			// The item id is always sent under the key "id", whatever mIdHttpKey is set to.
			params.add("id", id);
			addOffset(params, event);
			JSONObject jobj = doPost(event, mUrl, params);
			event.addReturnParam(JsonParseUtils.parseArrays(jobj, "list", Comment.class));
			event.addReturnParam(new HttpPageParam(jobj));
			event.setSuccess(true);
		}
	}
	
	public static class CommentRunner extends SimpleBaseRunner{

		public CommentRunner(String addCommEvent) {
			super(addCommEvent);
		}

		@Override
		public void onEventRun(Event event) throws Exception {
			final String id = (String) event.getParamAtIndex(0);
			final RequestParams params = new RequestParams(event.findParam(HashMap.class));
			params.add("id", id);
			JSONObject jobj = doPost(event, mUrl, params);
			// Returns the single Comment built from the response.
			event.addReturnParam(JsonParseUtils.buildObject(Comment.class, jobj));
			event.setSuccess(true);
		}
		
	}

	public static class CommentDelRunner extends SimpleBaseRunner{

		public CommentDelRunner(String delCommEvent) {
			super(delCommEvent);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event event) throws Exception {
			final String reportsid = (String) event.getParamAtIndex(0);
			final RequestParams params = new RequestParams(event.findParam(HashMap.class));
			// Parameter 0 is the comment id pushed in onClick. It is added as "id" only when the
			// values map does not already hold that key, as it does when mCommentIdHttpKey keeps
			// its default.
			if(TextUtils.isEmpty(params.getUrlParams("id"))){
				params.add("id", reportsid);
			}
			doPost(event, mUrl, params);
			event.setSuccess(true);
		}
	}
}
