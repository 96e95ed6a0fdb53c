/*
 * Lists the handling results of one task, one row per returned entry, loaded from
 * party/tasks/reportDetails with the task id from the launching intent. A
 * SimplePullToRefreshPlugin drives loading: it fires the event, asks buildLoadEventParam for the
 * request map and fills TaskResultAdapter with TaskReport items. Each row shows the party name and
 * a reported-member count that opens TaskHandleListActivity with that entry's member_info. Entries
 * that have reported also show the reporter line and report content.
 */
package com.garbenor.party.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.NavigationHelper;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.SimpleGridVideoAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskHandleResultActivity extends PullToRefreshTabButtonActivity implements
        SimplePullToRefreshPlugin.LoadEventParamProvider {
    private TaskResultAdapter TaskResultAdapter;
    private JSONObject mDetailJo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so rows with audio can find the voice plugin through WUtils.getSinglePlugin.
        registerPlugin(new SimplePlayVoiceActivityPlugin());

        Utils.setDefaultNoResultText(this);

        // The runner is registered before the plugin that fires this event code is set up.
        // jsonListKey names the response's data array as the list to parse into TaskReport items.
        mEventManager.registerEventRunner("party/tasks/reportDetails",
                new SimpleGetListRunner("party/tasks/reportDetails", TaskReport.class).jsonListKey("data"));

        registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, TaskResultAdapter)
                .setLoadEventCode("party/tasks/reportDetails")
                .setLoadEventParamProvider(this));
    }

    @Override
    public ListAdapter onCreateAdapter() {
        TaskResultAdapter = new TaskResultAdapter();
        return TaskResultAdapter;
    }

    @Override
    public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", getIntent().getStringExtra("id"));
        return param;
    }

    /**
     * Static adapter that is also the click listener for every row's member-count view, so one
     * listener serves the whole list.
     */
    private static class TaskResultAdapter extends SetBaseAdapter implements View.OnClickListener {
        private SimplePlayVoiceActivityPlugin mPlayVoicePlug;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.party_task_result_adapter, null);
                vh = new ViewHolder(convertView);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            TaskReport item = (TaskReport) getItem(position);

            // Only the exact string "1" marks a reported entry. For any other value, the content
            // block and reporter line are hidden, which also resets recycled rows.
            if ("1".equals(item.is_report)) {
                vh.reportContent.setVisibility(View.VISIBLE);
                vh.tvReporterName.setVisibility(View.VISIBLE);
            } else {
                vh.reportContent.setVisibility(View.GONE);
                vh.tvReporterName.setVisibility(View.GONE);
            }
            convertView.findViewById(R.id.tv_navi).setOnClickListener(new NavigationHelper(item.lat, item.lng, item.address));
            vh.tvOrgName.setText(item.party_name);
            // The count text comes from a string resource filled with member_num. The row's item
            // is stored as the view's tag, so onClick opens the members of the row now shown.
            vh.tvReportMember.setText(WUtils.getString(R.string.party_reported_people_count, item.member_num));
            vh.tvReportMember.setOnClickListener(this);
            vh.tvReportMember.setTag(item);

            // The reporter line is the handler name, a space, then over_time formatted with the
            // pattern yyyy-MM-dd HH:mm.
            vh.tvReporterName.setText(item.handle_name + " " + Utils.getFormatDate("yyyy-MM-dd HH:mm", item.over_time));

            ViewUtils.setTextAndHideWhenEmpty(vh.tvContent, item.mission);

            if (item.audio != null && !item.audio.isEmpty()) {
                vh.voiceView.setVisibility(View.VISIBLE);
                if (mPlayVoicePlug == null) {
                    mPlayVoicePlug = WUtils.getSinglePlugin((BaseActivity) parent.getContext(),
                            SimplePlayVoiceActivityPlugin.class);
                }
                WUtils.updateHttpVoiceUI(mPlayVoicePlug, vh.voiceView, item.audio.get(0));
            } else {
                vh.voiceView.setVisibility(View.GONE);
            }

            ((SimpleGridPicsAdapter) vh.lvPic.getAdapter()).replaceAll(item.photo, vh.lvPic);
            ((SimpleGridVideoAdapter) vh.lvVideo.getAdapter()).replaceAll(item.video, vh.lvVideo);

            ViewUtils.setTextAndHideWhenEmpty(vh.tvAddr, item.address);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The list screen is started even when the tag is not a TaskReport or member_info is
            // absent; in that case it gets no EXTRA_DATA.
            Context context = v.getContext();
            Intent it = new Intent(context, TaskHandleListActivity.class);

            // Pass the member reports of the clicked item to the list screen
            Object obj = v.getTag();
            if (obj instanceof TaskReport) {
                TaskReport report = (TaskReport) obj;

                JSONArray ary = Utils.optJSONArray(report.dataJo, "member_info");
                if (ary != null) {
                    it.putExtra(TaskHandleListActivity.EXTRA_DATA, ary.toString());
                }
            }

            context.startActivity(it);
        }

        private class ViewHolder {
            TextView tvOrgName;
            TextView tvReportMember;
            TextView tvReporterName;
            TextView tvContent;
            View voiceView;
            ListView lvPic;
            ListView lvVideo;
            TextView tvAddr;
            View reportContent;

            /**
             * Finds the row's views and gives each grid its own adapter once. The holder stores
             * itself as the row tag for reuse.
             */
            public ViewHolder(View convertView) {
                tvOrgName = (TextView) convertView.findViewById(R.id.tv_org_name);
                tvReportMember = (TextView) convertView.findViewById(R.id.tv_member_report);
                tvReporterName = (TextView) convertView.findViewById(R.id.tv_reporter_name);
                tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                voiceView = convertView.findViewById(R.id.viewVoice);

                lvPic = (AdjustHeightListView) convertView.findViewById(R.id.lv_pic);
                Utils.initListView(lvPic);
                lvPic.setAdapter(new SimpleGridPicsAdapter(4));

                lvVideo = (AdjustHeightListView) convertView.findViewById(R.id.lv_video);
                Utils.initListView(lvVideo);
                lvVideo.setAdapter(new SimpleGridVideoAdapter(4));

                tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);

                // Wrapper around the report-only part of the row, toggled by is_report in getView.
                reportContent = convertView.findViewById(R.id.ll_report_content);

                convertView.setTag(this);
            }
        }
    }
}
