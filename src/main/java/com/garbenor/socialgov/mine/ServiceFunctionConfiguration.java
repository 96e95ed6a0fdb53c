/*
 * Registers the people-service function when the class is initialized. The static block builds the
 * instance, registers it with its label and icons, and adds it as an application manager. As a
 * main-tab plugin it supplies a tab that opens ServiceGridActivity under the same label.
 */
package com.garbenor.socialgov.mine;

import com.garbenor.socialgov.R;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.utils.WUtils;

public class ServiceFunctionConfiguration extends FunctionConfiguration implements MainActivityTabPlugin{

	public static final String FUN_ID = "fun_id_mine_cx";
	static{
		ServiceFunctionConfiguration plugin = new ServiceFunctionConfiguration();
		WQApplication.registerFunctionInfo(R.string.people_service, 
				R.drawable.ic_launcher, R.drawable.main_floder_1, plugin);
		WQApplication.addManager(plugin);
	}
	
	private ServiceFunctionConfiguration() {
		// The function id and ServiceGridActivity are handed to FunctionConfiguration; the tab in
		// onLoadTab opens the same activity.
		super(FUN_ID, ServiceGridActivity.class);
	}

	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		return new MainTabInfo(ServiceGridActivity.class, WUtils.getString(R.string.people_service),
				R.drawable.selector_tab_service);
	}

}
