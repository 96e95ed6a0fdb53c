/*
 * Lists reimbursement applications by plugging the reimbursement endpoints, the item class and a
 * row adapter into the generic approval list screen. The runner registered in onCreate and
 * onGetLoadEventCode use the same list path, so a load pushed under that code reaches a runner
 * that parses the response into Reimburse items. Add and modify share one submit path.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.attendance.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.activity.fun.SimpleItemAdapter;
import com.garbenor.waiqing.ui.approval.ApprovalListActivity;
import com.garbenor.waiqing.ui.approval.ApprovalSetAdapter;

public class ReimburseActivity extends ApprovalListActivity<Reimburse>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match onGetLoadEventCode; with another key the load event would find no
        // runner.
        mEventManager.registerEventRunner("/restitution/list", 
                new SimpleGetListRunner("/restitution/list", Reimburse.class));
    }
    
    @Override
    public Class<Reimburse> getItemClass() {
        return Reimburse.class;
    }

    @Override
    protected String getAddAdapterText() {
        return getString(R.string.reimbursement_fill);
    }

    @Override
    protected SetBaseAdapter<Reimburse> onCreateSetAdapter() {
        return new ReimburseAdapter();
    }
    
    @Override
    public String getAddEventCode() {
        return "/restitution/adds";
    }
    
    @Override
    public String getApprovalEventCode() {
        return "/restitution/approve";
    }
    
    @Override
    public String getDeleteEventCode() {
        return "/restitution/del";
    }
    
    @Override
    public String getModifyEventCode() {
        return "/restitution/adds";
    }
    
    @Override
    public String onGetLoadEventCode() {
        return "/restitution/list";
    }
    
    private static class ReimburseAdapter extends ApprovalSetAdapter<Reimburse>{
        @Override
        protected void onUpdateView(Reimburse item, SimpleItemAdapter.ViewHolder h, View convertView) {
            super.onUpdateView(item, h, convertView);
            // Puts the applicant name before the amount only when isShowUserName allows it for
            // this uid. Otherwise only the amount is shown, and that is an empty string when cost
            // is empty.
            if(isShowUserName(item.uid)){
                h.mTextViewType.setText(item.uname + ",  " + item.getApplyInfo());
            }else{
                h.mTextViewType.setText(item.getApplyInfo());
            }
            h.mTextViewInfo.setText(item.getTypeContent());
        }
    }
    
}
