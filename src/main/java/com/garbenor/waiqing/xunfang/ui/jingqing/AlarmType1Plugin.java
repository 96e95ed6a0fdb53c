/*
 * Adds behaviour to the event screens through several plugin hooks: a follow button on each event
 * that opens the fill screen with that event attached, a follow-up tab on the event detail screen,
 * two extra list filters, a loss count in nearby descriptions, and a status field on the fill
 * form. The fill form tells a new event from a follow-up by a pid taken from the draft or the
 * launch intent; for a follow-up, FollowFillActivityPlugin carries the related event into the
 * request. The follow-up tab and DetailActivityPlugin share DetailTabFollowId as both request path
 * and tab id.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.common.pulltorefresh.OnItemClickPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.function.AddFieldsItemFunPlugin;
import com.garbenor.waiqing.function.AddFilterFunPlugin;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.MultiItemChooseFieldsItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.tab.SimpleEventTabLoader;
import com.garbenor.waiqing.ui.a.tab.TabLoadActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AlarmType1Plugin implements JQControlBtnPlugin,View.OnClickListener,JQDetailTabPlugin,
		AddFieldsItemFunPlugin,AddFilterFunPlugin,JQNearbyDescPlugin{

	/**
	 * Serves both as the request path for the follow-up list and as the tab id that
	 * updateFollowTab and setNeedRefresh look up.
	 */
	private static String DetailTabFollowId = "/alarm/index/followList";//子事件
	
	@Override
	public JQControlBtnBuilder onCreateControlBtn() {
		return new JQControlBtnBuilder(R.drawable.gen_add_track_photo, 
				WUtils.getString(R.string.xunfang_jq_follow)){

					@Override
					public void updateItem(View viewMain, JingQing item) {
						// The button keeps its event in the view tag, which onClick reads back.
						viewMain.setTag(item);
					}
			
		}.SetClickListener(this);
	}

	@Override
	public void onClick(View v) {
		JingQing jq = (JingQing) v.getTag();
		Bundle bundle = new Bundle();
		// pid makes onAddFieldsItem build the follow-up form, and related_event is read by
		// FollowFillActivityPlugin.onPostCreate.
		bundle.putString("pid", jq.getId());
		bundle.putSerializable("related_event", jq);
		SystemUtils.launchActivity((Activity)v.getContext(), JingQingFillActivity.class, bundle);
	}
	
	@Override
    public TabLoadActivityPlugin.TabLoader onCreateTab(String show_mode, BaseActivity ba) {
        // show_mode is used as the current event's id: it is the alarm_id of the follow-up request
        // and the mId that DetailActivityPlugin compares against.
        JQAdapter adapter = new JQAdapter(ba,true,true)
                .setIsFollow(true)
                .setIsShowAllParticipants(false);
        ba.registerPlugin(new DetailActivityPlugin(show_mode, adapter));
        return new SimpleEventTabLoader(DetailTabFollowId)
        .addHttpValue("alarm_id", show_mode)
		.setSetAdapter(adapter);
    }
	
	/**
	 * Keeps the detail screen in step with changes: it closes the screen when the event itself is
	 * deleted, marks a deleted follow-up, and updates the tab label and refresh flag when a
	 * follow-up is added.
	 */
	private static class DetailActivityPlugin extends ActivityPlugin<JingQingDetailActivity>
			implements OnItemClickPlugin,BaseActivity.ActivityEventHandler,DetailActivity.UpdateUIActivityPlugin<JingQing> {
        private String mId;
        private JQAdapter mFollowAdapter;

        public DetailActivityPlugin(String id,JQAdapter adapter) {
            mId = id;
            mFollowAdapter = adapter;
        }

        @Override
        protected void onAttachActivity(JingQingDetailActivity activity) {
            super.onAttachActivity(activity);
            activity.registerActivityEventHandlerEx("/alarm/index/del", this);
            // A new follow-up bumps follow_num on the main adapter's item, then the tab label
            // shows the new count and the tab is flagged to reload its list.
            activity.registerActivityEventHandlerEx("/alarm/index/alt", new AddFollowRefreshActivityEventHandler(mActivity.getJQAdapter()){

				@Override
				protected void onRefresh(JingQing item, Event event) {
					super.onRefresh(item, event);
					updateFollowTab(item);
					mActivity.getTabLoadActivityPlugin().setNeedRefresh(DetailTabFollowId);
				}
            	
            });
        }
        
        public void updateFollowTab(JingQing jq){
        	// For example, with follow_num 3 the tab text becomes the record string, a space, then
        	// 3.
        	mActivity.getTabAdapter().setTextById(DetailTabFollowId, 
        			WUtils.getString(R.string.xunfang_jq_recode) + " " + jq.follow_num);
        }
        
        @Override
        public void onHandleEventEnd(Event event, BaseActivity ba) {
            if(event.isEventCode("/alarm/index/del") && event.isSuccess()){
                String id = event.findParam(String.class);
                // An id equal to the current event means the event itself was deleted, so the
                // screen closes; any other id is treated as a follow-up that is only marked
                // is_del, so its row stays in the list.
                if(mId.equals(id)){		//删除的是事件
                    mActivity.finish();
                }else{					//删除的是跟进
                    JingQing jq = mFollowAdapter.getItemById(id);
                    // A null result means the deleted follow-up is not in this list, and nothing
                    // changes.
                    if(jq != null){
                        jq.is_del = true;
                        mFollowAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public boolean onItemClicked(AdapterView<?> parent, Object item, View viewClicked) {
            if(item instanceof JingQing){
                JingQing jq = (JingQing)item;
                // Opens another detail screen only when every check in this condition passes, and
                // returns true only in that case.
                if(!jq.getId().equals(mId) && jq.isFollow() && !jq.is_del && jq.is_trash){	//非当前事件，不是被删除事件
                    SystemUtils.launchActivity(mActivity, JingQingDetailActivity.class, WUtils.buildDetailBundle(jq));
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onUpdateUI(JingQing item) {
        	updateFollowTab(item);
        }
		
    }

	@Override
	public void onAddNearbyDesc(BaseActivity ba, SpannableStringBuilder sb, JSONObject joItem) {
		// loss_num is read with safeGetInt and formatted into the nearby-loss string after a
		// comma.
		sb.append(",").append(ba.getString(R.string.xunfang_jq_nearby_loss, WUtils.safeGetInt(joItem, "loss_num")));
	}

	@Override
	public void onAddFilterItems(BaseActivity ba, List<FilterItem> listItem) {
		// The two filters go in at indexes 2 and 3, so listItem must already hold at least two
		// items or add throws; the news activity gets neither filter.
		if(! (ba instanceof JingQingNewsActivity)){
			listItem.add(2, new MultiItemFilterItem("is_have_follow", R.string.xunfang_jq_is_has_follow)
			.addInfoItem("1", R.string.xunfang_jq_no_follow)
			.addInfoItem("2", R.string.xunfang_jq_has_follow));
			
			listItem.add(3, new MultiItemFilterItem("status", R.string.status)
			.addInfoItem("1", R.string.xunfang_resolved)
			.addInfoItem("2", R.string.xunfang_jq_status_loos));
		}
	}

	@Override
	public void onAddFieldsItem(FieldsBaseActivity fba) {
		if(fba instanceof FillActivity){
			final FillActivity fa = (FillActivity)fba;
			// A draft or modify record wins over the launch intent, so a reopened follow-up draft
			// keeps its pid.
			BaseItem draft = (BaseItem) fa.getModifyDataOrDraft();
			String pid;
			if(draft == null){
				pid = fa.getIntent().getStringExtra("pid");
			}else{
				pid = draft.mPropertys.getStringValue("pid");
			}
			
			fa.addIgoneDraftId("status");
			// An empty or null pid means a new event, with status fixed to 2; otherwise the
			// follow-up may choose 2 or 1, starts at 1, and sends 0 when left empty.
			if(TextUtils.isEmpty(pid)){		//新增
				new ChooseFieldsItem("status",R.string.xunfang_jq_loss)
				.setChooseValue("2")
				.setSimpleValuesDataContextCreator()
				.setSimpleHttpValueProvider()
				.addToBuild(fa);
			}else{							//跟进
				fa.registerPlugin(new FollowFillActivityPlugin(pid));
				new MultiItemChooseFieldsItem("status")
				.addChooseItem("2", R.string.xunfang_jq_loss)
				.addChooseItem("1", R.string.xunfang_resolved)
				.setSimpleValuesDataContextCreator()
				.setDataContext(new DataContext("1"))
				.setHttpProvider(new FillActivity.SimpleFillDataContextHttpValueProvider("status").setEmptyDefaultValue("0"))
				.addToBuild(fa);
			}
		}
	}
	
	/**
	 * Adds pid and the related event to the follow-up request; the related event comes from the
	 * launch intent, or from a saved draft once one is loaded.
	 */
	private static class FollowFillActivityPlugin extends ActivityPlugin<FillActivity>
		implements HttpParamActivityPlugin,FillActivity.SetModifyOrDraftDataPlugin{
		
		String mPid;
		JingQing mRelatedEvent;
		public FollowFillActivityPlugin(String pid){
			mPid = pid;
		}
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			// Stays null when the screen was not opened through the follow button, and then no
			// related_event is sent.
			mRelatedEvent = (JingQing) mActivity.getIntent().getSerializableExtra("related_event");
			mActivity.getTextViewTitle().setText(
					WUtils.getString(R.string.add) + 
					WUtils.getString(R.string.xunfang_jq_follow));
		}
		@Override
		public void onAddHttpParam(HashMap<String, String> param) {
			param.put("pid", mPid);
			if(mRelatedEvent != null){
				JSONObject jo = new JSONObject();
				// related_event is put only after every field is written, so an exception here
				// leaves the request with pid alone.
				try {
					jo.put("alarm_id",mRelatedEvent.getId());
					jo.put("uid", mRelatedEvent.uid);
					jo.put("name", mRelatedEvent.name);
					jo.put("phone", mRelatedEvent.phone);
					jo.put("time", mRelatedEvent.time);
					jo.put("content", mRelatedEvent.content);
					
					jo.put("pics", mRelatedEvent.mPropertys.getStringValue("pics"));
					jo.put("voice", mRelatedEvent.mPropertys.getStringValue("voice"));
					
					param.put("related_event", jo.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void onSetModifyOrDraftData(BaseItem item) {
			try {
				// Restores the related event from a draft, so resending the draft carries the same
				// event data as the first send.
				JSONObject joRelated = item.mPropertys.getJSONObject("related_event");
				if(joRelated != null){
					mRelatedEvent = JsonParseUtils.buildObject(JingQing.class, joRelated);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
