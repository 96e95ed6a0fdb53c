/*
 * Menu entry holding a string id, display text and an optional icon, text appearance and text
 * colour; each setter returns the entry so calls can be chained.
 */
package com.garbenor.common.menu;

import android.graphics.drawable.Drawable;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

public class Menu{
	private int			mIcon;
	private Drawable	mIconDrawable;
	private CharSequence	mText;
	private int				mTextAppearance;
	/**
	 * Boxed so that null means no colour was set.
	 */
	private Integer			mTextColor;
	private String			mId;
	
	public Menu(int id,int textId){
		this(id,textId,0);
	}
	
	public Menu(int id,String text){
		this(String.valueOf(id),text);
	}
	
	public Menu(int id,int textId,int textApperance){
		// The text resource is resolved right away through the application object, not when the
		// menu is shown.
		this(String.valueOf(id),XApplication.getApplication().getString(textId));
		mTextAppearance = textApperance;
	}
	
	public Menu(String id,String text){
		mId = id;
		mText = text;
	}
	
	public Menu setTextAppearance(int textApperance){
		mTextAppearance = textApperance;
		return this;
	}
	
	public Menu setText(CharSequence text){
		mText = text;
		return this;
	}
	
	public Menu setIcon(int icon){
		mIcon = icon;
		return this;
	}
	
	public Menu setIconDrawable(Drawable drawble){
		mIconDrawable = drawble;
		return this;
	}
	
	public Menu setTextColor(int color){
		mTextColor = color;
		return this;
	}

	/**
	 * Converts the stored string id back to an int with SystemUtils.safeParseInt; entries built
	 * from an int id round-trip through String.valueOf.
	 */
	public int getId() {
		return SystemUtils.safeParseInt(mId);
	}
	
	public String getStringId(){
		return mId;
	}

	public int getIcon() {
		return mIcon;
	}
	
	public Drawable getIconDrawable(){
		return mIconDrawable;
	}

	public CharSequence getText() {
		return mText;
	}

	public int getTextAppearance() {
		return mTextAppearance;
	}

	public Integer getTextColor() {
		return mTextColor;
	}
}
