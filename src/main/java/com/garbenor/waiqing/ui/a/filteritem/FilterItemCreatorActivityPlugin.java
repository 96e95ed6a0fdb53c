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
 * 按类名注册到列表界面上的筛选条件创建插件。筛选界面也按同一个类名注册它，两边建出同样的条件。
 * onInitTitleFilterView加标题栏筛选按钮并交给layoutTitleFilterView，点击即打开筛选界面；子类可换按钮。
 */
public abstract class FilterItemCreatorActivityPlugin extends ActivityPlugin<BaseActivity> implements FilterItemCreatorPlugin{

	@Override
	public abstract void onCreateFilterItems(BaseActivity activity, List<FilterItem> listFilterItem);
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		onInitTitleFilterView();
	}
	
	/**
	 * 默认：列表有自己的标题栏时（放在FindActivityGroup里）在标题栏加筛选按钮；
	 * tab界面里的列表没有标题栏，按钮由tab界面加；筛选界面也注册本插件，但不是列表，不加；
	 * 同一列表上的几个筛选插件只加一个按钮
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
		onLaunchFindBundle(bundle);
		FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity)).getFindStyle()
			.getFindActivityShower(mActivity).showFindActivity(bundle);
	}
	
	/**
	 * 打开筛选界面的参数；默认带上本插件类名，让筛选界面建出同样的条件
	 */
	protected void onLaunchFindBundle(Bundle bundle){
		SystemUtils.addPluginClassName(bundle, getClass());
	}
}
