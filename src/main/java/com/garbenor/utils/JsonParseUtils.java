package com.garbenor.utils;

import com.garbenor.core.IDProtocol;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills objects from JSON by their fields. A field is read from the JSON key of its name, or from
 * the keys its JsonAnnotation lists (comma separated, the first present key wins). Strings,
 * numbers and booleans are converted to the field's type; a list field is filled only when its
 * annotation names the item class; a nested object only when JsonAnnotation.buildItem is set.
 * Absent and null values leave the field as it is.
 *
 * Objects are built through a (JSONObject) constructor when the class has one (the object then
 * reads itself), else a no-argument one, else a (String id) one with the id read from the keys of
 * JsonImplementation.idJsonKey ("id" by default). Once the fields are filled, an object's public
 * onJsonParseEnd(JSONObject) is called with the whole JSON.
 */
public class JsonParseUtils {
	
	/**
	 * Fills the fields of the object's class and its superclasses.
	 */
	public static void parse(JSONObject jo,Object obj){
		parseFields(jo, obj);
	}
	
	/**
	 * Same as parse, returning the object.
	 */
	public static <T> T parseAll(JSONObject jo,T obj){
		parseFields(jo, obj);
		return obj;
	}
	
	/**
	 * Returns null for null JSON, or when no usable constructor exists or it throws.
	 */
	public static <T> T buildObject(Class<T> cls,JSONObject jo){
		if(jo == null){
			return null;
		}
		return createItem(cls, jo);
	}
	
	public static <T> T parseObject(Class<T> cls,JSONObject jo){
		return buildObject(cls, jo);
	}
	
	/**
	 * Null items and items that cannot be converted are skipped, so the list can be shorter than
	 * the array.
	 */
	public static <T> List<T> parseArrays(JSONArray array,Class<T> cls){
		List<T> list = new ArrayList<T>();
		if(array != null){
			for(int i = 0;i < array.length();++i){
				T item = convertArrayItem(array.opt(i), cls);
				if(item != null){
					list.add(item);
				}
			}
		}
		return list;
	}
	
	/**
	 * The items of the array under the key; empty when the key is absent.
	 */
	public static <T> List<T> parseArrays(JSONObject jo,String key,Class<T> cls){
		return parseArrays(jo == null ? null : jo.optJSONArray(key), cls);
	}
	
	/**
	 * Adds the items of the array under the key to the list.
	 */
	public static <T> void parseArrays(JSONObject jo,List<T> list,String key,Class<T> cls){
		// The list must not be null and must accept additions.
		list.addAll(parseArrays(jo, key, cls));
	}
	
	public static ArrayList<String> parseStringArray(JSONArray array){
		ArrayList<String> list = new ArrayList<String>();
		parseStringArray(array, list);
		return list;
	}
	
	public static void parseStringArray(JSONArray array,List<String> list){
		if(array != null){
			for(int i = 0;i < array.length();++i){
				// JSON nulls are skipped. Other values are added as their string form, for example
				// 5 as "5".
				if(!array.isNull(i)){
					list.add(array.optString(i));
				}
			}
		}
	}
	
	public static ArrayList<String> parseStringArray(JSONObject jo,String key){
		return parseStringArray(jo == null ? null : jo.optJSONArray(key));
	}
	
	public static void parseStringArray(JSONObject jo,String key,List<String> list){
		parseStringArray(jo == null ? null : jo.optJSONArray(key), list);
	}
	
	/**
	 * Puts every key of the JSON object into the map as a string and returns the map.
	 */
	public static HashMap<String, String> parseToMap(HashMap<String, String> map,JSONObject jo){
		// jo must not be null. A JSON null becomes a null map value, and nested objects and arrays
		// become their JSON text.
		Iterator<String> it = jo.keys();
		while(it.hasNext()){
			String key = it.next();
			map.put(key, jo.isNull(key) ? null : jo.optString(key));
		}
		return map;
	}
	
