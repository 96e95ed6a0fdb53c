package com.garbenor.socialgov.work;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.MineTitleRightPlugin;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.xunfang.ui.work.WorkActivity;
import com.garbenor.waiqing.xunfang.ui.work.WorkHeadTipMessageAdapter;
import com.garbenor.waiqing.xunfang.ui.work.WorkSpaceHeadUIProvider;

/**
 * The basic work bench: personal information and report tips at the top, below them the modules the
 * server sends; each module's icon and how it opens come from the ItemLauncher of the registered
 * functions.
 */
public class BaseWorkActivity extends WorkActivity{
	
	/**
	 * This title is also the label of the main screen tab.
	 */
	static final String Title = "基层工作";
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = Title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlugin(new MineTitleRightPlugin());
		// Every role except masses gets the scan entry.
		if(!SocialManager.getInstance().isRole(SocialManager.UserRole.masses)){
			SocialUtils.AddScan(this);
		}
		// The base class manages this listener; the event makes onEventRunEnd rebuild the icons.
		addAndManageEventListener(WorkMainTabPlugin.Event_InfoItemConfigChanged);
	}
	
	@Override
	protected void buildWorkTopAdapter(SectionAdapter adapter) {
		// One section is added per registered head provider, in the order getManagers returns
		// them. The tip messages always come last.
		for(WorkSpaceHeadUIProvider provider : WQApplication.getManagers(WorkSpaceHeadUIProvider.class)){
			adapter.addSection(new ViewAdapter(provider.createUIProvider(this).onCreateView()));
		}
		adapter.addSection(new WorkHeadTipMessageAdapter(this));
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(WorkMainTabPlugin.Event_InfoItemConfigChanged.equals(event.getStringCode())){
			refreshItems();
		}
	}
	
	/**
	 * A row of fixed views.
	 */
	private static class ViewAdapter extends HideableAdapter{
		
		private View mView;
		
		public ViewAdapter(View view) {
			mView = view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The same view is returned for every position, and convertView is never used.
			return mView;
		}
	}
}
