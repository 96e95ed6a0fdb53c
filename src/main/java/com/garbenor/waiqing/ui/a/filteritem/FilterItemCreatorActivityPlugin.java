package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

/**
 * Plugin registered on list screens by class name that creates filter conditions. The filter screen
 * registers it by the same class name, so both sides build the same conditions.
 * onInitTitleFilterView adds a filter button to the title bar and hands it to
 * layoutTitleFilterView; a tap opens the filter screen. Subclasses may change the button.
 */
public abstract class FilterItemCreatorActivityPlugin extends ActivityPlugin<BaseActivity> implements FilterItemCreatorPlugin{

	@Override
	public abstract void onCreateFilterItems(BaseActivity activity, List<FilterItem> listFilterItem);
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The title bar exists only after super.onPostCreate has run.
		onInitTitleFilterView();
	}
	
	/**
	 * By default: when the list has its own title bar (inside FindActivityGroup) the filter button
	 * goes there; lists inside tab screens have no title bar and the tab screen adds the button;
	 * the filter screen registers this plugin too but is no list and adds none; several filter
	 * plugins on one list add one button only.
	 */
	protected void onInitTitleFilterView(){
		if(mActivity instanceof ListItemActivity && ((ListItemActivity<?>)mActivity).useFilterItem()
				&& mActivity.getBaseScreen().hasTitle() && mActivity.getViewTitleRight() == null){
			layoutTitleFilterView(mActivity.addImageButtonInTitleRight(R.drawable.title_filter));
		}
	}
	
	protected void layoutTitleFilterView(View viewTitleFilter){
		int padding = SystemUtils.dipToPixel(mActivity, 10);
		// The 4dp top padding keeps the icon in line with the title text.
		viewTitleFilter.setPadding(padding, SystemUtils.dipToPixel(mActivity, 4), padding, 0);
		viewTitleFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFindActivity();
			}
		});
	}
	
	protected void showFindActivity(){
		Bundle bundle = new Bundle();
		// Subclasses may put more extras in the bundle before the screen opens.
		onLaunchFindBundle(bundle);
		FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity)).getFindStyle()
			.getFindActivityShower(mActivity).showFindActivity(bundle);
	}
	
	/**
	 * Parameters that open the filter screen; by default they carry this plugin's class name, so
	 * that the filter screen builds the same conditions.
	 */
	protected void onLaunchFindBundle(Bundle bundle){
		SystemUtils.addPluginClassName(bundle, getClass());
	}
}
