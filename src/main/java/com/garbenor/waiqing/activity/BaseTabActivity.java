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
 * 底部页签的ActivityGroup（布局里要有android:id/tabhost、tabs和tabcontent）：
 * 每个页签是一个界面，页签上是图标和名字，可以加未读红点。页签的tag是界面的类名。
 */
public abstract class BaseTabActivity extends XActivityGroup{

	private TabHost mTabHost;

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
		getTabHost().setCurrentTab(0);
		getTabHost().clearAllTabs();
	}

	/**
	 * 打开页签界面的intent，带上本界面的参数。
	 */
	public Intent createIntent(Class<?> cls){
		Intent intent = new Intent(this, cls);
		if(getIntent().getExtras() != null){
			intent.putExtras(getIntent().getExtras());
		}
		return intent;
	}

	public void addTab(Class<?> cls,String name,int icon){
		TabHost.TabSpec spec = getTabHost().newTabSpec(cls.getName())
				.setIndicator(createIndicator(name, icon))
				.setContent(createIntent(cls));
		getTabHost().addTab(spec);
	}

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
	 * 界面对应页签的位置，没有时为-1。
	 */
	public int getTabIndex(Class<?> cls){
		TabWidget tw = getTabWidget();
		for(int index = 0;index < tw.getTabCount();++index){
			Object tag = tw.getChildTabViewAt(index).getTag();
			if(cls.equals(tag)){
				return index;
			}
		}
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
	 * 在第index个页签的右上角加一个红点（开始时隐藏），返回它。
	 */
	public ImageView addUnreadDotView(int index){
		if(index < 0 || index >= getTabWidget().getTabCount()){
			return null;
		}
		FrameLayout fl = (FrameLayout)getTabWidget().getChildTabViewAt(index);
		ImageView dot = new ImageView(this);
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(Color.RED);
		WUtils.setViewBackground(dot, gd);
		int size = WUtils.dipToPixel(8);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		lp.leftMargin = WUtils.dipToPixel(14);
		lp.topMargin = WUtils.dipToPixel(4);
		fl.addView(dot, lp);
		dot.setVisibility(View.GONE);
		return dot;
	}

	public boolean isTabViewVisible(){
		return getTabHost().getTabContentView().getVisibility() == View.VISIBLE;
	}

	/**
	 * 隐藏当前页签的内容（页签条仍在）。
	 */
	public void hideTabView(Class<?> cls){
		getTabHost().getTabContentView().setVisibility(View.GONE);
	}

	public void showTabView(Class<?> cls){
		getTabHost().getTabContentView().setVisibility(View.VISIBLE);
	}
}
