/*
 * Adds an expense-icon button to the chat send panel that opens the reimbursement fill form
 * through the base startFillActivity.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import com.garbenor.attendance.R;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.waiqing.im.ui.FunctionSendPlugin;

public class ReimbursementSendPlugin extends FunctionSendPlugin{

    public ReimbursementSendPlugin() {
        super("7", R.drawable.main_icon_3_expense);
    }
    
    @Override
    public void onSend(ChatActivity activity) {
        startFillActivity(activity);
    }
}
