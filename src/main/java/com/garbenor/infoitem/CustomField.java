/*
 * Describes one form field. The type lives in the inherited id, and the key it is posted under
 * lives in httpKey/name. It also carries a display alias, a raw data string, extra values in the
 * inherited mPropertys, nested child fields, and an untyped params array that callers search by
 * class. Setters return this so calls can be chained. The JSON annotations map "name" and
 * "is_must" onto httpKey and isMust when the field is read from JSON.
 */
package com.garbenor.infoitem;

import android.text.TextUtils;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonImplementation(idJsonKey="type,field")
public class CustomField extends BaseItem{

	private static final long serialVersionUID = 1L;
	
	public String subtype;
	@JsonAnnotation(jsonKey="name")
	public String httpKey;
	public String alias;
	public String name;
	public String data;
	public boolean can_edit;
	@JsonAnnotation(jsonKey="is_must")public boolean isMust = false;
	
	/**
	 * Starts as the shared immutable empty list; addCustomField swaps in an ArrayList before the
	 * first add.
	 */
	@JsonAnnotation(listItem=CustomField.class)
	public List<CustomField> list = Collections.emptyList();
	
	public Object[] params;
	
	/**
	 * The id is the field type; name starts as a random UUID so each field has a distinct key
	 * until setHttpKey or a builder sets one.
	 */
	public CustomField(String id) {
		super(id);
		name = UUID.randomUUID().toString();
	}
	
	public String getAlias() {
		return alias;
	}

	public CustomField setAlias(String alias) {
		this.alias = alias;
		return this;
	}
	
	/**
	 * Throws NullPointerException when type is null.
	 */
	public boolean isType(String type){
		return type.equals(getId());
	}
	
	/**
	 * An explicit can_edit of true wins; otherwise the base class decides.
	 */
	@Override
	public boolean canEdit() {
		if(can_edit){
			return true;
		}
		return super.canEdit();
	}
	
	public CustomField setCanEdit(boolean canEdit){
		can_edit = canEdit;
		return this;
	}
	
	public CustomField setParam(Object...params){
		this.params = params;
		return this;
	}
	
	public CustomField setHttpKey(String key){
		// Writes name as well so that lookups by name and by httpKey agree.
		name = httpKey = key;
		return this;
	}
	
	public String getHttpKey(){
		return TextUtils.isEmpty(httpKey) ? name : httpKey;
	}
	
	/**
	 * For each new object, overwrites every existing slot that is an instance of its class;
	 * objects whose class has no match are not added. With [UIParam u1, provider] and argument u2
	 * the result is [u2, provider]. A null argument element throws.
	 */
	public CustomField replaceFirstParam(Object...params){
		if(this.params != null){
			for(Object p : params){
				for(int i = 0 ; i < this.params.length ; i++){
					if(p.getClass().isInstance(this.params[i])){
						this.params[i] = p;
					}
				}
			}
		}else{
			this.params = params;
		}
		
		return this;
	}
	
	/**
	 * Returns null past the end; a negative index still throws ArrayIndexOutOfBoundsException.
	 */
	public Object getParamAtIndex(int index){
		if(params != null && params.length > index){
			return params[index];
		}
		return null;
	}
	
	/**
	 * Returns the first element assignable to clazz, or null; the cast is unchecked.
	 */
	public <T>T findParam(Class<T> clazz){
		if(params != null){
			for(Object p : params){
				if(clazz.isInstance(p)){
					return (T) p;
				}
			}
		}
		return null;
	}
	
	public String getString(String key){
		return mPropertys.getStringValue(key);
	}
	
	public int getInt(String key){
		return mPropertys.getIntValue(key);
	}
	
	public long getLong(String key){
		return mPropertys.getLongValue(key);
	}
	
	public CustomField setBoolean(String key,boolean bValue){
		mPropertys.put(key, bValue);
		return this;
	}
	
	/**
	 * Stores the inverse: canEmpty true means isMust false.
	 */
	public CustomField setCanEmpty(boolean canEmpty) {
		isMust = canEmpty ? false : true;
		return this;
	}

	public boolean getBoolean(String key,boolean defaultValue){
		return mPropertys.getBooleanValue(key, defaultValue);
	}
	
	public CustomField addCustomField(CustomField field){
		if(list.isEmpty()){
			list = new ArrayList<CustomField>();
		}
		list.add(field);
		return this;
	}

	/**
	 * Sets only the string, unlike the JSON overloads, which also store the value under the "data"
	 * property.
	 */
	public CustomField setData(String data){
		this.data = data;
		return this;
	}

	/**
	 * A null argument leaves both data and the "data" property unchanged.
	 */
	public CustomField setData(JSONObject json){
		if(json != null){
			data = json.toString();
			mPropertys.put("data", json);	
		}
		return this;
	}
	
	/**
	 * Copies all values into mPropertys and keeps their JSON text in data.
	 */
	public CustomField setData(Propertys data){
		if(data != null){
			this.data = data.getJSONObject().toString();
			mPropertys.setValues(data);
		}
		return this;
	}
	
	public CustomField setData(JSONArray json){
		if(json != null){
			data = json.toString();
			mPropertys.put("data", json);	
		}
		return this;
	}
	
	/**
	 * Adds this field to the container and returns this field, not the container.
	 */
	public CustomField join(List<CustomField> lists){
		lists.add(this);
		return this;
	}
	
	public CustomField join(CustomField customField){
		customField.addCustomField(this);
		return this;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	
	public CustomField put(String key, int value) {
		mPropertys.put(key, value);
		return this;
	}
	
	public CustomField putString(String key, String value) {
		mPropertys.put(key, value);
		return this;
	}
	
	public CustomField setVisiable(boolean visiable){
		mPropertys.put("visiable", visiable);
		return this;
	}
	
	public CustomField addTo(List<CustomField> fields){
		fields.add(this);
		return this;
	}
}
