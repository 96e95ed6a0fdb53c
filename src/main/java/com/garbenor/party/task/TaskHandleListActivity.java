/*
 * Shows the handling reports of the members listed under one result entry. They arrive as a JSON
 * array string under EXTRA_DATA, sent by the result screen's member-count click. onCreate parses
 * the array into TaskReport objects, keeps only finished ones and hands them to the adapter;
 * nothing is fetched and refresh is turned off. TaskHandleAdapter draws each report with avatar,
 * name, finish time, text, first voice clip, photo and video grids, and an address with a
 * navigation action.
 */
package com.garbenor.party.task;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.NavigationHelper;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.SimpleGridVideoAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TaskHandleListActivity extends PullToRefreshActivity {
    /**
     * Intent key for the JSON array string of member reports.
     */
    public final static String EXTRA_DATA = "extra_data";

    private TaskHandleAdapter mTaskHandleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setDefaultNoResultText(this);

        // The voice plugin is registered here, so rows with audio can look it up through
        // WUtils.getSinglePlugin.
        disableRefresh();
        registerPlugin(new SimplePlayVoiceActivityPlugin());

        List<TaskReport> list = new ArrayList<TaskReport>();

        JSONArray ary = Utils.jsonStrToJsonAry(getIntent().getStringExtra(EXTRA_DATA));
        if (ary != null && ary.length() > 0) {
            List<TaskReport> l = JsonParseUtils.parseArrays(ary, TaskReport.class);

            // Only members who have finished are listed
            for (TaskReport report : l) {
                // Only the exact string "1" counts. A report with is_over "1" is kept, while "0",
                // null or any other text is dropped.
                if ("1".equals(report.is_over)) {
                    list.add(report);
                }
            }

            mTaskHandleAdapter.replaceAll(list);
        }

        // Covers both a missing or empty array and an array in which no one has finished.
        if (list.isEmpty()) {
            setNoResultTextId(R.string.party_no_report);
            showNoResultView();
        }
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.party_report_result;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        mTaskHandleAdapter = new TaskHandleAdapter();
        return mTaskHandleAdapter;
    }

    /**
     * Adapter over TaskReport items that caches the voice plugin after the first lookup.
     */
    public static class TaskHandleAdapter extends SetBaseAdapter {

        private SimplePlayVoiceActivityPlugin mPlayVoicePlug;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.party_task_handle_adapter, null);
                vh = new ViewHolder(convertView);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            TaskReport item = (TaskReport) getItem(position);

            XApplication.setBitmap(vh.ivAvatar, item.avatar, R.drawable.avatar_user);
            vh.tvName.setText(item.name);
            vh.tvInfo.setText(item.over_time);
            ViewUtils.setTextAndHideWhenEmpty(vh.tvContent, item.mission);

            if (item.audio != null && !item.audio.isEmpty()) {
                vh.voiceView.setVisibility(View.VISIBLE);
                // Looked up the first time a row has audio, through the row's context, which must
                // be a BaseActivity for the cast.
                if (mPlayVoicePlug == null) {
                    mPlayVoicePlug = WUtils.getSinglePlugin((BaseActivity)parent.getContext(),
                            SimplePlayVoiceActivityPlugin.class);
                }
                // Only the first clip is shown, even when a report has several.
                WUtils.updateHttpVoiceUI(mPlayVoicePlug, vh.voiceView, item.audio.get(0));
            } else {
                vh.voiceView.setVisibility(View.GONE);
            }

            ((SimpleGridPicsAdapter)vh.lvPic.getAdapter()).replaceAll(item.photo, vh.lvPic);
            ((SimpleGridVideoAdapter)vh.lvVideo.getAdapter()).replaceAll(item.video, vh.lvVideo);

            ViewUtils.setTextAndHideWhenEmpty(vh.tvAddr, item.address);
            // The navigation listener is rebuilt on every bind, so it carries this row's
            // coordinates rather than those of a recycled row.
            convertView.findViewById(R.id.tv_navi).setOnClickListener(new NavigationHelper(item.lat, item.lng, item.address));
            return convertView;
        }

        /**
         * Holds the row's views. The constructor stores the holder as the row tag, and getView
         * reads it back for recycled rows.
         */
        private class ViewHolder {
            ImageView ivAvatar;
            TextView tvName;
            TextView tvInfo;
            TextView tvContent;
            View voiceView;
            ListView lvPic;
            ListView lvVideo;
            TextView tvAddr;

            public ViewHolder(View convertView) {
                ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                tvName = (TextView) convertView.findViewById(R.id.tv_name);
                // tvInfo is bound to the view with id tv_phone and receives the finish time.
                tvInfo = (TextView) convertView.findViewById(R.id.tv_phone);
                tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                voiceView = convertView.findViewById(R.id.viewVoice);
                // Each row gets its own picture and video adapters once, at inflation; getView
                // only swaps their contents.
                lvPic = (AdjustHeightListView)convertView.findViewById(R.id.lv_pic);
                Utils.initListView(lvPic);
                lvPic.setAdapter(new SimpleGridPicsAdapter(4));

                lvVideo = (AdjustHeightListView)convertView.findViewById(R.id.lv_video);
                Utils.initListView(lvVideo);
                lvVideo.setAdapter(new SimpleGridVideoAdapter(4));

                tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);

                convertView.setTag(this);
            }
        }
    }
}
