/*
 * Mirrors a like or unlike by the local user into a like-user list when an event finishes: the
 * event must carry a JingQing param, and its is_like decides between adding and removing.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.WQApplication;

public class DoLikeRefreshActivityEventHandler implements BaseActivity.ActivityEventHandler{
    
    SetBaseAdapter<JingQing.LikeUser> adapter;
    public DoLikeRefreshActivityEventHandler(SetBaseAdapter<JingQing.LikeUser> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onHandleEventEnd(Event event, BaseActivity ba) {
        JingQing jq = event.findParam(JingQing.class);
        String uid = IMKernel.getLocalUser();
        if(jq.is_like){
            JingQing.LikeUser lu = new JingQing.LikeUser(uid, VCardProvider.getInstance().getCacheName(uid));
            // Time is the fixed system time divided by 1000; the user goes to position 0 through
            // updateOrInsertItem, keyed by uid, which removeItemById also uses.
            lu.time = WQApplication.getFixSystemTime() / 1000;
            adapter.updateOrInsertItem(0, lu);
        }else{
            adapter.removeItemById(uid);
        }
        adapter.notifyDataSetChanged();
    }
	
}
