/*
 * Shows an unread dot on the main screen's More tab whenever a stored "feedback_msg" tip exists.
 * When the main tabs finish loading, it takes the dot view, hides it, subscribes to
 * Notify_Feedback events and checks once. Each such event repeats the check, which reads the tip
 * in an AsyncTask and sets visibility in onPostExecute on the UI thread.
 */
package com.garbenor.waiqing.settings;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MoreActivity;

public class MoreTabLoadPlugin implements MainActivity.MainTabLoadFinishPlugin,EventManager.OnEventListener{
	
	private ImageView mMoreDotUnreadView;

	@Override
	public void onMainTabLoadFinish(MainActivity activity) {
		mMoreDotUnreadView = activity.addUnreadDotView(activity.getTabIndex(MoreActivity.class));
		// Without a dot view, no event listener is added, so this class's own paths never run
		// updateMoreUnread against a null view.
		if(mMoreDotUnreadView!=null){
			mMoreDotUnreadView.setVisibility(View.GONE);
			activity.addAddManageEventCode(WQEventCode.Notify_Feedback, this);
			updateMoreUnread();
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		if(event.getEventCode()==WQEventCode.Notify_Feedback){
			updateMoreUnread();
		}
	}
	
	public void updateMoreUnread(){
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				return TipItem.read("feedback_msg")!=null;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				mMoreDotUnreadView.setVisibility(result ? View.VISIBLE : View.GONE);
			}
			
		}.execute();
	}

}
