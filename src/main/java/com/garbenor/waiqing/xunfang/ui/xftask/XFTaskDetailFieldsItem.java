/*
 * Form field with id "taskdetail" that shows a whole task card inside one fill-form row by merging
 * two adapter sections: the task detail and a foldable progress list. Building the field registers
 * a plugin that, once attached, requests "/mission/index/detail" for the "task_id" intent extra.
 * On success the plugin hands the parsed detail to both sections and prefills the "pics",
 * "content" and remark fields from the latest report. It then redraws this row and passes the
 * detail to the activity if the activity implements TaskDetailCallBack. Folding or unfolding the
 * progress list redraws the row and then scrolls the page to the bottom.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.ScrollViewEx;

import java.util.HashMap;

import org.json.JSONObject;

public class XFTaskDetailFieldsItem extends FieldsItem implements View.OnClickListener{

	SectionAdapter adapter;
	XFTaskDetailAdapter detailadapter;
	XFTaskProgressAdapter progressadapter;
	private FillActivity fillActivity;
	ScrollViewEx mScrollView;
	public XFTaskDetailFieldsItem(FillActivity fillActivity, ScrollViewEx scrollView) {
		super("taskdetail");
		this.fillActivity=fillActivity;
		adapter=new SectionAdapter();
		detailadapter=new XFTaskDetailAdapter(fillActivity);
		adapter.addSection(detailadapter);
		progressadapter=new XFTaskProgressAdapter();
		// The fold wrapper reports toggles to this item's onClick, which redraws the row and
		// scrolls.
		CanFoldAdapter foldAdapter=new CanFoldAdapter(progressadapter, null);
		foldAdapter.setListener(this);
		adapter.addSection(foldAdapter);

		this.mScrollView = scrollView;

	}

	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		AutoFillTaskDetailPlugin autoplug=new AutoFillTaskDetailPlugin();
		adapter.addItem(buildFillInfoItem(activity.getItemUIType()));
		activity.registerPlugin(autoplug);
    }
	
    @Override
    protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType type) {
        InfoItemAdapter.InfoItem item = super.onBuildInfoItem(type);
        // Replaces the default row view with one that stacks every section of the merged adapter
        // vertically.
        item.viewProvider(new DeailViewViewProvider());
        return item;
    }
    
	private  class DeailViewViewProvider implements InfoItemAdapter.FillItemViewProvider{

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View v,ViewGroup parent, InfoItemAdapter adapter) {
			if(v == null){
				LinearLayout ll=new LinearLayout(parent.getContext());
				ll.setOrientation(LinearLayout.VERTICAL);
				v=ll;
			}
			// 每个分段的视图按 R.id.custom+序号 复用，新建的才加入布局
			int count=XFTaskDetailFieldsItem.this.adapter.getCount();
			int i=0;
			for(i=0;i<count;i++)
			{
				View subview=v.findViewById(R.id.custom+i);
				View itemview=XFTaskDetailFieldsItem.this.adapter.getView(i, subview, parent);
				if(subview==null)
				{
					itemview.setId(R.id.custom+i);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					((LinearLayout)v).addView(itemview,lp);
				}
			}
			// Starting from the current section count, any extra slots left from an earlier,
			// larger count are hidden rather than removed. For example, with two sections the loop
			// starts at slot 2.
			for(int j=i;j<((ViewGroup)v).getChildCount();j++)
			{
				View subview=v.findViewById(R.id.custom+j);
				if(subview!=null)
				{
					subview.setVisibility(View.GONE);
				}
			}
			return v;
		}
		
		@Override
		public boolean equals(Object obj) {
			return WUtils.equalsCheckClass(this, obj);
		}
	}
	
	private class AutoFillTaskDetailPlugin extends ActivityPlugin<FillActivity> implements BaseActivity.OnActivityEventEndPlugin{


		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			// Registered on the shared event manager each time the plugin attaches, before the
			// request is pushed, so the push has a runner for this code.
			AndroidEventManager.getInstance().registerEventRunner("/mission/index/detail", new SimpleRunner("/mission/index/detail"));
			HashMap<String, String> values=new HashMap<String, String>();
			values.put("id", activity.getIntent().getStringExtra("task_id"));
			activity.pushEvent("/mission/index/detail", values);
		}

		@Override
		public void onActivityEventEnd(Event event) {
			// Only this event code is handled, and a failed request leaves the form unchanged.
			if(event.isEventCode("/mission/index/detail")){
				if(event.isSuccess()){
					JSONObject jsResult=event.findReturnParam(JSONObject.class);
					XUTaskDetailActivity.XFTaskDetail result=new XUTaskDetailActivity.XFTaskDetail(jsResult);
					progressadapter.setDetail(result);
					detailadapter.setDetail(result);
					if(result.reportinfo!=null)
					{
						// Photos are prefilled only when the report has at least one, so an empty
						// list leaves the "pics" field as it was.
						if(result.reportinfo.pic.size()>0)
						{
							mActivity.setDataContextUpdateUI("pics", PhotoFieldsItem.buildFindResult(result.reportinfo.pic));
						}
						// Text and voice share one data context for the "content" field. Text sets
						// both the value and the shown string, and a voice recording is attached
						// as its object. With voice but no text, an empty-string context carries
						// the recording; with neither, content is left untouched.
						DataContext datacontext=null;
						if(!TextUtils.isEmpty(result.reportinfo.content))
						{
							datacontext=new DataContext(result.reportinfo.content, result.reportinfo.content);
						}
						if(result.reportinfo.voice!=null)
						{
							if(datacontext==null)
							{
								datacontext=new DataContext("");
							}
							datacontext.object=new EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation(result.reportinfo.voice.url, result.reportinfo.voice.time);
						}
						if(datacontext!=null)
						{
							mActivity.setDataContextUpdateUI("content", datacontext);
						}
						//反馈意见
						if(!TextUtils.isEmpty(result.reportinfo.remark))
						{
							DataContext dc=new DataContext("");
							dc.showString=result.reportinfo.remark;
							// The field is addressed by the localized xunfang_task_nopass text
							// rather than a fixed id, so that field's id must equal that string.
							mActivity.setDataContextUpdateUI(WUtils.getString(R.string.xunfang_task_nopass), dc);
						}
					}
					// Redrawing this row makes the freshly filled section adapters render the new
					// data.
					mActivity.updateItem("taskdetail", new DataContext(""));
					if(mActivity instanceof TaskDetailCallBack){
						((TaskDetailCallBack)mActivity).onObtainTaskDetail(result);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		fillActivity.updateItem("taskdetail", new DataContext(""));
		// The scroll is posted with a 100 ms delay, giving the redrawn row time to lay out before
		// scrolling to the bottom.
		mScrollView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		}, 100);
		
	}

	/**
	 * Implemented by a hosting activity that needs the loaded detail; it is called once per
	 * successful load, after the form has been prefilled.
	 */
	public static interface TaskDetailCallBack{
		public void onObtainTaskDetail(XUTaskDetailActivity.XFTaskDetail detail);
	}

}
