/*
 * Supplies a fill-form item that shows a task's details and, optionally, its folding progress
 * list, both merged in one SectionAdapter. The detail comes either serialized in the launching
 * intent or, if absent, from a "/mission/index/detail" request made by a plugin registered on the
 * activity. When the request succeeds, the plugin pushes the detail into both adapters and fills
 * the type_id and level_id fields. A custom view provider draws each section into one vertical
 * layout, and folding the progress list refreshes the item and scrolls to the bottom.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.task.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.ScrollViewEx;

import java.util.HashMap;

import org.json.JSONObject;

public class XFTaskAcceptDetailFieldsItem extends FieldsItem implements View.OnClickListener{
	
	private FillActivity fillActivity;
	/**
	 * Holds the detail section first and, when progress is shown, the folding progress section
	 * second; the view provider draws them in that order.
	 */
	SectionAdapter adapter;
	XFTaskAcceptDetailAdapter detailadapter;
	XFTaskProgressAdapter progressadapter;
	/**
	 * Only set when progress is shown, which is also the only case where this object is registered
	 * as a click listener, so onClick can use it.
	 */
	ScrollViewEx mScrollView;

	public XFTaskAcceptDetailFieldsItem(FillActivity fillActivity,boolean needShowProgress) {
		// Uses the default of hiding the delay reason.
		this(fillActivity,needShowProgress,false);
	}

	public XFTaskAcceptDetailFieldsItem(FillActivity fillActivity,boolean needShowProgress,
			boolean needShowDelayReason) {
		super("taskdetail");
		this.fillActivity = fillActivity;
		adapter = new SectionAdapter();
		detailadapter = new XFTaskAcceptDetailAdapter(fillActivity,needShowDelayReason);
		adapter.addSection(detailadapter);
		if(needShowProgress){
			// The scroll view is looked up by id in the fill activity.
			mScrollView = (ScrollViewEx) fillActivity.findViewById(R.id.sv);
			progressadapter = new XFTaskProgressAdapter();
			CanFoldAdapter canFoldAdapter = new CanFoldAdapter(progressadapter, null);
			// Fold and unfold clicks on the progress section reach onClick below.
			canFoldAdapter.setListener(this);
			adapter.addSection(canFoldAdapter);
		}
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter iia) {
		// A detail passed in the intent is used at once; otherwise the item is added empty and
		// filled once the request completes.
		if(activity.getIntent().hasExtra("XFTaskDetail")){
			XUTaskDetailActivity.XFTaskDetail detail = (XUTaskDetailActivity.XFTaskDetail) activity.getIntent().getSerializableExtra("XFTaskDetail");
			detailadapter.setDetail(detail);
			if(progressadapter != null){
				progressadapter.setDetail(detail);
			}
			iia.addItem(buildFillInfoItem(activity.getItemUIType()));
			// Setting the data context makes the activity redraw this item with the detail now
			// held by the adapters.
			activity.setDataContextUpdateUI(getId(), new DataContext(""));
		}else{
			AutoFillTaskDetailPlugin autoFillTaskDetailPlugin = new AutoFillTaskDetailPlugin();
			iia.addItem(buildFillInfoItem(activity.getItemUIType()));
			// Registering the plugin attaches it, which fires the detail request from
			// onAttachActivity.
			activity.registerPlugin(autoFillTaskDetailPlugin);
		}
	}
	
	private class AutoFillTaskDetailPlugin extends ActivityPlugin<FillActivity> implements BaseActivity.OnActivityEventEndPlugin{
		
		@Override
		protected void onAttachActivity(FillActivity act) {
			super.onAttachActivity(act);
			// The runner is registered before pushing the event, so the request path has a handler
			// when it is sent.
			AndroidEventManager.getInstance().registerEventRunner("/mission/index/detail", new SimpleRunner("/mission/index/detail"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", act.getIntent().getStringExtra("task_id"));
			act.pushEvent("/mission/index/detail",params);
		}

		@Override
		public void onActivityEventEnd(Event event) {
			if(event.isEventCode("/mission/index/detail")){
				// A failed request leaves the item empty; nothing is retried here.
				if(event.isSuccess()){
					JSONObject jsonObject = event.findReturnParam(JSONObject.class);
					XUTaskDetailActivity.XFTaskDetail detail = new XUTaskDetailActivity.XFTaskDetail(jsonObject);
					detailadapter.setDetail(detail);
					if(progressadapter != null){
						progressadapter.setDetail(detail);
					}
					mActivity.setDataContextUpdateUI(getId(), new DataContext(""));
					// The type and level fields are filled only when a name is present, with the
					// id as value and the name as label.
					if(!TextUtils.isEmpty(detail.type_name)){
						mActivity.setDataContextUpdateUI("type_id", new DataContext(detail.type_id+"",detail.type_name));
					}
					if(!TextUtils.isEmpty(detail.level_name)){
						mActivity.setDataContextUpdateUI("level_id", new DataContext(detail.level_id+"",detail.level_name));
					}
				}
			}
		}
	}

	/**
	 * Draws every SectionAdapter section into one vertical LinearLayout and tags each child with
	 * the id R.id.custom plus its index. On a later bind, it finds each existing child by that id
	 * and rebinds it, so children are reused instead of added again.
	 */
	private class DeailViewViewProvider implements InfoItemAdapter.FillItemViewProvider{
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
			System.out.println("XFTaskAcceptDetailFieldsItem 1");
			if(convertView == null){
				LinearLayout linearLayout = new LinearLayout(parent.getContext());
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				convertView = linearLayout;
			}
			System.out.println("XFTaskAcceptDetailFieldsItem 2");
			for(int i=0;i<XFTaskAcceptDetailFieldsItem.this.adapter.getCount();i++){
				View view = convertView.findViewById(R.id.custom+i);
				View subView = XFTaskAcceptDetailFieldsItem.this.adapter.getView(i, view, parent);
				// Only a section with no existing child gets a new child, added full width with
				// its own height.
				if(view == null){
					subView.setId(R.id.custom+i);
					((LinearLayout)convertView).addView(subView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			System.out.println("XFTaskAcceptDetailFieldsItem 3");
			// Hide leftover child views beyond the current section count
			ViewGroup rootView = (ViewGroup)convertView;
			// Children at indexes beyond the current section count are hidden rather than removed.
			for(int i=XFTaskAcceptDetailFieldsItem.this.adapter.getCount();i<rootView.getChildCount();i++){
				View view = convertView.findViewById(R.id.custom+i);
				if(view != null){
					view.setVisibility(View.GONE);
				}
			}
			System.out.println("XFTaskAcceptDetailFieldsItem 4:"+rootView.getChildCount());
			return convertView;
		}
		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(this, o);
		}
	}
	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		// Swaps in the custom provider, so this item draws the merged sections instead of the
		// default row.
		return super.onBuildInfoItem(itemUIType).viewProvider(new DeailViewViewProvider());
	}

	@Override
	public void onClick(View v) {
		// Redraws the item after a fold change, then scrolls to the bottom 100 ms later, so the
		// scroll runs after the new content has been laid out.
		fillActivity.updateItem(getId(), new DataContext(""));
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 100);
	}

}
