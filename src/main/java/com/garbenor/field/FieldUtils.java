/*
 * Uses reflection on public fields in two directions. For display, getFieldItem turns an object's
 * annotated fields into FieldItems, naming each through getName and reading its value through
 * paraseField or a custom factory method, then orders them by sort key. For parsing, parse creates
 * an instance (through a String constructor when ClassAnnotation is present) and fills each public
 * field from a KeyValueString, taking keys from the annotation (comma-separated) or from the
 * lowercased field name. Fields of other types are instantiated and filled recursively from the
 * same source.
 */
package com.garbenor.field;

import android.text.TextUtils;

import com.garbenor.core.XApplication;
import com.garbenor.waiqing.utils.WUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FieldUtils {

	public static List<FieldItem> getFieldItem(Object object){
		List<FieldItem> list = new ArrayList<FieldItem>();
		// Arrays.asList is backed by the array, so it can be sorted in place; pairs where either
		// field lacks an annotation compare as equal.
		List<Field> fs = Arrays.asList(object.getClass().getFields());
		Collections.sort(fs, new Comparator<Field>(){

			@Override
			public int compare(Field lhs, Field rhs) {
				FieldAnnotation lhsFa = lhs.getAnnotation(FieldAnnotation.class);
				if(lhsFa != null){
					FieldAnnotation rhsFa = rhs.getAnnotation(FieldAnnotation.class);
					if(rhsFa != null){
						return lhsFa.sort() - rhsFa.sort();
					}
				}
				return 0;
			}});
		for(Field f : fs){
			FieldItem item = getFieldItem(object, f);
			if(item != null){
				list.add(item);
			}
		}
		// Collections.sort is stable, so items with equal sort keys keep the order of the first
		// pass.
		sort(list);
		return list;
	}
	
	public static void sort(List<FieldItem> list){
		Collections.sort(list, new Comparator<FieldItem>(){

			@Override
			public int compare(FieldItem lhs, FieldItem rhs) {
				// Subtraction gives the order directly: sort 1 against sort 3 gives -2, so 1 comes
				// first.
				return lhs.sort - rhs.sort;
			}} );
	}
	
	/**
	 * Returns null when no public field has this name or when that field yields no item.
	 */
	public static FieldItem getFieldItem(Object object,String name){
		List<Field> fs = Arrays.asList(object.getClass().getFields());
		for(Field f : fs){
			if(f.getName().equals(name)){
				return getFieldItem(object, f);
			}
		}
		return null;
	}
	
	public static FieldItem getFieldItem(Object object,Field field){
		FieldItem item = null;
		try {
			Class<?> cls = object.getClass();
			FieldAnnotation fa = field.getAnnotation(FieldAnnotation.class);
			// Fields without the annotation, or with isFieldItem false, produce no item.
			if(fa != null && fa.isFieldItem()){
				String method = fa.getFieldItemMethod();
				if(TextUtils.isEmpty(method)){
					item = new FieldItem(getName(object, field, fa), paraseField(object, field));
				}else{
					try {
						// Tries the factory method with the field name as argument first, then a
						// no-arg version; if both fail, the outer catch leaves the item null.
						Method m = cls.getMethod(method, String.class);
						item = (FieldItem) m.invoke(object, field.getName());
					} catch (Exception e) {
						Method m = cls.getMethod(method);
						item = (FieldItem) m.invoke(object);
					}
				}
				if(item != null){
					// Set after creation so that items from a custom factory also carry the field
					// name, sort key and owner.
					item.setFieldName(field.getName())
						.setSort(fa.sort())
						.setWho(object);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * Resolves the label in order: literal name, then resource id, then resource name, then a
	 * method on the object. It returns an empty string when all of them give nothing; for example,
	 * nameStringId "title" looks up the string resource named "title".
	 */
	public static String getName(Object object,Field field,FieldAnnotation fa){
		String name = fa.name();
		if(TextUtils.isEmpty(name)){
			int nameId = fa.nameResId();
			if(nameId > 0){
				name = WUtils.getString(nameId);
			}
			if(TextUtils.isEmpty(name)){
				String stringId = fa.nameStringId();
				if(!TextUtils.isEmpty(stringId)){
					nameId = XApplication.getApplication().getResources()
							.getIdentifier(stringId, "string", XApplication.getApplication().getPackageName());
					name = WUtils.getString(nameId);
				}
				if(TextUtils.isEmpty(name)){
					String method = fa.getNameMethod();
					if(!TextUtils.isEmpty(method)){
						try {
							Class<?> cls = object.getClass();
							try {
								Method m = cls.getMethod(method, String.class);
								name = (String) m.invoke(object, field.getName());
							} catch (Exception e) {
								Method m = cls.getMethod(method );
								name = (String) m.invoke(object);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
				}
			}
		}
		return name;
	}
	
	/**
	 * Reads the field directly, and only when it is null calls getValueMethod, trying the no-arg
	 * form before the String form. This is the reverse of the order used for factory and name
	 * methods. Returns null on access errors.
	 */
	public static Object paraseField(Object obj, Field field){
		try {
			Object ret = field.get(obj);
			if(ret == null){
				FieldAnnotation fa = field.getAnnotation(FieldAnnotation.class);
				String method = fa == null ? null : fa.getValueMethod();
				if(!TextUtils.isEmpty(method)){
					try {
						Class<?> cls = obj.getClass();
						Method m = cls.getMethod(method);
						ret = m.invoke(obj);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							Method m = obj.getClass().getMethod(method, String.class);
							ret = m.invoke(obj, field.getName());
						} catch (Exception e1) {
							e1.printStackTrace();
						} 
					}
				}
			}
			return ret;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static <T> T parse(KeyValueString json,Class<T> clazz) throws IllegalAccessException, 
							InstantiationException, IllegalArgumentException, InvocationTargetException, 
							NoSuchMethodException, SecurityException{
		ClassAnnotation ca = clazz.getAnnotation(ClassAnnotation.class);
		if(ca != null){
			// Annotated classes must declare a (String) constructor, which may be private; the id
			// is read under idKey, "id" by default.
			Constructor<T> constructor = clazz.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
			T t = constructor.newInstance(json.getString(ca.idKey()));
			parse(json, t, clazz);
			return t;
		}else{
			T t = clazz.newInstance();
			parse(json, t, clazz);
			return t;
		}
	}
	
	public static void parse(KeyValueString json,Object object){
		parse(json, object, object.getClass());
	}
	
	public static void parse(KeyValueString json,Object object,Class<?> c){
		// getFields returns only public fields, inherited ones included.
		Field[] fields = c.getFields();
		internalParse(fields, json, object);
	}
	
	private static void internalParse(Field[] fields,KeyValueString json,Object object){
		for(Field field : fields){
			parseField(field, json, object);
		}
	}
	
	public static void parseField(Field field,KeyValueString json,Object object){
		try {
			FieldAnnotation fa = field.getAnnotation(FieldAnnotation.class);
			if(fa != null){
				String name = "";
				String method = fa.getNameMethod();
				// When getNameMethod is set, no name is resolved here, so the field is read under
				// its lowercased name instead.
				if(TextUtils.isEmpty(method)){
					name = getName(object, field, fa);
				}
				if(!TextUtils.isEmpty(name)){
					String[] names = name.split(",");
					// Each comma-separated key is applied in turn and overwrites the field, so
					// with "uid,userid" the value from "userid" is the one kept. A key that throws
					// falls back to the lowercased field name.
					for(String parseName : names){
						try {
							internalParsePrimaryClass(field, object, json,parseName);
						} catch (Exception e) {
							internalParsePrimaryClass(field, object, json);
						}
					}
					return;
				}
			}
			internalParsePrimaryClass(field, object, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void internalParsePrimaryClass(Field field,Object object,KeyValueString json) throws Exception{
		// The default key is the field name in lowercase, e.g. userName reads "username".
		internalParsePrimaryClass(field, object, json, field.getName().toLowerCase(Locale.getDefault()));
	}
	
	private static boolean internalParsePrimaryClass(Field field,Object object,KeyValueString json,final String attrName) throws Exception{
		field.setAccessible(true);
		Class<?> type = field.getType();
		if(type.equals(String.class)){
			field.set(object, json.getString(attrName));
		}
		else if(type.equals(int.class) || type.equals(Integer.class)){
			field.set(object, json.getInt(attrName));
		}else if(type.equals(boolean.class) || type.equals(Boolean.class)){
			String value = json.getString(attrName);
			// Only the exact strings "1" and "true" give true; everything else, including "TRUE",
			// gives false.
			field.set(object, "1".equals(value) || "true".equals(value));
		}else if(type.equals(long.class) || type.equals(Long.class)){
			field.set(object, json.getLong(attrName));
		}else if(type.equals(double.class) || type.equals(Double.class)){
			field.set(object, json.getDouble(attrName));
		}else if(type.equals(float.class)){
			field.set(object, (float)json.getDouble(attrName));
		}
		else{
			// Any other type needs a public no-arg constructor and is filled from the same source,
			// not from a nested object under a key.
			Object newObj = type.newInstance();
			parse(json, newObj, type);
			field.set(object, newObj);
		}
		return true;
	}
	
}
