/*
 * Provides a multi-level chooser that builds its list request from launch extras and returns one
 * department picked at the deepest level. onCreate registers a list runner under the base class's
 * event code, using the "httpurl" and "resultkey" extras. ExMultiChooseUserAdapter shows a check
 * icon on department rows of the last level only, and sends icon clicks to onClick. onClick packs
 * the tapped user into a DataContext result and closes the screen.
 */
package com.garbenor.socialgov.basedata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.task.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.MultiChooseUserAdapter;
import com.garbenor.waiqing.activity.choose.SimpleMultiLevelChooseActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;

public class MySimpleMultiLevelChooseActivity extends SimpleMultiLevelChooseActivity{

	/**
	 * Boolean intent extra that picks the list runner. When it is absent it reads as true and the
	 * base SimpleGetListRunner is used; false selects GetSimpleListRunner, which sends an id in
	 * the query string.
	 */
	public static final String REQUST_TYPE_POST = "request.type.post";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getExcuteEventCode();
		// A null or empty event code skips registration, so neither runner is set up for this
		// screen.
		if(!TextUtils.isEmpty(code)){
			if(getIntent().getBooleanExtra(REQUST_TYPE_POST, true)){
				// Both runners take the list from the JSON key named by the "resultkey" extra, so
				// callers put both "httpurl" and "resultkey" in the launch bundle.
				mEventManager.registerEventRunner(code, new SimpleGetListRunner(getIntent().getStringExtra("httpurl"), getItemClass()).jsonListKey(getIntent().getStringExtra("resultkey")));
			}else{
				mEventManager.registerEventRunner(code, new GetSimpleListRunner(getIntent().getStringExtra("httpurl"), getItemClass()).jsonListKey(getIntent().getStringExtra("resultkey")));
			}
		}
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		BaseUserAdapter a = new ExMultiChooseUserAdapter(this);
		a.setShowAvatar(false);
		return a;
	}
	
	@Override
	public void onClick(View v) {
		// super runs first so the base class still handles its own views; only the check icon is
		// handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.checkview:{
			// The tag is the row's BaseUser, set in ExMultiChooseUserAdapter.onUpdateView, which
			// sets this tag and listener only on department rows.
			BaseUser u = (BaseUser) v.getTag();
			Intent it = new Intent();
			DataContext c = new DataContext(u.getId(), u.getLevelName());
			// Besides the id and level name, the whole BaseUser is attached as the context's
			// object and returned under "result".
			c.object = u;
			it.putExtra("result", c);
			setResult(RESULT_OK, it);
			// Finishing straight after setResult means one tap ends the selection.
			finish();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps the parent adapter's row binding but uses the task_adapter_baseuser layout and adds a
	 * single-select check icon per row.
	 */
	private class ExMultiChooseUserAdapter extends MultiChooseUserAdapter{
		
		/**
		 * Used to ask which level is currently the deepest, so that rows of shallower levels hide
		 * their check icon.
		 */
		private BaseUserMultiLevelActivity mActivity;
		
		public ExMultiChooseUserAdapter(BaseUserMultiLevelActivity activity) {
			super(activity);
			mActivity = activity;
		}
		
		@Override
		protected int getLayoutResId() {
			return com.garbenor.socialgov.R.layout.task_adapter_baseuser;
		}
		
		@Override
		protected void onUpdateView(View convertView, ViewHolder viewHolder,
				BaseUser user) {
			super.onUpdateView(convertView, viewHolder, user);
			// Every branch sets the check view's visibility, because a recycled row view can still
			// carry the previous row's state.
			if(user.isDept()){
				// Only the adapter of the last level shows checks; adapters of shallower levels
				// render the icon as GONE.
				if(mActivity.getLastLevel().mAdapter == this){
					convertView.findViewById(com.garbenor.socialgov.R.id.checkview).setVisibility(View.VISIBLE);
					setImageCheckByChoose((ImageView)convertView.findViewById(com.garbenor.socialgov.R.id.checkview), user);
					// If setImageCheckByChoose left no drawable, a default check icon is set so
					// the row still has something visible to tap.
					if(((ImageView)convertView.findViewById(com.garbenor.socialgov.R.id.checkview)).getDrawable() == null){
						((ImageView)convertView.findViewById(com.garbenor.socialgov.R.id.checkview)).setImageResource(com.garbenor.socialgov.R.drawable.gen_icon_check);
					}
				}else{
					convertView.findViewById(com.garbenor.socialgov.R.id.checkview).setVisibility(View.GONE);
				}
				// A GONE view receives no clicks, so although every department row gets the tag
				// and listener, only rows of the last level can reach onClick.
				convertView.findViewById(com.garbenor.socialgov.R.id.checkview).setTag(user);
				convertView.findViewById(com.garbenor.socialgov.R.id.checkview).setOnClickListener(MySimpleMultiLevelChooseActivity.this);
			}else{
				convertView.findViewById(com.garbenor.socialgov.R.id.checkview).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Runner for the branch where the extra is false: it sends event parameter 0 as "id" together
	 * with the paging fields, and issues a GET.
	 */
	private static class GetSimpleListRunner extends SimpleGetListRunner{

		public GetSimpleListRunner(String url, Class<?> c) {
			super(url, c);
		}
		@Override
		public RequestParams buildParams(Event event) {
			// Event parameter 0 must be a String or null; any other type fails this cast with
			// ClassCastException.
			String id = (String) event.getParamAtIndex(0);
			RequestParams pParams = new RequestParams();

			pParams.put("id", id);
			addOffset(pParams, event);
			return pParams;
		}
		
		@Override
		protected String addUrlCommonParams(Event event, String url,
				RequestParams params) throws Exception {
			String finalUrl = super.addUrlCommonParams(event, url, params);
			// If the base method returns U and the id is "7", the result is U + "?id=7". A null or
			// empty id leaves the URL as it is.
			if(!TextUtils.isEmpty(params.getUrlParams("id"))){
				finalUrl = finalUrl+ "?id="+params.getUrlParams("id");
			}
			return finalUrl;
		}
		@Override
		public void request(RequestParams pParams, Event event) throws Exception{
			String id = (String) event.getParamAtIndex(0);
			// The response from doGet goes through onHandleReturnParam, and its return value
			// becomes the event's success flag.
			event.setSuccess(onHandleReturnParam(event, doGet(event, mUrl, pParams)));
		}
	}
}
