/*
 * Shows one task's details as a tabbed pager, fetched by the task id in the launching intent.
 * onCreate pushes the party/tasks/details event, and onEventRunEnd either builds the tabs through
 * initTab or closes the screen. The screen also listens for successful party/tasks/handle and
 * party/tasks/handleDept events. On either one it closes its pages and itself and starts a new
 * copy, so the tabs follow the updated handling state. Every listener added in onCreate is removed
 * in onDestroy.
 */
package com.garbenor.party.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailTabActivity extends CommonTabViewPagerActivityGroup {
    /**
     * Intent key under which initTab passes the whole detail JSON, as a string, to the info tab.
     */
    public final static String EXTRA_DETAIL_JO = "extra_detail_jo";
    private String mTaskId;
    /**
     * Set on the first successful tab build, so a later details result cannot add the tabs again;
     * each new instance starts false.
     */
    private boolean mIsInitTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A missing or empty id ends the screen at once, before any listener is added or request
        // sent.
        mTaskId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mTaskId)) {
            ToastManager.getInstance().show(R.string.party_toast_task_id_not_found);
            finish();
            return;
        }

        // The runner is registered before the event is pushed, so the request has a handler. The
        // progress dialog stays up until onEventRunEnd sees the details event.
        AndroidEventManager.getInstance().registerEventRunner("party/tasks/details", new SimpleRunner("party/tasks/details"));
        AndroidEventManager.getInstance().addEventListener("party/tasks/details", this);
        AndroidEventManager.getInstance().pushEvent("party/tasks/details", new ParamBuilder("id", mTaskId).build());
        showXProgressDialog();

        AndroidEventManager.getInstance().addEventListener("party/tasks/handle", this);
        AndroidEventManager.getInstance().addEventListener("party/tasks/handleDept", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidEventManager.getInstance().removeEventListener("party/tasks/details", this);
        AndroidEventManager.getInstance().removeEventListener("party/tasks/handle", this);
        AndroidEventManager.getInstance().removeEventListener("party/tasks/handleDept", this);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        // The dialog is dismissed for both outcomes. On failure, the server's error text is shown
        // only when a JSON body came back, and then the screen closes.
        if (event.isEventCode("party/tasks/details")) {
            dismissXProgressDialog();

            if (event.isSuccess()){
                JSONObject jo = event.findReturnParam(JSONObject.class);
                initTab(jo);
            } else {
                JSONObject jo = event.findReturnParam(JSONObject.class);
                if (jo != null) {
                    ToastManager.getInstance().show(jo.optString("error"));
                }
                finish();
            }
        } else if (event.isSuccess() && (event.isEventCode("party/tasks/handle")
                || event.isEventCode("party/tasks/handleDept"))) {
            // After handling, close all pages and reopen the detail screen to rebuild the tabs
            int pageCount = getPageCount();
            // Null entries from getActivity are skipped, and every existing page is finished
            // before this screen finishes itself.
            for (int i = 0; i < pageCount; i ++) {
                Activity activity = getActivity(i);
                if (activity != null) {
                    activity.finish();
                }
            }
            finish();

            // The new instance carries only the task id and fetches the details again.
            Intent intent = new Intent(this, TaskDetailTabActivity.class);
            intent.putExtra("id", mTaskId);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);

        ba.mTitleTextStringId = R.string.party_task_detail;
    }

    private void initTab(JSONObject jo) {
        // A null detail object builds nothing and leaves the flag unset.
        if (!mIsInitTab && jo != null) {
            mIsInitTab = true;
            Intent intent = new Intent(this, TaskDetailActivity.class);
            intent.putExtra(EXTRA_DETAIL_JO, jo.toString());
            addTab(R.string.party_task_info, intent);

            // Add the result tab once a department has reported or a handler has finished
            JSONArray array = jo.optJSONArray("handle_info");
            // For example, take handle_info [{is_dept:1,is_report:0},{is_dept:0,is_over:1}]. The
            // first entry is a department that has not reported, so the loop goes on. The second
            // is a finished handler, so one result tab is added and the loop stops. The break
            // keeps the result tab to at most one.
            if (array != null && array.length() > 0) {
                for (int i = 0, count = array.length(); i < count; i ++) {
                    JSONObject child = array.optJSONObject(i);
                    if (Utils.isTrueOrOne(child, "is_dept")) {
                        if (Utils.isTrueOrOne(child, "is_report")) {
                            Intent it = new Intent(this, TaskHandleResultActivity.class);
                            it.putExtra("id", jo.optString("id"));
                            addTab(R.string.party_task_handle_result, it);
                            break;
                        }
                    } else if (Utils.isTrueOrOne(child, "is_over")) {
                        Intent it = new Intent(this, TaskHandleResultActivity.class);
                        it.putExtra("id", jo.optString("id"));
                        addTab(R.string.party_task_handle_result, it);
                        break;
                    }
                }
            }

            // The pager is set up only after all tabs have been added.
            initViewPager();

            // The indicator is at least half the screen width, e.g. 540 when the width is 1080.
            mImageViewIndicator.setMinimumWidth(XApplication.getScreenWidth() / 2);
        }
    }
}
