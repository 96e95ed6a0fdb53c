/*
 * Default share-result callback. On success it shows a toast and posts a points request with
 * status "2" through the event manager. On failure it writes to the "share" file log and shows a
 * toast. A cancel does nothing.
 */
package com.garbenor.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.FileLogger;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;

import java.util.HashMap;

public class SimplePlatformActionListener implements PlatformActionListener {

    String PointsAdd = "/basicData/integral/add";

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastManager.getInstance().show(R.string.share_complete);
        //添加积分
        HashMap p = new HashMap();
        p.put("status", "2");
        // The runner for the points path is registered on each completion, before the event is
        // pushed to it.
        AndroidEventManager.getInstance().registerEventRunner(PointsAdd,new SimpleRunner(PointsAdd));
        AndroidEventManager.getInstance().pushEvent(PointsAdd,p);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        FileLogger.getInstance("share").log(String.format("code:%s,e:%s",i,throwable.getMessage()));
        FileLogger.getInstance("share").log(new FileLogger.Record(throwable));
        ToastManager.getInstance().show(R.string.share_fail);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
