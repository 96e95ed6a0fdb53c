/*
 * Sets up the reimbursement function for the app and its chat. It registers itself through
 * manageAppPlugin, creates message plugins for the apply, approval and modify chat messages, and
 * supplies the chat send button that opens the fill form. Each message config pairs the function
 * id with its own fixed number and body type string. The apply config also uses the same
 * reimbursement endpoints as the screens, so chat cards load details, approve, modify and delete
 * through the same paths.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import com.garbenor.attendance.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.AddChatSendPlugin;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.waiqing.im.ApproveMessageJson;
import com.garbenor.waiqing.im.ui.ApprovalViewLeftProvider;
import com.garbenor.waiqing.im.ui.ModifyMessagePluginConfig;
import com.garbenor.waiqing.ui.approval.ApplyMessagePluginConfig;
import com.garbenor.waiqing.ui.approval.ApprovalFunctionConfiguration;
import com.garbenor.waiqing.ui.approval.ApprovalMessagePluginConfig;
import com.garbenor.waiqing.utils.WUtils;

public class ReimburseFunctionConfiguration extends ApprovalFunctionConfiguration implements AddChatSendPlugin{

    public ReimburseFunctionConfiguration(String id, Class<?> pActivityCls) {
        super(id, pActivityCls);
        manageAppPlugin(this);
        
        // All three configs share the function id. Each one overrides only what differs for
        // reimbursement.
        new MessagePlugin(new ReimburseApplyMessagePluginConfig(id));
        new MessagePlugin(new ReimburseApprovalMessagePluginConfig(id));
        new MessagePlugin(new ReimburseModifyMessagePluginConfig(id));
    }

    @Override
    public SendPlugin onCreateChatSendPlugin(ChatActivity activity) {
        // A new send plugin for each chat screen. Sort key 50 sets its place among the other send
        // plugins.
        return new ReimbursementSendPlugin().setSortKey(50);
    }
    
    private static class ReimburseApplyMessagePluginConfig extends ApplyMessagePluginConfig{
        
        public ReimburseApplyMessagePluginConfig(String id) {
            super(26, id);
        }
        
        @Override
        public String getDetailCode() {
            return "/restitution/details";
        }
        
        @Override
        public XHttpRunner getDetailRunner() {
            // Reuses the detail screen's runner, so chat cards parse details into Reimburse
            // exactly as that screen does.
            return ReimburseDetailActivity.createGetDetailRunner();
        }

        @Override
        public String getBodyType() {
            return "reimbursementlink";
        }
        
        @Override
        public String getApprovalCode() {
            return "/restitution/approve";
        }
        
        @Override
        public String getModifyCode() {
            return "/restitution/adds";
        }
        
        @Override
        public String getDeleteCode() {
            return "/restitution/del";
        }
    }
    
    private static class ReimburseApprovalMessagePluginConfig extends ApprovalMessagePluginConfig{
        
        public ReimburseApprovalMessagePluginConfig(String id) {
            super(27, id);
        }
        
        @Override
        public String getBodyType() {
            return "reimbursementapprovelink";
        }
        
        @Override
        protected ApprovalMessageUIDelegate onCreateApprovalMessageUIDelegate() {
            return new ApprovalMessageUIDelegate(){
                @Override
                public void onSetContent(ApprovalViewLeftProvider.ApproveViewHolder h, XMessage message, ApproveMessageJson amj) {
                    // The card body shows the total cost label and then amj.cost exactly as the
                    // message carries it, with no price formatting.
                    h.mTextViewContent.setText(WUtils.getString(R.string.approval_total_cost) + ":" + amj.cost);
                }
            };
        }
    }
    
    /**
     * Differs from the shared modify config only in its body type.
     */
    private static class ReimburseModifyMessagePluginConfig extends ModifyMessagePluginConfig{

        public ReimburseModifyMessagePluginConfig(String id) {
            super(31, id);
        }
        
        @Override
        public String getBodyType() {
            return "reimbursementmodifylink";
        }
        
    }

}
