/*
 * Menu entry identified by the id handed to IDObject, with a display name set through a chainable
 * setter that returns the same instance.
 */
package com.garbenor.waiqing.ui.a.menu;

import com.garbenor.core.IDObject;

public class MenuInfo extends IDObject{

    private static final long serialVersionUID = 1L;
    
    CharSequence mName;

    public MenuInfo(String id) {
        super(id);
    }
    
    public MenuInfo setName(CharSequence name){
    	mName = name;
    	return this;
    }
    
    public CharSequence getName(){
    	return mName;
    }
}
