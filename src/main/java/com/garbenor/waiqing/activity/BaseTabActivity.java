package com.garbenor.waiqing.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garbenor.waiqing.utils.WUtils;

/**
 * ActivityGroup of tabs at the bottom (the layout needs android:id/tabhost, tabs and tabcontent):
 * each tab is a screen, with icon and name on the tab and an optional unread dot. A tab's tag is
 * the screen's class name.
 */
public abstract class BaseTabActivity extends XActivityGroup{

	private TabHost mTabHost;

	/**
	 * Set up once on first use. setup with the LocalActivityManager lets tabs take an Intent as
	 * content. Every caller goes through here, so the host is always set up before tabs are added.
	 */
	public TabHost getTabHost(){
		if(mTabHost == null){
			mTabHost = (TabHost)findViewById(android.R.id.tabhost);
			mTabHost.setup(getLocalActivityManager());
		}
		return mTabHost;
	}

	public TabWidget getTabWidget(){
		return getTabHost().getTabWidget();
	}

	public void clearTab(){
		// Moves to the first tab before clearing, so the current index does not stay on a tab that
		// no longer exists.
		getTabHost().setCurrentTab(0);
		getTabHost().clearAllTabs();
	}

	/**
	 * Intent that opens a tab's screen, with this screen's parameters.
	 */
	public Intent createIntent(Class<?> cls){
		Intent intent = new Intent(this, cls);
		if(getIntent().getExtras() != null){
			intent.putExtras(getIntent().getExtras());
		}
		return intent;
	}

	/**
	 * The tab's tag is the class name, which getTabIndex looks for later. The screen gets this
	 * screen's extras through createIntent.
	 */
	public void addTab(Class<?> cls,String name,int icon){
		TabHost.TabSpec spec = getTabHost().newTabSpec(cls.getName())
				.setIndicator(createIndicator(name, icon))
				.setContent(createIntent(cls));
		getTabHost().addTab(spec);
	}

	/**
	 * The FrameLayout root leaves room to overlay the unread dot from addUnreadDotView. The "icon"
	 * and "name" tags are how changeIcon and changeTextAndIcon find the views again.
	 */
	private View createIndicator(String name,int icon){
		FrameLayout fl = new FrameLayout(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(0, WUtils.dipToPixel(5), 0, WUtils.dipToPixel(3));
		ImageView iv = new ImageView(this);
		iv.setTag("icon");
		iv.setImageResource(icon);
		ll.addView(iv);
		TextView tv = new TextView(this);
		tv.setTag("name");
		tv.setText(name);
		tv.setTextSize(11);
		tv.setGravity(Gravity.CENTER);
		ll.addView(tv);
		fl.addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return fl;
	}

	/**
	 * Position of the screen's tab; -1 when it has none.
	 */
	public int getTabIndex(Class<?> cls){
		TabWidget tw = getTabWidget();
		for(int index = 0;index < tw.getTabCount();++index){
			Object tag = tw.getChildTabViewAt(index).getTag();
			if(cls.equals(tag)){
				return index;
			}
		}
		// The tag can only be read from the current tab, so each tab is made current in turn. The
		// tab that was current before is restored on both the found and the not-found path.
		String tabId = cls.getName();
		int current = getTabHost().getCurrentTab();
		for(int index = 0;index < tw.getTabCount();++index){
			getTabHost().setCurrentTab(index);
			boolean found = tabId.equals(getTabHost().getCurrentTabTag());
			if(found){
				getTabHost().setCurrentTab(current);
				return index;
			}
		}
		getTabHost().setCurrentTab(current);
		return -1;
	}

	private View getIndicator(Class<?> cls){
		int index = getTabIndex(cls);
		// Null when the class has no tab, so the change methods do nothing.
		return index < 0 ? null : getTabWidget().getChildTabViewAt(index);
	}

	public void changeIcon(Class<?> cls,int icon){
		View v = getIndicator(cls);
		if(v != null){
			((ImageView)v.findViewWithTag("icon")).setImageResource(icon);
		}
	}

	public void changeTextAndIcon(Class<?> cls,String name,int icon){
		View v = getIndicator(cls);
		if(v != null){
			((ImageView)v.findViewWithTag("icon")).setImageResource(icon);
			((TextView)v.findViewWithTag("name")).setText(name);
		}
	}

	/**
	 * Adds a dot at the top right of the index-th tab (hidden at first) and returns it.
	 */
	public ImageView addUnreadDotView(int index){
		// Out of range gives null rather than an exception.
		if(index < 0 || index >= getTabWidget().getTabCount()){
			return null;
		}
		// The cast needs the FrameLayout root made by createIndicator, so it only holds for tabs
		// added through addTab.
		FrameLayout fl = (FrameLayout)getTabWidget().getChildTabViewAt(index);
		ImageView dot = new ImageView(this);
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(Color.RED);
		WUtils.setViewBackground(dot, gd);
		int size = WUtils.dipToPixel(8);
		// An 8dp circle at the top centre, moved 14dp right and 4dp down, so it sits at the icon's
		// top right.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		lp.leftMargin = WUtils.dipToPixel(14);
		lp.topMargin = WUtils.dipToPixel(4);
		fl.addView(dot, lp);
		// Starts hidden; the caller shows it when there is something unread.
		dot.setVisibility(View.GONE);
		return dot;
	}

	public boolean isTabViewVisible(){
		return getTabHost().getTabContentView().getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides the content of the current tab (the tab bar stays).
	 */
	public void hideTabView(Class<?> cls){
		// Hides the whole content area whatever class is given.
		getTabHost().getTabContentView().setVisibility(View.GONE);
	}

	public void showTabView(Class<?> cls){
		getTabHost().getTabContentView().setVisibility(View.VISIBLE);
	}
}