	public static void putMapToJson(JSONObject jo,Map<String, ?> map){
		for(Map.Entry<String, ?> e : map.entrySet()){
			try {
				// org.json removes the key when the value is null.
				jo.put(e.getKey(), e.getValue());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Puts the map into the JSON object, a new one when it is null, and returns it.
	 */
	public static JSONObject safePutMapToJsonObject(JSONObject jo,Map<String, ?> map){
		if(jo == null){
			jo = new JSONObject();
		}
		if(map != null){
			putMapToJson(jo, map);
		}
		return jo;
	}
	
	/**
	 * True for true, "true", and non-zero numbers or number strings; false otherwise.
	 */
	public static boolean safeGetBoolean(JSONObject jo,String key){
		// For example, "1" and "2.5" give true; "0", "abc" and a missing key give false.
		return toBoolean(jo == null ? null : jo.opt(key));
	}
	
	/**
	 * Writes the object's public fields (and an IDProtocol's id) under the first JSON key of each;
	 * the reverse of parse.
	 */
	public static JSONObject itemToJSONObject(Object item){
		JSONObject jo = new JSONObject();
		try{
			if(item instanceof IDProtocol){
				String[] idKeys = getIdKeys(item.getClass());
				jo.put(idKeys[0], ((IDProtocol)item).getId());
			}
			// Subclass fields are written first. A key already present, the id included, is not
			// overwritten by a later field with the same key.
			for(Class<?> c = item.getClass();isParsedClass(c);c = c.getSuperclass()){
				for(Field f : c.getDeclaredFields()){
					final int mod = f.getModifiers();
					// Final public fields are written here, but parse never reads them back.
					if(Modifier.isStatic(mod) || !Modifier.isPublic(mod) || f.isSynthetic()){
						continue;
					}
					String key = getKeys(f)[0];
					if(jo.has(key)){
						continue;
					}
					Object value = f.get(item);
					if(value != null){
						jo.put(key, toJsonValue(value));
					}
				}
			}
		}catch(Exception e){
			// Any failure stops writing and returns what has been put so far.
			e.printStackTrace();
		}
		return jo;
	}
	
	private static Object toJsonValue(Object value) throws JSONException{
		if(value instanceof String || value instanceof Number || value instanceof Boolean || 
				value instanceof JSONObject || value instanceof JSONArray){
			return value;
		}
		// Enums are written by name, which is what convertValue matches when reading.
		if(value instanceof Character || value instanceof CharSequence || value instanceof Enum){
			return value.toString();
		}
		if(value instanceof Collection){
			JSONArray ja = new JSONArray();
			for(Object o : (Collection<?>)value){
				ja.put(o == null ? JSONObject.NULL : toJsonValue(o));
			}
			return ja;
		}
		if(value instanceof Map){
			JSONObject jo = new JSONObject();
			for(Map.Entry<?, ?> e : ((Map<?, ?>)value).entrySet()){
				jo.put(String.valueOf(e.getKey()), e.getValue() == null ? JSONObject.NULL : toJsonValue(e.getValue()));
			}
			return jo;
		}
		// Any other value is written as an object made of its public fields.
		return itemToJSONObject(value);
	}
	
	/**
	 * Fields of Object and of java. or android. classes are never read or written.
	 */
	private static boolean isParsedClass(Class<?> c){
		if(c == null || c == Object.class){
			return false;
		}
		final String name = c.getName();
		return !name.startsWith("java.") && !name.startsWith("android.");
	}
	
	private static void parseFields(JSONObject jo,Object obj){
		if(jo == null || obj == null){
			return;
		}
		for(Class<?> c = obj.getClass();isParsedClass(c);c = c.getSuperclass()){
			for(Field f : c.getDeclaredFields()){
				final int mod = f.getModifiers();
				// Final fields are left as they are.
				if(Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()){
					continue;
				}
				try{
					// A field that fails is only logged, and the remaining fields still get
					// filled.
					parseField(jo, obj, f);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		try{
			// getMethod finds only public methods, inherited ones included. A missing method is
			// not an error.
			Method end = obj.getClass().getMethod("onJsonParseEnd", JSONObject.class);
			end.setAccessible(true);
			end.invoke(obj, jo);
		}catch(NoSuchMethodException e){
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private static void parseField(JSONObject jo,Object obj,Field f) throws Exception{
		Object value = null;
		for(String key : getKeys(f)){
			// The first present non-null key wins. For keys "a,b" with a null, b is used.
			if(jo.has(key) && !jo.isNull(key)){
				value = jo.get(key);
				break;
			}
		}
		if(value == null){
			return;
		}
		final Class<?> type = f.getType();
		Class<?> itemClass = getItemClass(f);
		f.setAccessible(true);
		// A collection field stays unchanged unless listItem is set and the value is a JSON array.
		if(Collection.class.isAssignableFrom(type)){
			if(itemClass != null && value instanceof JSONArray){
				List<?> list = parseArrays((JSONArray)value, itemClass);
				// Fields typed List, Collection or ArrayList take the ArrayList itself. Any other
				// collection type is instantiated with newInstance, which fails for interfaces
				// such as Set; the error is logged.
				if(type.isAssignableFrom(ArrayList.class)){
					f.set(obj, list);
				}else{
					@SuppressWarnings("unchecked")
					Collection<Object> c = (Collection<Object>)type.newInstance();
					c.addAll(list);
					f.set(obj, c);
				}
			}
			return;
		}
		JsonAnnotation ja = f.getAnnotation(JsonAnnotation.class);
		if(ja != null && ja.buildItem()){
			if(value instanceof JSONObject){
				// listItem can name a concrete class for a field of an abstract or interface type.
				Class<?> cls = itemClass == null ? type : itemClass;
				f.set(obj, createItem(cls, (JSONObject)value));
			}
			return;
		}
		// When the conversion gives null, for example an unknown type or an enum name that does
		// not match, the field keeps its value.
		Object converted = convertValue(value, type);
		if(converted != null){
			f.set(obj, converted);
		}
	}
	
	private static String[] getKeys(Field f){
		JsonAnnotation ja = f.getAnnotation(JsonAnnotation.class);
		String keys = ja != null ? ja.jsonKey() : null;
		// An empty jsonKey means the field name.
		return isEmpty(keys) ? new String[]{f.getName()} : splitKeys(keys);
	}
	
	private static String[] splitKeys(String keys){
		// For example, "a, b" gives "a" and "b".
		String[] ss = keys.split(",");
		for(int i = 0;i < ss.length;++i){
			ss[i] = ss[i].trim();
		}
		return ss;
	}
	
	private static boolean isEmpty(String s){
		return s == null || s.length() == 0;
	}
	
	private static Class<?> getItemClass(Field f){
		JsonAnnotation ja = f.getAnnotation(JsonAnnotation.class);
		if(ja != null && ja.listItem().length > 0){
			return ja.listItem()[0];
		}
		return null;
	}
	
	private static String[] getIdKeys(Class<?> cls){
		// The nearest class up the hierarchy that has the annotation wins.
		for(Class<?> c = cls;c != null;c = c.getSuperclass()){
			JsonImplementation ji = c.getAnnotation(JsonImplementation.class);
			if(ji != null){
				return splitKeys(ji.idJsonKey());
			}
		}
		return new String[]{"id"};
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T convertArrayItem(Object value,Class<T> cls){
		if(value == null || value == JSONObject.NULL){
			return null;
		}
		// JSON objects are built into items unless the target accepts a JSONObject, Object
		// included, or is String, which gets the JSON text.
		if(value instanceof JSONObject && !cls.isAssignableFrom(JSONObject.class)
				&& cls != String.class){
			return createItem(cls, (JSONObject)value);
		}
		return (T)convertValue(value, cls);
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T createItem(Class<T> cls,JSONObject jo){
		try{
			try{
				// With this constructor the object reads itself. Its fields are not filled here
				// and onJsonParseEnd is not called.
				Constructor<T> c = cls.getDeclaredConstructor(JSONObject.class);
				c.setAccessible(true);
				return c.newInstance(jo);
			}catch(NoSuchMethodException e){
			}
			T item;
			try{
				Constructor<T> c = cls.getDeclaredConstructor();
				c.setAccessible(true);
				item = c.newInstance();
			}catch(NoSuchMethodException e){
				// The id is null when none of the id keys is present. A class with none of the
				// three constructors gives null.
				Constructor<T> c = cls.getDeclaredConstructor(String.class);
				c.setAccessible(true);
				String id = null;
				for(String key : getIdKeys(cls)){
					if(jo.has(key) && !jo.isNull(key)){
						id = jo.optString(key);
						break;
					}
				}
				item = c.newInstance(id);
			}
			parseFields(jo, item);
			return item;
		}catch(Exception e){
			e.printStackTrace();
			return (T)null;
		}
	}
	
	private static Object convertValue(Object value,Class<?> type){
		// isInstance is false for primitive types, so int and other primitive fields go on to the
		// conversions below.
		if(type.isInstance(value)){
			return value;
		}
		if(type == String.class || type == CharSequence.class){
			return value.toString();
		}
		if(type == int.class || type == Integer.class){
			// "3.7" becomes 3 after truncation. A string that is not a number becomes 0.
			return value instanceof Number ? ((Number)value).intValue() : (int)parseDouble(value);
		}
		if(type == long.class || type == Long.class){
			if(value instanceof Number){
				return ((Number)value).longValue();
			}
			try{
				// parseLong comes first so longs beyond a double's 53-bit precision stay exact.
				// "12.5" falls back to 12.
				return Long.parseLong(value.toString().trim());
			}catch(NumberFormatException e){
				return (long)parseDouble(value);
			}
		}
		if(type == double.class || type == Double.class){
			return value instanceof Number ? ((Number)value).doubleValue() : parseDouble(value);
		}
		if(type == float.class || type == Float.class){
			return value instanceof Number ? ((Number)value).floatValue() : (float)parseDouble(value);
		}
		if(type == short.class || type == Short.class){
			return value instanceof Number ? ((Number)value).shortValue() : (short)parseDouble(value);
		}
		if(type == byte.class || type == Byte.class){
			// Narrowing keeps the low byte, so 300 becomes 44.
			return value instanceof Number ? ((Number)value).byteValue() : (byte)parseDouble(value);
		}
		if(type == boolean.class || type == Boolean.class){
			return toBoolean(value);
		}
		if(type == char.class || type == Character.class){
			String s = value.toString();
			// An empty string gives null, which leaves the field unchanged.
			return s.length() > 0 ? s.charAt(0) : null;
		}
		if(type == JSONObject.class && value instanceof String){
			try {
				return new JSONObject((String)value);
			} catch (JSONException e) {
				return null;
			}
		}
		if(type == JSONArray.class && value instanceof String){
			try {
				return new JSONArray((String)value);
			} catch (JSONException e) {
				return null;
			}
		}
		if(type.isEnum()){
			for(Object o : type.getEnumConstants()){
				// Enum names are matched exactly, so case matters.
				if(((Enum<?>)o).name().equals(value.toString())){
					return o;
				}
			}
		}
		return null;
	}
	
	private static double parseDouble(Object value){
		try{
			return Double.parseDouble(value.toString().trim());
		}catch(NumberFormatException e){
			// Text that cannot be parsed counts as 0.
			return 0;
		}
	}
	
	private static boolean toBoolean(Object value){
		if(value instanceof Boolean){
			return (Boolean)value;
		}
		if(value instanceof Number){
			return ((Number)value).doubleValue() != 0;
		}
		if(value instanceof String){
			String s = ((String)value).trim();
			if("true".equalsIgnoreCase(s)){
				return true;
			}
			// Any other word, such as "yes", gives false.
			return parseDouble(s) != 0;
		}
		return false;
	}
}
