/*
 * Wraps an existing Resources object and answers each overridden lookup by delegating to it. Of
 * those overrides, only getText(int) and the two getString overloads change the result: they pass
 * the wrapped object's text through CustomTextManager.formatCustomText before returning it. All
 * other lookups return the wrapped result unchanged, including quantity strings, text and string
 * arrays, and getText with a default. The superclass is built from the wrapped object's assets,
 * metrics and configuration, but every override reads through mResources instead of that inherited
 * state.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Lint's Recycle check is suppressed because TypedArray objects from obtainTypedArray and
 * obtainAttributes are handed straight back to callers, who must recycle them themselves.
 */
@SuppressLint("Recycle")
public class ResourcesWrapper extends Resources{

	/**
	 * The delegate that answers every overridden lookup. It is set once in the constructor and
	 * never reassigned, so the wrapper always reflects this object's current state.
	 */
	private Resources mResources;
	
	/**
	 * res must be non-null, because its assets, metrics and configuration are read to initialise
	 * the superclass before the field is set.
	 */
	public ResourcesWrapper(Resources res) {
		super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
		mResources = res;
	}

	@Override
	public CharSequence getText(int id) throws NotFoundException {
		// The wrapped lookup throws NotFoundException for a bad id. The null check only keeps a
		// null result from reaching the formatter.
		CharSequence cs = mResources.getText(id);
		if(cs != null){
			// The formatter receives cs.toString(), so any styling spans in the resource text are
			// not passed along. The formatted plain text replaces the original CharSequence.
			cs = CustomTextManager.getInstance().formatCustomText(cs.toString());
		}
		return cs;
	}

	@Override
	public CharSequence getQuantityText(int id, int quantity)
			throws NotFoundException {
		// Plural text is returned as stored. Custom-text formatting applies only to the
		// non-quantity getText and getString calls.
		return mResources.getQuantityText(id, quantity);
	}

	@Override
	public String getString(int id) throws NotFoundException {
		String str = mResources.getString(id);
		if(str != null){
			str = CustomTextManager.getInstance().formatCustomText(str);
		}
		return str;
	}

	@Override
	public String getString(int id, Object... formatArgs)
			throws NotFoundException {
		// formatArgs are substituted by the wrapped lookup first, and the custom formatting then
		// runs on the already-substituted string, so it also sees the argument text.
		String str = mResources.getString(id, formatArgs);
		if(str != null){
			str = CustomTextManager.getInstance().formatCustomText(str);
		}
		return str;
	}

	@Override
	public String getQuantityString(int id, int quantity, Object... formatArgs)
			throws NotFoundException {
		return mResources.getQuantityString(id, quantity, formatArgs);
	}

	@Override
	public String getQuantityString(int id, int quantity)
			throws NotFoundException {
		return mResources.getQuantityString(id, quantity);
	}

	@Override
	public CharSequence getText(int id, CharSequence def) {
		// This overload returns def when the id cannot be resolved, and it skips custom
		// formatting, unlike getText(int).
		return mResources.getText(id, def);
	}

	@Override
	public CharSequence[] getTextArray(int id) throws NotFoundException {
		return mResources.getTextArray(id);
	}

	@Override
	public String[] getStringArray(int id) throws NotFoundException {
		// Array entries are returned without custom formatting, even though they are strings.
		return mResources.getStringArray(id);
	}

	@Override
	public int[] getIntArray(int id) throws NotFoundException {
		return mResources.getIntArray(id);
	}

	@Override
	public TypedArray obtainTypedArray(int id) throws NotFoundException {
		return mResources.obtainTypedArray(id);
	}

	@Override
	public float getDimension(int id) throws NotFoundException {
		return mResources.getDimension(id);
	}

	@Override
	public int getDimensionPixelOffset(int id) throws NotFoundException {
		return mResources.getDimensionPixelOffset(id);
	}

	@Override
	public int getDimensionPixelSize(int id) throws NotFoundException {
		return mResources.getDimensionPixelSize(id);
	}

