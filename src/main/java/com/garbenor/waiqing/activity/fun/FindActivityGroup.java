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
 * ActivityGroup holding one list screen (the class buildBundle names) and giving it a sliding
 * filter screen. It has no title bar of its own; the list uses its own: the list's filter item
 * plugin puts the filter button there (FilterItemCreatorActivityPlugin.onInitTitleFilterView),
 * which opens the filter by the function's FindStyle and hands the result back to the list. The
 * parameters it is opened with go to the list as they are.
 */
public class FindActivityGroup extends XActivityGroup{

	/**
	 * Key under which buildBundle stores the list class name; it is removed again before the
	 * parameters reach the list.
	 */
	static final String Extra_ListClass = "find_group_list_class";

	/**
	 * Parameters that open FindActivityGroup: the list screen shown inside.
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
		// Opened without a list class, the group stays an empty frame.
		if(listClass != null){
			try {
				Intent intent = new Intent(this, Class.forName(listClass));
				if(getIntent().getExtras() != null){
					intent.putExtras(getIntent().getExtras());
				}
				// Only this group's own key is dropped; the list gets every other parameter
				// unchanged.
				intent.removeExtra(Extra_ListClass);
				// The class name doubles as the child's id in the local activity manager.
				View v = startChildActivity(listClass, intent);
				content.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// An unknown class name closes the group instead of leaving it blank.
				finish();
			}
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute attr) {
		super.onInitAttribute(attr);
		// The list screen inside draws its own title bar.
		attr.mHasTitle = false;
	}
}
