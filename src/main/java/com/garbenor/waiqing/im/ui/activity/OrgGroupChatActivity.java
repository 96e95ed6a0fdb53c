/*
 * Chat screen for an organisation group, always run as a group chat. It adds a "more" title button
 * that opens OrgGroupChatInfoActivity with the chat's id and name. Whether the button shows
 * depends on the roster having a contact for mId. This is checked in onCreate when no name was
 * passed, and again each time an IM_OrgGroupChanged event finishes.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.ui.BaseChatActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;

public class OrgGroupChatActivity extends BaseChatActivity{
    
    private View mViewTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewTitleRight = addImageButtonInTitleRight(R.drawable.nav_btn_more);
        // Only without a passed name does it look up the contact. If found, the name and title are
        // set; if not, the button is hidden. When a name was passed, the button stays visible
        // until the first IM_OrgGroupChanged check.
        if(TextUtils.isEmpty(mName)){
            IMContact contact = RosterServicePlugin.getInterface().getContact(mId);
            if(contact != null){
                mName = contact.getName();
                mTextViewTitle.setText(mName);
            }else{
                mViewTitleRight.setVisibility(View.GONE);
            }
        }
        // Registers the event so onEventRunEnd sees it and can recheck the button.
        addAndManageEventListener(WQEventCode.IM_OrgGroupChanged);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mActivityLayoutId = R.layout.xlibrary_activity_chat;
    }

    @Override
    protected void onTitleRightButtonClicked(View v) {
        super.onTitleRightButtonClicked(v);
        // Passes the current mId and mName, including a name taken from the roster in onCreate.
        SystemUtils.launchIDAndNameActivity(this, 
                OrgGroupChatInfoActivity.class, 
                mId, mName);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if(event.getEventCode() == WQEventCode.IM_OrgGroupChanged){
            // Only the button's visibility is refreshed here; the title and mName keep their
            // earlier values.
            IMContact contact = RosterServicePlugin.getInterface().getContact(mId);
            if(contact != null){
                mViewTitleRight.setVisibility(View.VISIBLE);
            }else{
                mViewTitleRight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isGroupChat() {
        return true;
    }

    @Override
    protected int getFromType() {
        return 3;
    }
}