	@Override
	public float getFraction(int id, int base, int pbase) {
		return mResources.getFraction(id, base, pbase);
	}

	@Override
	public Drawable getDrawable(int id) throws NotFoundException {
		return mResources.getDrawable(id);
	}

	@Override
	public Drawable getDrawableForDensity(int id, int density)
			throws NotFoundException {
		return mResources.getDrawableForDensity(id, density);
	}

	@Override
	public Movie getMovie(int id) throws NotFoundException {
		return mResources.getMovie(id);
	}

	@Override
	public int getColor(int id) throws NotFoundException {
		return mResources.getColor(id);
	}

	@Override
	public ColorStateList getColorStateList(int id) throws NotFoundException {
		return mResources.getColorStateList(id);
	}

	@Override
	public boolean getBoolean(int id) throws NotFoundException {
		return mResources.getBoolean(id);
	}

	@Override
	public int getInteger(int id) throws NotFoundException {
		return mResources.getInteger(id);
	}

	@Override
	public XmlResourceParser getLayout(int id) throws NotFoundException {
		return mResources.getLayout(id);
	}

	@Override
	public XmlResourceParser getAnimation(int id) throws NotFoundException {
		return mResources.getAnimation(id);
	}

	@Override
	public XmlResourceParser getXml(int id) throws NotFoundException {
		return mResources.getXml(id);
	}

	@Override
	public InputStream openRawResource(int id) throws NotFoundException {
		return mResources.openRawResource(id);
	}

	@Override
	public InputStream openRawResource(int id, TypedValue value)
			throws NotFoundException {
		return mResources.openRawResource(id, value);
	}

	@Override
	public AssetFileDescriptor openRawResourceFd(int id)
			throws NotFoundException {
		return mResources.openRawResourceFd(id);
	}

	@Override
	public void getValue(int id, TypedValue outValue, boolean resolveRefs)
			throws NotFoundException {
		mResources.getValue(id, outValue, resolveRefs);
	}

	@Override
	public void getValueForDensity(int id, int density, TypedValue outValue,
			boolean resolveRefs) throws NotFoundException {
		mResources.getValueForDensity(id, density, outValue, resolveRefs);
	}

	@Override
	public void getValue(String name, TypedValue outValue, boolean resolveRefs)
			throws NotFoundException {
		mResources.getValue(name, outValue, resolveRefs);
	}

	@Override
	public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
		return mResources.obtainAttributes(set, attrs);
	}

	/**
	 * Metrics and configuration come from the wrapped object rather than the copies passed to the
	 * superclass at construction.
	 */
	@Override
	public DisplayMetrics getDisplayMetrics() {
		return mResources.getDisplayMetrics();
	}

	@Override
	public Configuration getConfiguration() {
		return mResources.getConfiguration();
	}

	@Override
	public int getIdentifier(String name, String defType, String defPackage) {
		// Name-to-id resolution goes entirely to the wrapped object, so the ids returned match the
		// ones the formatted lookups above accept.
		return mResources.getIdentifier(name, defType, defPackage);
	}

	@Override
	public String getResourceName(int resid) throws NotFoundException {
		return mResources.getResourceName(resid);
	}

	@Override
	public String getResourcePackageName(int resid) throws NotFoundException {
		return mResources.getResourcePackageName(resid);
	}

	@Override
	public String getResourceTypeName(int resid) throws NotFoundException {
		return mResources.getResourceTypeName(resid);
	}

	@Override
	public String getResourceEntryName(int resid) throws NotFoundException {
		return mResources.getResourceEntryName(resid);
	}

	@Override
	public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle)
			throws XmlPullParserException, IOException {
		// The Bundle-parsing helpers are delegated as well, so XML extras are read by the wrapped
		// object with no text formatting.
		mResources.parseBundleExtras(parser, outBundle);
	}

	@Override
	public void parseBundleExtra(String tagName, AttributeSet attrs,
			Bundle outBundle) throws XmlPullParserException {
		mResources.parseBundleExtra(tagName, attrs, outBundle);
	}
	
}
