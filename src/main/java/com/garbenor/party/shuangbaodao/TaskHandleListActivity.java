/*
 * Shows a list of task reports that arrive as a JSON array string in the EXTRA_DATA intent extra,
 * with pull-to-refresh turned off. onCreate parses the array into TaskReport objects and hands
 * them to the adapter built in onCreateAdapter, or shows a no-report message when the array is
 * missing or empty. TaskHandleAdapter draws each report: avatar, name, time, text, first voice
 * clip, picture and video grids, address with navigation, and review status. It shows edit, review
 * and delete actions according to the report's btn_list. Clicks open the edit or review screens,
 * or push a delete event after a yes/no confirmation.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.SimpleGridVideoAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.List;

import org.json.JSONArray;

public class TaskHandleListActivity extends PullToRefreshActivity{

    /**
     * Intent extra key holding the reports as a JSON array string; TaskHandleResultActivity fills
     * it with a report's child array.
     */
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Set by onCreateAdapter and filled once in onCreate; with refresh disabled, nothing reloads
     * it afterwards.
     */
    private TaskHandleAdapter mTaskHandleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDefaultNoResultText(this);
        // The whole list comes from the intent extra, so pull-to-refresh is switched off.
        disableRefresh();
        // Rows look this plugin up from the activity to play voice clips, so it has to be
        // registered before any row is drawn.
        registerPlugin(new SimplePlayVoiceActivityPlugin());
        JSONArray jsonArray = Utils.jsonStrToJsonAry(getIntent().getStringExtra(EXTRA_DATA));
        // Null and a zero-length array are both treated as no data.
        if (jsonArray != null && jsonArray.length() > 0){
            List<TaskReport> list = JsonParseUtils.parseArrays(jsonArray, TaskReport.class);
            // Assumes onCreateAdapter has already assigned mTaskHandleAdapter by the time
            // super.onCreate returns.
            mTaskHandleAdapter.replaceAll(list);
        }else {
            setNoResultTextId(R.string.party_no_report);
            showNoResultView();
        }
    }

    @Override
    protected void onInitAttribute(BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.mTitleTextStringId = R.string.party_report_result;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        // Assigns the field while returning it, so onCreate can later fill this same instance.
        return mTaskHandleAdapter = new TaskHandleAdapter();
    }

    /**
     * Binds TaskReport rows and is the single click listener for every row's edit, review and
     * delete buttons; the report is read from the clicked button's tag at click time.
     */
    public static class TaskHandleAdapter extends SetBaseAdapter implements  View.OnClickListener{

        /**
         * Fetched lazily on the first row that has a voice clip and reused for all later rows.
         */
        private SimplePlayVoiceActivityPlugin mPlayVoicePlug;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and get their listeners here; recycled rows reuse the
            // holder stored as the view's tag, so listeners are never added twice.
            if (convertView==null){
                convertView = View.inflate(parent.getContext(), R.layout.party_task_handle_adapter, null);
                holder  = new ViewHolder(convertView);
                holder.tvEdit.setOnClickListener(this);
                holder.tvApproval.setOnClickListener(this);
                holder.tvDelete.setOnClickListener(this);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            TaskReport item = (TaskReport) getItem(position);
            XApplication.setBitmap(holder.ivAvatar, item.avatar, R.drawable.avatar_user);
            holder.tvName.setText(item.name);
            holder.tvInfo.setText(Utils.getFormatDate("MM-dd HH:mm", item.time));
            ViewUtils.setTextAndHideWhenEmpty(holder.tvContent, item.desc);
            // Only the first clip is shown; a null or empty list hides the voice view.
            if(item.voices==null || item.voices.isEmpty()){
                holder.voiceView.setVisibility(View.GONE);
            }else{
                holder.voiceView.setVisibility(View.VISIBLE);
                if(mPlayVoicePlug==null){
                    // The cast requires the list's context to be a BaseActivity; this finds the
                    // plugin registered in onCreate.
                    mPlayVoicePlug = WUtils.getSinglePlugin((BaseActivity)parent.getContext(), SimplePlayVoiceActivityPlugin.class);
                }
                WUtils.updateHttpVoiceUI(mPlayVoicePlug, holder.voiceView, item.voices.get(0));
            }
            ((SimpleGridPicsAdapter)holder.lvPic.getAdapter()).replaceAll(item.pics, holder.lvPic);
            ((SimpleGridVideoAdapter)holder.lvVideo.getAdapter()).replaceAll(item.videos, holder.lvVideo);
            ViewUtils.setTextAndHideWhenEmpty(holder.tvAddr, item.location);
            // A new NavigationHelper is attached on every bind so the navigation button targets
            // the coordinates of the item now shown.
            convertView.findViewById(R.id.tv_navi).setOnClickListener(new NavigationHelper(item.lat, item.lng, item.location));
            // Tags are refreshed on every bind so a recycled row's buttons act on the current
            // item, not on the item the row was inflated for.
            holder.tvEdit.setTag(item);
            holder.tvApproval.setTag(item);
            holder.tvDelete.setTag(item);

            // All three buttons are reset to hidden first because rows are recycled; without this,
            // a row could keep buttons from its previous item. Example: btn_list ["edit","delete"]
            // shows edit and delete and leaves review hidden. Unknown codes are ignored, so a list
            // holding only unknown codes leaves the container visible but empty.
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvApproval.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            if (item.btn_list != null && !item.btn_list.isEmpty()){
                holder.btnContainer.setVisibility(View.VISIBLE);
                for(String code : item.btn_list){
                    if("verify".equals(code)){
                        holder.tvApproval.setVisibility(View.VISIBLE);
                    }else if("edit".equals(code)){
                        holder.tvEdit.setVisibility(View.VISIBLE);
                    }else if("delete".equals(code)){
                        holder.tvDelete.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                holder.btnContainer.setVisibility(View.GONE);
            }

            // An empty description hides both the status label and the review details.
            String statusDesc = TaskUtils.getTaskApprovalStatusDesc(item.verify_status);
            if (!TextUtils.isEmpty(statusDesc)){
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvApprovalInfo.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(statusDesc);
                // The review block is the review time, four spaces, the reviewer name, four
                // spaces, the status text and a newline. A second line with the labelled review
                // remark is added only when a remark is present.
                String date = Utils.getFormatDate("yyyy-MM-dd HH:mm:ss", item.verify_time);
                StringBuffer sb = new StringBuffer();
                sb.append(date).append("    ").append(item.verify_user_name).append("    ")
                        .append(statusDesc).append("\n");
                if(!TextUtils.isEmpty(item.verify_remark)){
                    sb.append("审核意见：").append(item.verify_remark).append("\n");
                }
                holder.tvApprovalInfo.setText(sb.toString());
            }else{
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvApprovalInfo.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Every view wired to this listener carries its TaskReport as its tag, set in getView.
            final TaskReport taskReport = (TaskReport) v.getTag();
            final Context context = v.getContext();
            if (v.getId() == R.id.tv_edit){
                ///可能编辑自己或者其他人
                if (TextUtils.equals(taskReport.name, taskReport.user_name)){
                    ///跳转到 片段主人自己的编辑页面
                    Intent intent = new Intent(context, TaskHandleActivity.class);
                    // Both edit targets receive the report's full JSON and save parameters keyed
                    // by task_assign_id.
                    intent.putExtra("extra_detail_json_str", taskReport.dataJo.toString());
                    intent.putExtra("extra_save_params",
                            new ParamBuilder("task_assign_id", taskReport.task_assign_id).build());
                    context.startActivity(intent);
                }else{
                    Intent intent  = new Intent(context, TaskReportResultActivity.class);
                    intent.putExtra("extra_detail_json_str", taskReport.dataJo.toString());
                    intent.putExtra("extra_save_params",
                            new ParamBuilder("task_assign_id", taskReport.task_assign_id).build());
                    context.startActivity(intent);
                }
            }else if (v.getId() == R.id.tv_approval){
                ///跳转到审核页面
                Intent intent = new Intent(context, TaskApprovalActivity.class);
                // The review screen is told which endpoint to save to; TaskHandleResultActivity
                // listens on this same code to refresh its list.
                intent.putExtra("extra_save_url", "party/taskop/verify");
                intent.putExtra("extra_save_params",
                        new ParamBuilder("task_assign_id",taskReport.task_assign_id).build());
                context.startActivity(intent);
            }else if (v.getId() == R.id.tv_delete){
                // Deletion happens only when the right-hand dialog button is clicked. It is pushed
                // as an event on the hosting activity with the report id, so the context must be a
                // BaseActivity.
                SimpleDialog.buildYesNoDialog(context)
                        .setText(R.id.tv_title, R.string.party_toast_delete)
                        .setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
                            @Override
                            public void onDialogClicked(SimpleDialog dialog, View v) {
                                ((BaseActivity)context).pushEvent("party/taskop/reportDelete",
                                        new ParamBuilder("id", taskReport.id).build());
                            }
                        }).show();
            }
        }

        /**
         * Holds a row's child views; created once per inflated row and stored as that row's tag.
         */
        private class ViewHolder{
            ImageView ivAvatar;
            TextView tvName;
            TextView tvInfo ;
            TextView tvContent;
            View voiceView;
            ListView lvPic;
            ListView lvVideo;
            TextView tvAddr;
            TextView tvEdit;
            TextView tvApproval;
            TextView tvDelete;
            View btnContainer;
            TextView tvStatus;
            TextView tvApprovalInfo;
            public ViewHolder(View convertView){
                ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                tvName = (TextView) convertView.findViewById(R.id.tv_name);
                tvInfo = (TextView) convertView.findViewById(R.id.tv_phone);
                tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                voiceView = convertView.findViewById(R.id.viewVoice);
                lvPic = (AdjustHeightListView) convertView.findViewById(R.id.lv_pic);
                Utils.initListView(lvPic);
                // Each row owns its own picture and video adapters, constructed with 4, which
                // getView refills for each item through replaceAll.
                lvPic.setAdapter(new SimpleGridPicsAdapter(4));
                lvVideo = (AdjustHeightListView) convertView.findViewById(R.id.lv_video);
                Utils.initListView(lvVideo);
                lvVideo.setAdapter(new SimpleGridVideoAdapter(4));
                tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
                tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
                tvApproval = (TextView) convertView.findViewById(R.id.tv_approval);
                tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
                btnContainer = convertView.findViewById(R.id.ll_btn_container);
                tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                tvApprovalInfo = (TextView) convertView.findViewById(R.id.tv_approval_info);

                // getView relies on this tag to recover the holder for recycled rows.
                convertView.setTag(this);
            }
        }
    }
}
