/*
 * Describes one function entry: an id passed to IDObject, a name resource id, an icon and a folder
 * icon. It also holds the FunctionConfiguration that supplies its start activity.
 * findLunchItemBuilder returns that configuration when it also implements
 * InnerActivityLaunchItemBuilder, else null.
 */
package com.garbenor.waiqing.function;

import com.garbenor.core.IDObject;

public class FunctionInfo extends IDObject{

	private static final long serialVersionUID = 1L;
	
	int mNameId,mFolderIcon,mResId;
	
	FunctionConfiguration mFc;
	
	public FunctionInfo(String funId,int nameId,int icon,int folderIcon,FunctionConfiguration fc){
		super(funId);
		mNameId = nameId;
		mFolderIcon = folderIcon;
		mResId = icon;
		mFc = fc;
	}
	
	public Class<?> getStartActivityClass(){
		return mFc.getStartActivityClass();
	}
	
	public int getFolderIcon(){
		return mFolderIcon;
	}
	
	public int getIcon(){
		return mResId;
	}
	
	public FunctionConfiguration getFunctionConfiguration(){
		return mFc;
	}
	
	public InnerActivityLaunchItemBuilder findLunchItemBuilder(){
		if(mFc instanceof InnerActivityLaunchItemBuilder){
			return (InnerActivityLaunchItemBuilder)mFc;
		}
		return null;
	}
}
