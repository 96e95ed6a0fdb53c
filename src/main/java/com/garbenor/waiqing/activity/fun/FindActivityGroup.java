package com.garbenor.waiqing.activity.fun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.waiqing.activity.XActivityGroup;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 承载一个列表界面（buildBundle给出的类）的ActivityGroup，给它加上侧滑的筛选界面。
 * 本身没有标题栏，列表用自己的：筛选按钮由列表的筛选条件插件加在那里
 * （FilterItemCreatorActivityPlugin.onInitTitleFilterView），按功能的FindStyle打开筛选，结果交回列表。
 * 打开时的参数原样传给列表。
 */
public class FindActivityGroup extends XActivityGroup{

	static final String Extra_ListClass = "find_group_list_class";

	/**
	 * 打开FindActivityGroup的参数：里面显示的列表界面。
	 */
	public static Bundle buildBundle(Class<?> listActivityClass){
		Bundle bundle = new Bundle();
		bundle.putString(Extra_ListClass, listActivityClass.getName());
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The sliding helper must exist before super.onCreate, which wires the find shower to it.
		if(FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)) != null){
			createSlidingActivityHelper(savedInstanceState);
		}
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		setContentView(content);
		String listClass = getIntent().getStringExtra(Extra_ListClass);
		if(listClass != null){
			try {
				Intent intent = new Intent(this, Class.forName(listClass));
				if(getIntent().getExtras() != null){
					intent.putExtras(getIntent().getExtras());
				}
				intent.removeExtra(Extra_ListClass);
				View v = startChildActivity(listClass, intent);
				content.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute attr) {
		super.onInitAttribute(attr);
		attr.mHasTitle = false;
	}
}
