/*
 * A process-wide registry that maps model type strings to sheet item class names. It is used to
 * create items by reflection and to give the list adapter view-type numbers. registerItemType also
 * adds the class to an ordered list without duplicates, and a class's index in that list is its
 * view type, so types sharing a class share a view type. The constructor registers the built-in
 * types.
 */
package com.garbenor.tlib.sheet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SheetItemManager {
	public static final String TYPE_INPUT = "input";
	public static final String TYPE_INPUT_ID = "input_id";
	public static final String TYPE_SELECT = "select";
	public static final String TYPE_SELECT_ORG = "select_org";
	public static final String TYPE_MULTISELECT = "multiselect";
	public static final String TYPE_GROUP = "group";
	public static final String TYPE_LINE = "line";
	public static final String TYPE_DIVIDER = "divider";
	public static final String TYPE_LIST = "list";
	public static final String TYPE_TEXTAREA = "textarea";
	public static final String TYPE_DATE = "date";
	public static final String TYPE_DATETIME = "datetime";
	public static final String TYPE_FLOAT = "number";
	public static final String TYPE_INT = "int";
	public static final String TYPE_DELETE = "delete";
	public static final String TYPE_PIC = "pic";
	public static final String TYPE_LOCATION = "location";
	public static final String TYPE_PRICE = "price";
	public static final String TYPE_CHECKBOX = "selectyesno";
	public static final String TYPE_PICS = "pics";
	public static final String TYPE_FILES = "files";
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_VOICE = "voice";
	public static final String TYPE_PHONE = "phone";
	public static final String TYPE_BASE = "base";
	
	/**
	 * Created eagerly when the class loads, so the built-in types are registered before the first
	 * lookup.
	 */
	private static SheetItemManager sInstance = new SheetItemManager();
	
	public static SheetItemManager getInstance(){
		return sInstance;
	}
	private SheetItemManager(){
		initItemType();
	}
	
	/**
	 * The order sets the view types: EditSingleLineSheetItem gets 0, EditMultiLineSheetItem 1,
	 * SelectSheetItem 2, LineSheetItem 3, and so on up to VoiceSheetItem at 15. That makes 16
	 * distinct classes.
	 */
	private void initItemType(){		
		registerItemType(TYPE_INPUT, EditSingleLineSheetItem.class.getName());
		registerItemType(TYPE_INPUT_ID, EditSingleLineSheetItem.class.getName());
		registerItemType(TYPE_TEXTAREA, EditMultiLineSheetItem.class.getName());
		registerItemType(TYPE_SELECT, SelectSheetItem.class.getName());
		registerItemType(TYPE_SELECT_ORG, SelectSheetItem.class.getName());
		registerItemType(TYPE_LINE, LineSheetItem.class.getName());
		registerItemType(TYPE_PIC, PicSheetItem.class.getName());
		registerItemType(TYPE_PICS, PicsSheetItem.class.getName());
		registerItemType(TYPE_FILES, PicsSheetItem.class.getName());
		registerItemType(TYPE_LOCATION, LocationSheetItem.class.getName());
		registerItemType(TYPE_FLOAT, EditSingleLineSheetItem.class.getName());	
		registerItemType(TYPE_CHECKBOX, CheckBoxSheetItem.class.getName());
		registerItemType(TYPE_PRICE, EditSingleLineSheetItem.class.getName());
		registerItemType(TYPE_DATE, DateSheetItem.class.getName());
		registerItemType(TYPE_DATETIME, DateSheetItem.class.getName());
		registerItemType(TYPE_MULTISELECT, SelectSheetItem.class.getName());
		registerItemType(TYPE_INT, EditSingleLineSheetItem.class.getName());
		registerItemType(TYPE_DIVIDER, DividerSheetItem.class.getName());
		registerItemType(TYPE_PHONE, EditSingleLineSheetItem.class.getName());
		registerItemType(TYPE_LIST, ListSheetItem.class.getName());
		registerItemType(TYPE_GROUP, GroupSheetItem.class.getName());					
		registerItemType(TYPE_DELETE, DeleteSheetItem.class.getName());
		registerItemType(TYPE_BASE, BaseSheetItem.class.getName());
		registerItemType(TYPE_VIDEO, VideoSheetItem.class.getName());
		registerItemType(TYPE_VOICE, VoiceSheetItem.class.getName());
	}
	
	/**
	 * These have no initializer, so they are created on first use by addItem and registerItemType
	 * during construction.
	 */
	private List<String> mItemClassList;
	private HashMap<String, String> mTypeToItemClassMap;
	
	public void addItem(String itemClassName){
		if(mItemClassList == null){
			mItemClassList = new ArrayList<String>();
		}
		// Empty names and repeats are ignored, so an index, once given, stays fixed.
		if(!TextUtils.isEmpty(itemClassName) && !mItemClassList.contains(itemClassName)){
			mItemClassList.add(itemClassName);
		}	
	}
	
	/**
	 * The class is added to the view-type list even when the type is empty and false is returned;
	 * registering a type again replaces its class.
	 */
	public boolean registerItemType(String itemModelType,String itemClassName){
		addItem(itemClassName);
		if(mTypeToItemClassMap == null){
			mTypeToItemClassMap = new HashMap<String, String>();
		}
		if(!TextUtils.isEmpty(itemModelType) && !TextUtils.isEmpty(itemClassName)){
			mTypeToItemClassMap.put(itemModelType, itemClassName);
			return true;
		}
		return false;
	}
	
	/**
	 * Any failure gives null: an unknown type yields a null class name, and Class.forName then
	 * throws, as does a first constructor that needs arguments.
	 */
	public BaseSheetItem createItem(String ItemModleType){
		BaseSheetItem sheetItem = null;
		String itemClassName = mTypeToItemClassMap.get(ItemModleType);
		try {
			sheetItem = (BaseSheetItem) Class.forName(itemClassName).getConstructors()[0].newInstance();
		} catch (Exception e) {
		}
		return sheetItem;
	}
	
	public int getViewTypeCount(){
		return mItemClassList.size();
	}
	
	public int getItemViewType(BaseSheetItem sheetItem){
		// A type with no registered class yields a null name and falls to view type 0.
		return getItemViewType(mTypeToItemClassMap.get(sheetItem.getModelType()));
	}
	
	public int getItemViewType(String itemClassName){
		// Unlisted classes get 0, the same view type as the first registered class.
		if(mItemClassList.contains(itemClassName)){
			return mItemClassList.indexOf(itemClassName);
		}else{
			return 0;
		}
	}
	
	public String getItemClass(int position){
		// Positions past the end give an empty string rather than throwing.
		if(position < mItemClassList.size()){
			return mItemClassList.get(position);
		}else{
			return "";
		}
	}
}
