/*
 * Shows one task's detail page from a JSON object passed in the launching intent, and lets the
 * user act on it through a row of tab buttons. onCreate parses that object before calling
 * super.onCreate. onCreateAdapter stacks a detail section, an optional task-object section with a
 * to-do/done switch, and a trace section into one SectionAdapter. initTabButton reveals only the
 * actions named in the object's btn_list. Each click either pushes a server event by its code or
 * opens a follow-up screen with request code 100. onActivityResult turns a returned selection into
 * an assign event, and onEventRunEnd closes the page, redraws the detail or toggles the delete
 * button.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.NavigationHelper;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.SimpleGridVideoAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.video.Video;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailActivity extends PullToRefreshTabButtonActivity {

    /**
     * The whole task object from the intent extra "extra_detail_jo"; a successful
     * "party/task/edit" event replaces it. The edit, assign and dispatch screens receive it as a
     * JSON string.
     */
    private JSONObject mDetailJo;

    /**
     * Single-row section that renders the detail. It keeps its own reference to the detail object,
     * so both references must be updated together, as the edit handler does.
     */
    private TaskDetailAdapter mTaskDetailAdapter;
    private TaskTraceAdapter mTaskTraceAdapter;

    private TaskTraceHeadAdapter mTaskTraceHeadAdapter;

    /**
     * Null when both target lists are empty, because onCreateAdapter then skips the whole
     * task-object section.
     */
    private TaskObjectAdapter mTaskObjectAdapter;
    private List<TaskObj> mTodoList;
    private List<TaskObj> mDoneList;
    private TaskObjectHeadAdapter mTaskObjectHeadAdapter;

    /**
     * mTaskId ("id") keys the delete and assign requests. mTaskAssignId ("task_assign_id") keys
     * accept, report, handle and return, and is passed on to the next screen after an accept.
     */
    private String mTaskId;
    private String mTaskAssignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lists are parsed before super.onCreate because onCreateAdapter reads them to decide
        // whether to add the task-object section. If the extra is missing or not valid JSON, the
        // lists stay null and that section is left out.
        mDetailJo = Utils.jsonStrToJsonObj(getIntent().getStringExtra("extra_detail_jo"));
        if (mDetailJo != null) {
            mTodoList = JsonParseUtils.parseArrays(mDetailJo.optJSONArray("todo_targets"), TaskObj.class);
            mDoneList = JsonParseUtils.parseArrays(mDetailJo.optJSONArray("completed_targets"), TaskObj.class);
        }

        // After this call the adapters made in onCreateAdapter are used directly below, so this
        // order must be kept.
        super.onCreate(savedInstanceState);

        disableRefresh();

        // With no detail object, the page shows a toast and closes before any event listener or
        // tab button is set up.
        if (mDetailJo == null) {
            ToastManager.getInstance().show("detail data is null.");
            finish();
            return;
        }
        mTaskId = mDetailJo.optString("id");
        mTaskAssignId = mDetailJo.optString("task_assign_id");

        // Only the detail section is filled here; the trace rows come from the "records" array
        // parsed just below.
        updateTaskDetail(mDetailJo);
        List<TraceItem> traceItems = JsonParseUtils.parseArrays(mDetailJo.optJSONArray("records"), TraceItem.class);
        mTaskTraceAdapter.replaceAll(traceItems);

        registerPlugin(new SimplePlayVoiceActivityPlugin());

        // Each of the four server actions gets a SimpleRunner under the same code it is pushed
        // with, plus a listener so onEventRunEnd sees its result.
        mEventManager.registerEventRunner("party/task/delete", new SimpleRunner("party/task/delete"));
        addAndManageEventListener("party/task/delete");

        mEventManager.registerEventRunner("party/taskop/return", new SimpleRunner("party/taskop/return"));
        addAndManageEventListener("party/taskop/return");

        mEventManager.registerEventRunner("party/taskop/assign", new SimpleRunner("party/taskop/assign"));
        addAndManageEventListener("party/taskop/assign");

        mEventManager.registerEventRunner("party/taskop/accept", new SimpleRunner("party/taskop/accept"));
        addAndManageEventListener("party/taskop/accept");

        // "party/task/edit" gets a listener but no runner here; the edit handler in onEventRunEnd
        // reacts when that event ends.
        addAndManageEventListener("party/task/edit");

        // The action buttons are built only when the intent carries no "assign_type" extra.
        // Otherwise the page shows no buttons at all.
        if (TextUtils.isEmpty(getIntent().getStringExtra("assign_type"))) {
            initTabButton();
        }
    }

    /**
     * Adds all eight buttons, hides them all, and then shows back only those named in btn_list.
     * Names not in the list below are ignored, and a repeated name just shows the same button
     * again. Example: btn_list ["accept","edit"] leaves the claim and edit buttons visible.
     */
    private void initTabButton() {
        getTabButtonAdapter().addItem(R.string.party_task_accept, R.drawable.case_bt_claim);
        getTabButtonAdapter().addItem(R.string.party_task_assigin2, R.drawable.bt_appoint);
        getTabButtonAdapter().addItem(R.string.party_task_dispatch, R.drawable.tab_bt_send);
        getTabButtonAdapter().addItem(R.string.party_task_return, R.drawable.tab_bt_recover);
        getTabButtonAdapter().addItem(R.string.party_report_result, R.drawable.case_bt_submit);
        getTabButtonAdapter().addItem(R.string.party_handle_now, R.drawable.tab_btn_done);
        getTabButtonAdapter().addItem(R.string.edit, R.drawable.tab_btn_edit);
        getTabButtonAdapter().addItem(R.string.delete, R.drawable.tab_btn_delete);

        // Everything starts hidden, so a missing or empty btn_list leaves no visible button.
        getTabButtonAdapter().hideItem(R.string.party_task_accept);
        getTabButtonAdapter().hideItem(R.string.party_task_assigin2);
        getTabButtonAdapter().hideItem(R.string.party_task_dispatch);
        getTabButtonAdapter().hideItem(R.string.party_task_return);
        getTabButtonAdapter().hideItem(R.string.party_report_result);
        getTabButtonAdapter().hideItem(R.string.party_handle_now);
        getTabButtonAdapter().hideItem(R.string.edit);
        getTabButtonAdapter().hideItem(R.string.delete);

        JSONArray btnList = mDetailJo.optJSONArray("btn_list");
        if (btnList != null && btnList.length() > 0) {
            for (int i = 0; i < btnList.length(); i++) {
                String btn = btnList.optString(i);

                if ("assign".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.party_task_assigin2);
                } else if ("accept".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.party_task_accept);
                } else if ("deal".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.party_handle_now);
                } else if ("report".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.party_report_result);
                } else if ("delete".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.delete);
                } else if ("edit".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.edit);
                } else if ("dispatch".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.party_task_dispatch);
                } else if ("return".equals(btn)) {
                    getTabButtonAdapter().showItem(R.string.party_task_return);
                }
            }
        }

        // In verify mode, the six workflow actions are hidden again after btn_list is applied, so
        // only edit and delete can stay visible. Example: ["accept","edit"] with is_verify true
        // shows just edit.
        if (getIntent().getBooleanExtra("is_verify", false)) {
            getTabButtonAdapter().hideItem(R.string.party_task_accept);
            getTabButtonAdapter().hideItem(R.string.party_task_assigin2);
            getTabButtonAdapter().hideItem(R.string.party_task_dispatch);
            getTabButtonAdapter().hideItem(R.string.party_task_return);
            getTabButtonAdapter().hideItem(R.string.party_report_result);
            getTabButtonAdapter().hideItem(R.string.party_handle_now);
        }
    }

    /**
     * The section order is: detail, then, when either target list has entries, a divider, the
     * to-do/done header and the target rows, then a divider, the trace header and the trace rows.
     * The target rows start with the to-do list, matching the header's initial selection of index
     * 0.
     */
    @Override
    public ListAdapter onCreateAdapter() {
        SectionAdapter adapter = new SectionAdapter();

        mTaskDetailAdapter = new TaskDetailAdapter();
        adapter.addSection(mTaskDetailAdapter);

        if (!Utils.isEmpty(mTodoList) || !Utils.isEmpty(mDoneList)) {
            adapter.addSection(new DividerAdpater());

            mTaskObjectAdapter = new TaskObjectAdapter();
            mTaskObjectAdapter.replaceAll(mTodoList);

            // The header is given the object adapter so that its two tabs can swap that adapter's
            // data in place.
            mTaskObjectHeadAdapter = new TaskObjectHeadAdapter(mTaskObjectAdapter);
            adapter.addSection(mTaskObjectHeadAdapter);
            adapter.addSection(mTaskObjectAdapter);
        }

        adapter.addSection(new DividerAdpater());

        mTaskTraceAdapter = new TaskTraceAdapter();
        mTaskTraceHeadAdapter = new TaskTraceHeadAdapter(mTaskTraceAdapter);
        adapter.addSection(mTaskTraceHeadAdapter);
        adapter.addSection(mTaskTraceAdapter);

        return adapter;
    }

    /**
     * Reacts only to successful events. A failed event falls through every branch and is left to
     * the base class.
     */
    @Override
    public void onEventRunEnd(Event evt) {
        super.onEventRunEnd(evt);

        if (evt.isEventCode("party/task/delete") && evt.isSuccess()) {
            finish();
        } else if (evt.isEventCode("party/basic/auth") && evt.isSuccess()) {
            // The returned object is expected to hold a "tasks" object. Its can_delete flag, true
            // or one, shows the delete button and otherwise hides it. Without "tasks", the button
            // keeps whatever state btn_list gave it.
            JSONObject jo = evt.findReturnParam(JSONObject.class);
            jo = jo.optJSONObject("tasks");
            if (jo != null) {
                if (Utils.isTrueOrOne(jo, "can_delete")) {
                    getTabButtonAdapter().showItem(R.string.delete);
                } else {
                    getTabButtonAdapter().hideItem(R.string.delete);
                }
            }
        } else if (evt.isEventCode("party/task/edit") && evt.isSuccess()) {
            // After an edit, the detail section is redrawn from the returned object, and later
            // edit, assign and dispatch screens open with it.
            mDetailJo = evt.findReturnParam(JSONObject.class);
            // Only the adapter copy is redrawn. The target and trace sections are not rebuilt from
            // the new object.
            mTaskDetailAdapter.setDetailJo(mDetailJo);
        } else if (evt.isEventCode("party/taskop/accept") && evt.isSuccess()) {
            // After a claim, the user is sent to TaskDetailTabActivity with the assign id as "id",
            // and this page closes.
            ToastManager.getInstance().show("任务认领成功，感谢你的支持！");
            Intent intent = new Intent(this, TaskDetailTabActivity.class);
            intent.putExtra("id", mTaskAssignId);
            startActivityForResult(intent, 100);
            finish();
        }
    }

    /**
     * Button ids are compared with the resolved label strings used in initTabButton, so two
     * buttons with the same label text could not be told apart.
     */
    @Override
    protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo btn) {
        super.onTabButtonClicked(btn);

        if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.party_task_accept))) {
            pushEvent("party/taskop/accept",
                    new ParamBuilder("task_assign_id", mTaskAssignId).build());
        } else if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.party_task_assigin2))) {
            // An assign_type of "0" sends the user to the edit sheet, the same way the edit button
            // does. Any other value opens TaskAssignActivity with the assign type and the target
            // id, type and grid id from the detail.
            String assignType = mDetailJo.optString("assign_type");
            if ("0".equals(assignType)) {
                Intent intent = new Intent(this, TaskEditActivity.class);
                intent.putExtra("extra_type", BaseSheetActivity.SheetType.Edit);
                intent.putExtra("extra_detail_json_str", mDetailJo.toString());
                startActivityForResult(intent, 100);
            } else {
                Intent intent = new Intent(this, TaskAssignActivity.class);
                intent.putExtra("extra_assign_type", assignType);
                intent.putExtra("extra_save_params",
                        new ParamBuilder("task_assign_id", mTaskAssignId).build());
                intent.putExtra("extra_id", mDetailJo.optString("assign_target_id"));
                intent.putExtra("extra_grid_id", mDetailJo.optString("grid_id"));
                intent.putExtra("extra_id_type", mDetailJo.optString("assign_target_type"));
                startActivityForResult(intent, 100);
            }
        } else if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.party_report_result))) {
            Intent intent = new Intent(this, TaskReportResultActivity.class);
            intent.putExtra("extra_save_params",
                    new ParamBuilder("task_assign_id", mTaskAssignId).build());
            startActivityForResult(intent, 100);
        } else if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.party_handle_now))) {
            Intent intent = new Intent(this, TaskHandleActivity.class);
            intent.putExtra("extra_save_params",
                    new ParamBuilder("task_assign_id", mTaskAssignId).build());
            startActivityForResult(intent, 100);
        } else if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.delete))) {
            // Only the dialog's right-hand button pushes the delete. A successful delete then
            // closes the page through onEventRunEnd.
            SimpleDialog.buildYesNoDialog(this)
                    .setText(R.id.tv_title, R.string.party_toast_delete)
                    .setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
                        @Override
                        public void onDialogClicked(SimpleDialog simpleDialog, View v) {
                            pushEvent("party/task/delete",
                                    new ParamBuilder("task_id", mTaskId).build());
                        }
                    })
                    .show();
        } else if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.edit))) {
            // Edit and dispatch open the same edit sheet with the full detail as a JSON string;
            // dispatch only adds "extra_is_dispatch" set to true.
            Intent intent = new Intent(this, TaskEditActivity.class);
            intent.putExtra("extra_type", BaseSheetActivity.SheetType.Edit);
            intent.putExtra("extra_detail_json_str", mDetailJo.toString());
            startActivityForResult(intent, 100);
        } else if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.party_task_dispatch))) {
            Intent intent = new Intent(this, TaskEditActivity.class);
            intent.putExtra("extra_is_dispatch", true);
            intent.putExtra("extra_type", BaseSheetActivity.SheetType.Edit);
            intent.putExtra("extra_detail_json_str", mDetailJo.toString());
            startActivityForResult(intent, 100);
        } else if (TextUtils.equals(btn.getId(), WUtils.getString(R.string.party_task_return))) {
            // The return screen is given both the save URL and the assign id, so it can send
            // "party/taskop/return" itself.
            Intent i = new Intent(this, TaskReturnActivity.class);
            i.putExtra("extra_save_url", "party/taskop/return");
            i.putExtra("extra_save_params",
                    new ParamBuilder("task_assign_id", mTaskAssignId).build());
            startActivityForResult(i, 100);
        }
    }

    /**
     * Neither requestCode nor resultCode is checked. Any returned intent whose "result"
     * DataContext holds a List is treated as an organisation selection, and its elements must be
     * OrgActivity.OrgItem or the loop throws ClassCastException.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            DataContext dataContext = (DataContext) data.getSerializableExtra("result");
            if (dataContext != null && dataContext.object instanceof List) {
                List<OrgActivity.OrgItem> datas = (List<OrgActivity.OrgItem>) dataContext.object;
                // Departments and members are split into two comma-joined id strings. Example:
                // dept 3, member 7, dept 9 gives assign_dept "3,9" and assign_member "7". An empty
                // list still pushes the event with both strings empty.
                StringBuilder deptIds = new StringBuilder();
                StringBuilder memberIds = new StringBuilder();
                for (OrgActivity.OrgItem item : datas) {
                    if (item.isDept()) {
                        if (deptIds.length() > 0) {
                            deptIds.append(",");
                        }
                        deptIds.append(item.getId());
                    } else {
                        if (memberIds.length() > 0) {
                            memberIds.append(",");
                        }
                        memberIds.append(item.getId());
                    }
                }
                // This request is keyed by "tasks_id" with the task id, unlike the other task
                // operations, which use task_assign_id.
                pushEvent("party/taskop/assign",
                        new ParamBuilder("tasks_id", mTaskId)
                                .put("assign_member", memberIds.toString())
                                .put("assign_dept", deptIds.toString())
                                .build());
            }
        }
    }

    /**
     * Hands the object to the detail section, then sorts the "handle_info" entries into done and
     * pending groups. A missing or empty array returns right after the detail is set.
     */
    private void updateTaskDetail(JSONObject jo) {
        mTaskDetailAdapter.setDetailJo(jo);

        if (jo != null) {
            JSONArray jsonArray = Utils.optJSONArray(jo, "handle_info");
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }

            JSONArray completeArray = new JSONArray();//已完成列表
            JSONArray unFinArray = new JSONArray();//待配合

            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject joInfo = jsonArray.optJSONObject(i);
                // Department entries count as done when is_report is true or one. Other entries
                // count as done when is_over is. For example, {is_dept:1, is_over:1} without
                // is_report lands in the pending group.
                if (Utils.isTrueOrOne(joInfo, "is_dept")) {//党委
                    //已配合
                    if (Utils.isTrueOrOne(joInfo, "is_report")) {
                        completeArray.put(joInfo);
                    } else {
                        unFinArray.put(joInfo);
                    }
                } else {
                    //已配合
                    if (Utils.isTrueOrOne(joInfo, "is_over")) {
                        completeArray.put(joInfo);
                    } else {
                        //未配合
                        unFinArray.put(joInfo);
                    }
                }
            }

        }
    }

    /**
     * Holds at most one row, the task's main card, inflated from a layout and filled from its own
     * detail reference each time the row is bound.
     */
    private class TaskDetailAdapter extends SetBaseAdapter {

        /**
         * Fetched lazily from the hosting activity the first time a voice is shown, then reused
         * for later binds.
         */
        private SimplePlayVoiceActivityPlugin mPlayVoicePlug;

        private JSONObject mDetailJo;

        public void setDetailJo(JSONObject detailJo) {
            mDetailJo = detailJo;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero rows until setDetailJo has been given a non-null object, which keeps getView
            // from reading a null detail.
            return mDetailJo != null ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The picture and video lists get their adapters only when the row is first inflated.
            // Later binds read those adapters back from the views instead of creating new ones.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.party_task_detail_adapter,
                        null);
                ListView lv = (ListView) convertView.findViewById(R.id.lv);
                Utils.initListView(lv);
                lv.setAdapter(new SimpleGridPicsAdapter(3));
                //视频
                lv = (ListView) convertView.findViewById(R.id.lv_video);
                Utils.initListView(lv);
                lv.setAdapter(new SimpleGridVideoAdapter(3));
            }

            String lat = mDetailJo.optString("lat");
            String lng = mDetailJo.optString("lng");
            String addr = mDetailJo.optString("location");
            // A new navigation listener is set on every bind, so it always uses the current lat,
            // lng and location.
            convertView.findViewById(R.id.tv_navi).setOnClickListener(
                    new NavigationHelper(lat, lng, addr));

            TextView tvTaskNum = (TextView) convertView.findViewById(R.id.tv_task_num);
            TextView tvTaskStatus = (TextView) convertView.findViewById(R.id.tv_task_status);
            TextView tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
            TextView tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);

            TextView tvReportTime = (TextView) convertView.findViewById(R.id.tv_report_time);
            TextView tvAcceptTime = (TextView) convertView.findViewById(R.id.tv_accept_time);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            View viewVoice = convertView.findViewById(R.id.viewVoice);
            ListView lv = (ListView) convertView.findViewById(R.id.lv);
            SimpleGridPicsAdapter picsAdapter = (SimpleGridPicsAdapter) lv.getAdapter();
            ListView lvVideo = (ListView) convertView.findViewById(R.id.lv_video);
            SimpleGridVideoAdapter videosAdapter = (SimpleGridVideoAdapter) lvVideo.getAdapter();

            tvTaskNum.setText(WUtils.getString(R.string.party_task_num) + " "
                    + mDetailJo.optString("code"));
            // The status tag comes from the launching intent's "extra_task_status", not from the
            // detail JSON. When that extra is empty, the tag is hidden.
            String status = TaskDetailActivity.this.getIntent()
                    .getStringExtra("extra_task_status");
            if (!TextUtils.isEmpty(status)) {
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvTaskStatus.setText(TaskUtils.getTaskStatusDesc(status));
                tvTaskStatus.setTextColor(TaskUtils.getTaskStatusColor(status));
                tvTaskStatus.setBackgroundResource(R.drawable.gen_tag_org);
            } else {
                tvTaskStatus.setVisibility(View.GONE);
            }
            tvTaskName.setText(mDetailJo.optString("name"));

            // end_time is read as a string and parsed as a long. A missing, empty or non-numeric
            // value throws, is swallowed, and leaves 0, which hides the deadline line. Example:
            // "abc" leads to 0, so the line is hidden.
            long time = 0;
            try {
                time = Long.parseLong(mDetailJo.optString("end_time"));
            } catch (Exception e) {
            }
            if (time > 0) {
                tvReportTime.setVisibility(View.VISIBLE);
                tvReportTime
                        .setText(WUtils.getString(R.string.party_deadline)
                                + "："
                                + DateFormatUtils.formatBarsYMdHms(time));
            } else {
                tvReportTime.setVisibility(View.GONE);
            }

            // The claim deadline is reset to 0 first and then parsed the same way, so a bad
            // claim_end_time cannot reuse the end_time value.
            time = 0;
            try {
                time = Long.parseLong(mDetailJo.optString("claim_end_time"));
            } catch (Exception e) {
            }
            if (time > 0) {
                tvAcceptTime.setVisibility(View.VISIBLE);
                tvAcceptTime.setText(WUtils.getString(R.string.party_accept_deadline) + "："
                        + DateFormatUtils.formatBarsYMdHms(time));
            } else {
                tvAcceptTime.setVisibility(View.GONE);
            }

            tvAddr.setText(mDetailJo.optString("location"));
            tvContent.setText(mDetailJo.optString("desc"));

            // Only the first entry of "voices" is shown. If building the Voice object or updating
            // its UI throws, the error is swallowed and the voice view stays visible.
            JSONArray arrVoice = Utils.optJSONArray(mDetailJo, "voices");
            if (arrVoice != null && arrVoice.length() > 0) {
                viewVoice.setVisibility(View.VISIBLE);
                if (mPlayVoicePlug == null) {
                    // The cast requires this list to be hosted in a BaseActivity.
                    mPlayVoicePlug = WUtils.getSinglePlugin((BaseActivity) parent.getContext(),
                            SimplePlayVoiceActivityPlugin.class);
                }
                try {
                    Voice voice = JsonParseUtils.buildObject(Voice.class,
                            arrVoice.optJSONObject(0));
                    WUtils.updateHttpVoiceUI(mPlayVoicePlug, viewVoice, voice);
                } catch (Exception e) {
                }
            } else {
                viewVoice.setVisibility(View.GONE);
            }

            // Every picture entry is taken as a plain string. The picture list is hidden when no
            // entries remain.
            JSONArray arrPics = Utils.optJSONArray(mDetailJo, "pics");
            List<String> listPics = new ArrayList<>();
            if (arrPics != null && arrPics.length() > 0) {
                for (int i = 0; i < arrPics.length(); ++i) {
                    listPics.add(arrPics.optString(i));
                }
            }
            picsAdapter.replaceAll(listPics, lv);
            lv.setVisibility(listPics.isEmpty() ? View.GONE : View.VISIBLE);

            //视频
            JSONArray jsonVideos = Utils.optJSONArray(mDetailJo, "videos");
            // Starts as an empty list so the adapter and the visibility check below never see null
            // when "videos" is absent or empty.
            List<Video> videos = new ArrayList<>();
            if (jsonVideos != null && jsonVideos.length() > 0) {
                videos = JsonParseUtils.parseArrays(jsonVideos, Video.class);
            }
            videosAdapter.replaceAll(videos, lvVideo);
            lvVideo.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);

            return convertView;
        }

    }

    /**
     * One task target, parsed from the target arrays. TaskObjectAdapter shows its name and avatar,
     * and a type of "4" picks the user placeholder image instead of the organisation one.
     */
    public static class TaskObj {
        public String id;
        public String name;
        public String avatar;
        public String type;
    }

    /**
     * Builds each target row in code rather than from a layout: a 50dp avatar with 15dp left and
     * 10dp right margins, then a name column, in a row at least 70dp high. The ids iv and tv1 are
     * set so that a reused row can be found again.
     */
    private static class TaskObjectAdapter extends SetBaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                Context context = parent.getContext();
                LinearLayout llRoot = new LinearLayout(context);
                llRoot.setBackgroundResource(R.drawable.selector_list_item_bg);
                llRoot.setOrientation(LinearLayout.HORIZONTAL);
                llRoot.setGravity(Gravity.CENTER_VERTICAL);
                llRoot.setMinimumHeight(WUtils.dipToPixel(70));

                RoundAngleImageView iv = new RoundAngleImageView(context);
                iv.setId(R.id.iv);
                iv.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
                iv.setRoundAngle(WUtils.dipToPixel(25));
                llRoot.addView(iv, new LayoutParams(WUtils.dipToPixel(50), WUtils.dipToPixel(50)));
                // The margins are set on the params object already attached by addView, so they
                // take effect without calling setLayoutParams again.
                LayoutParams lp = (LayoutParams) iv.getLayoutParams();
                lp.leftMargin = WUtils.dipToPixel(15);
                lp.rightMargin = WUtils.dipToPixel(10);

                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);
                llRoot.addView(ll, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));

                TextView tv = new TextView(context);
                tv.setId(R.id.tv1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tv.setTextColor(WUtils.getColor(R.color.gray_313131));
                ll.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));

                convertView = llRoot;
            }

            ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
            TextView tv = (TextView) convertView.findViewById(R.id.tv1);
            TaskObj taskObj = (TaskObj) getItem(position);
            // The placeholder is chosen by type before the avatar URL is loaded: "4" uses
            // avatar_user, and any other value, including null, uses zuzhi_ic_head.
            XApplication.setBitmap(iv, taskObj.avatar, "4".equals(taskObj.type) ? R.drawable.avatar_user : R.drawable.zuzhi_ic_head);
            tv.setText(taskObj.name);
            return convertView;
        }

    }

    /**
     * A one-row header with a title and two half-width tabs, to-do and done. Clicking a tab swaps
     * the shared object adapter between mTodoList and mDoneList and moves a red 2dp indicator
     * under the chosen tab.
     */
    private class TaskObjectHeadAdapter extends SetBaseAdapter implements View.OnClickListener {

        private TaskObjectAdapter mAdapter;
        /**
         * 0 means the to-do tab, which matches the list onCreateAdapter loads first; 1 means the
         * done tab.
         */
        private int mSelectIndex;

        public TaskObjectHeadAdapter(TaskObjectAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // A click on the tab already selected does nothing. This avoids reloading the same
            // list and redrawing the header.
            if (v.getId() == R.id.tv1 && mSelectIndex != 0) {
                mSelectIndex = 0;
                mAdapter.replaceAll(mTodoList);
                notifyDataSetChanged();
            } else if (v.getId() == R.id.tv2 && mSelectIndex != 1) {
                mSelectIndex = 1;
                mAdapter.replaceAll(mDoneList);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                Context context = parent.getContext();
                LinearLayout llRoot = new LinearLayout(context);
                llRoot.setBackgroundColor(WUtils.getColor(R.color.white));
                llRoot.setOrientation(LinearLayout.VERTICAL);

                TextView tv = new TextView(context);
                tv.setText(R.string.party_task_object);
                tv.setTextColor(WUtils.getColor(R.color.gray_333333));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setPadding(WUtils.dipToPixel(15), 0, 0, 0);
                tv.setMinHeight(WUtils.dipToPixel(45));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                llRoot.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));

                ImageView iv = new ImageView(context);
                iv.setBackgroundResource(R.drawable.gen_line_h);
                llRoot.addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

                // Each tab is half the screen width and 40dp high. Example: on a 1080-pixel-wide
                // screen, each tab is 540 pixels wide, and so is the indicator.
                int height = WUtils.dipToPixel(40);
                RelativeLayout rlClassHead = new RelativeLayout(context);
                rlClassHead.setMinimumHeight(height);
                llRoot.addView(rlClassHead, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                TextView tvAll = new TextView(context);
                tvAll.setId(R.id.tv1);
                tvAll.setGravity(Gravity.CENTER);
                tvAll.setOnClickListener(this);
                tvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rlClassHead.addView(tvAll, new RelativeLayout.LayoutParams(
                        XApplication.getScreenWidth() / 2, height));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvAll
                        .getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The ids tv1, tv2 and indicator are set so that getView can find the tabs and the
                // indicator again when the row is reused.
                TextView tvNoMain = new TextView(context);
                tvNoMain.setId(R.id.tv2);
                tvNoMain.setGravity(Gravity.CENTER);
                tvNoMain.setOnClickListener(this);
                tvNoMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rlClassHead.addView(tvNoMain, new RelativeLayout.LayoutParams(
                        XApplication.getScreenWidth() / 2, height));
                lp = (RelativeLayout.LayoutParams) tvNoMain.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv = new ImageView(context);
                iv.setBackgroundResource(R.drawable.gen_line_h);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlClassHead.addView(iv, lp2);
                View iv_co = new View(context);
                iv_co.setId(R.id.indicator);
                iv_co.setBackgroundColor(WUtils.getColor(R.color.red_C32929));
                lp2 = new RelativeLayout.LayoutParams(XApplication.getScreenWidth() / 2,
                        WUtils.dipToPixel(2));
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlClassHead.addView(iv_co, lp2);

                convertView = llRoot;
            }

            TextView tvAll = (TextView) convertView.findViewById(R.id.tv1);
            TextView tvNoMain = (TextView) convertView.findViewById(R.id.tv2);
            tvAll.setText(WUtils.getString(R.string.party_wait_handle));
            tvNoMain.setText(WUtils.getString(R.string.party_finished));
            // The selected tab is drawn red and the other gray, so the colours follow mSelectIndex
            // on every bind.
            if (mSelectIndex == 0) {
                tvAll.setTextColor(WUtils.getColor(R.color.red_C32929));
                tvNoMain.setTextColor(WUtils.getColor(R.color.gray_898989));
            } else {
                tvAll.setTextColor(WUtils.getColor(R.color.gray_898989));
                tvNoMain.setTextColor(WUtils.getColor(R.color.red_C32929));
            }

            View viewIndicator = convertView.findViewById(R.id.indicator);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewIndicator
                    .getLayoutParams();
            // The indicator is moved by its left margin: 0 under the to-do tab, or half the screen
            // width under the done tab. Example: on a 1080-pixel screen, choosing done sets the
            // margin to 540.
            lp.leftMargin = mSelectIndex == 0 ? 0 : XApplication.getScreenWidth() / 2;
            viewIndicator.setLayoutParams(lp);

            return convertView;
        }
    }

    /**
     * One history entry, parsed from the detail's "records" array in onCreate and handed to the
     * trace section.
     */
    public static class TraceItem {
        public String time;
        public String content;
    }
}
