/*
 * A serializable description of one sheet field: its name, label, type key, flags and optional
 * preset value and show value. Chained setters return this. Items read it for their type,
 * editability and fallback values.
 */
package com.garbenor.tlib.sheet;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.utils.WUtils;

public class SheetItemModel extends IDObject{
	
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	public String alias;
	public String type;
	/**
	 * SelectSheetItem reads this as a JSON array of id/name objects to find names for
	 * comma-separated ids.
	 */
	public String content;
	/**
	 * Fields are editable by default; the other flags start false.
	 */
	public boolean is_editable = true;
	public boolean is_must;
	public boolean hide_detail;
	public String group_name;
	public String is_shrink;
	public String pname;
	public boolean hide_fill;
	public boolean is_auto_fill;
	public String default_val;
	public String http_key;
	public boolean isSendValueChangeNotice;// 传递值改变通知
	/**
	 * SelectSheetItem uses value and show_value only when its own are empty.
	 */
	public String value;
	public String show_value;
	public String content_type;
	
	public SheetItemModel(){
		super("");
	}
	public SheetItemModel(String name,String alias,String type){
		this();
		this.name = name;
		this.alias = alias;
		this.type = type;
	}
	
	public SheetItemModel(String name,int aliasStringRes,String type){
		// The label is resolved from a string resource through WUtils.getString.
		this(name, WUtils.getString(aliasStringRes),type);
	} 	
	
	public SheetItemModel setMustFill(){
		is_must = true;
		return this;
	}
	
	public SheetItemModel setIsEditable(boolean is_editable){
		this.is_editable = is_editable;
		return this;
	}

	public SheetItemModel setHideDetail(){
		hide_detail = true;
		return this;
	}
	
	public SheetItemModel setHideFill(){
		hide_fill = true;
		return this;
	}
	
	public SheetItemModel setAutoFill(){
		is_auto_fill = true;
		return this;
	}
	
	public SheetItemModel setParentName(String name){
		pname = name;
		return this;
	}
	
	public SheetItemModel setGroupName(String name){
		group_name = name;
		return this;
	}
	
	public SheetItemModel setHttpKey(String key){
		http_key = key;
		return this;
	}
	
	public SheetItemModel setSendValueChangeNotice(){
		isSendValueChangeNotice = true;
		return this;
	}
	
	public SheetItemModel setValue(String value){
		this.value = value;
		return this;
	}
	
	public SheetItemModel setShowValue(String show_value){
		this.show_value = show_value;
		return this;
	}
}
