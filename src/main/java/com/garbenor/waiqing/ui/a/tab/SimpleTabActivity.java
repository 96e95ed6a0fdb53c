/*
 * Shows a pull-to-refresh list whose header is a tab bar, built from a TabActivityConfiguration.
 * The configuration is created in onInitAttribute, before the layout is set, and both onCreate and
 * onCreateAdapter read it afterwards. onCreateAdapter turns each configured loader into a tab on a
 * SimpleTabAdapter and wires the loaders into a TabLoadActivityPlugin. onCreate then uses the
 * adapter and plugin that onCreateAdapter stored, so they must already exist when its search
 * branch runs.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.ui.EditTextHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.SearchBarTitleActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

public class SimpleTabActivity extends PullToRefreshActivity{

	private SimpleTabAdapter mTabAdapter;
	private TabLoadActivityPlugin mTabLoadActivityPlugin;
	private EditText mEditText;
	private TabActivityConfiguration mConfiguration;
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// Must run before anything reads mConfiguration, because onCreate and onCreateAdapter
		// dereference it without a null check.
		mConfiguration = onCreateTabActivityConfiguration();
		baseAttribute.mActivityLayoutId = R.layout.common_tab_activity_simple;
		if(mConfiguration.mUseTitleSearch){
			baseAttribute.mHasTitle = false;
		}
	}

	/**
	 * Subclasses can override this to return a configuration directly instead of going through a
	 * TabActivityConfigurationCreator plugin.
	 */
	protected TabActivityConfiguration onCreateTabActivityConfiguration(){
		return WUtils.getSinglePlugin(this, TabActivityConfigurationCreator.class)
				.onCreateTabActivityConfiguration(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mConfiguration.mUseTitleSearch){
			mEditText = (EditText) findViewById(R.id.etSearch);
			new SearchTabLoaderHelper(mTabLoadActivityPlugin, mEditText);
			registerPlugin(new EditTextHttpParamActivityPlugin(mEditText));
			View view = findViewById(R.id.btnSearch);
			if(view != null){
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mTabLoadActivityPlugin.setNeedRefresh(mTabLoadActivityPlugin.getCurrentTabId());
					}
				});
			}
			registerPlugin(new EditTextEmptyClearRefreshDataIntercepter(mEditText));
			// initTab() with no id selects index 0, and pull-to-refresh is then disabled so the
			// search bar drives reloading.
			mTabAdapter.initTab();
			disableRefresh();
			
			registerPlugin(new SearchBarTitleActivityPlugin());
		}else{
			// initTab is not called in this branch, so the adapter ignores changeTab until initTab
			// is called.
			findViewById(R.id.viewSearchBar).setVisibility(View.GONE);
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sectionAdapter = new SectionAdapter();
		SimpleTabAdapter tabAdapter = null;
		// The creator may return null, in which case the default SimpleTabAdapter is used.
		if(mConfiguration.mTabAdapterCreator != null){
			tabAdapter = mConfiguration.mTabAdapterCreator.onCreateTabAdapter(this);
		}
		if(tabAdapter == null){
			tabAdapter = new SimpleTabAdapter(this);
		}
		TabLoadActivityPlugin plugin = new TabLoadActivityPlugin();
		// Tabs are added in loader order, so tab index i belongs to the i-th configured loader.
		for(TabLoadActivityPlugin.TabLoader loader : mConfiguration.mTabLoaders){
			tabAdapter.addTab(loader.getId(), loader.getName());
			if(mConfiguration.mUseTitleSearch){
				loader.setNeedRefresh(false);
			}
			plugin.addTabLoader(loader);
		}
		mTabLoadActivityPlugin = plugin;
		mTabAdapter = tabAdapter;
		sectionAdapter.addSection(mTabAdapter);
		registerPlugin(plugin);
		plugin.createWithSectionAdapter(sectionAdapter);
		return sectionAdapter;
	}

	public EditText getEditText() {
		return mEditText;
	}

	public TabLoadActivityPlugin getTabLoadActivityPlugin() {
		return mTabLoadActivityPlugin;
	}
	
	
}
