/*
 * Replaces {word} and {word:word} placeholders in display text with customizable terms, such as
 * the words shown for client or employee. Keys starting with "fun" become function names through
 * FunUtils; any other key goes through formatVariable, which tries an optional interceptor, then
 * the server language pack for the current activity's function, then a bundled string resource.
 * The language pack comes from the "/index/getLanguagePack" event after an HTTP login whose
 * version differs from the stored one, or on a later activity resume until a fetch succeeds. A
 * fetched pack is kept in lgpack and written to XDB in the background; otherwise it is read lazily
 * from XDB on first use after the user is initialised. onUserRelease clears all of this state so
 * the next user checks the version and loads the pack again.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.ActivityResumeListener;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DBStringVersion;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

//自定义文本替换，用于客户，员工之类
public class CustomTextManager implements EventManager.OnEventListener,HttpLoginListener,ActivityResumeListener,
										UserInitialListener,UserReleaseListener{
	
	/**
	 * Used both as the XDB row id of the saved pack and as the DBStringVersion key for its
	 * version.
	 */
	private static final String LanguagePackID = "LanguagePack";
	
	private static CustomTextManager instance = new CustomTextManager();

	public static CustomTextManager getInstance(){
		return instance;
	}

	/**
	 * Holds only texts found to contain no placeholder, keyed by hashCode; soft references let
	 * memory pressure drop entries, and a hit skips the regex scan.
	 */
	private static SparseArray<SoftReference<String>> mapIdToString = new SparseArray<SoftReference<String>>();
	/**
	 * Matches a brace pair around one word optionally followed by ":word" groups, e.g. "{kehu}",
	 * "{fun:12}" or "{fun:12:3}".
	 */
	private static Pattern patternFunName = Pattern.compile("\\{\\w+(:\\w+)*\\}");
	private LanguagePack lgpack;
	/**
	 * True once the pack is known to be current, either fetched or matched by version at login; it
	 * stops further fetch events.
	 */
	private boolean getGetLanguagePackSuccess = false;
	private boolean userLoingSuccess = false;
	private HashMap<String, Integer> mMapVarToDefaultStringId = new HashMap<String, Integer>();
	private HashMap<String, VariableIntercepter> mMapVarToIntercepter;
	private CustomTextManager(){
		AndroidEventManager.getInstance().registerEventRunner("/index/getLanguagePack"
				, new getLanguagePack());
		XApplication.addManager(this);
		
		// Each variable name maps to a resource string used when the pack gives no non-empty value
		// for it.
		addVarDefaultStringId("kehu", R.string.var_client);
		addVarDefaultStringId("yuangong", R.string.var_employee);
		addVarDefaultStringId("baifang", R.string.var_visit);
		addVarDefaultStringId("bumen", R.string.var_depart);
		addVarDefaultStringId("shangpin", R.string.var_goods);
		addVarDefaultStringId("dingdan", R.string.var_order);
		addVarDefaultStringId("jinhuo", R.string.var_jinhuo);
		addVarDefaultStringId("kucun", R.string.var_storage);
		addVarDefaultStringId("xiaoliang", R.string.var_sale);
		addVarDefaultStringId("tuihuo", R.string.var_return);
		addVarDefaultStringId("daohuo", R.string.var_arrival);
		addVarDefaultStringId("dinghuo", R.string.var_order_goods);
		addVarDefaultStringId("shengchanriqi", R.string.var_production_date);
		addVarDefaultStringId("linqishangpin", R.string.var_date_goods);
		addVarDefaultStringId("dianping", R.string.var_comments);
		addVarDefaultStringId("daodianqiandao", R.string.var_arrival_sign);
		addVarDefaultStringId("lidianqiantui", R.string.var_leave_sign);
		addVarDefaultStringId("jingying", R.string.var_jingying);
		addVarDefaultStringId("quyu", R.string.var_region);
		addVarDefaultStringId("daodian", R.string.var_arrival_store);
		addVarDefaultStringId("lidian", R.string.var_leave_store);
		addVarDefaultStringId("xundian", R.string.var_xundian);
		addVarDefaultStringId("appname", R.string.app_name);
		addVarDefaultStringId("company", R.string.company);
	}
	
	public void addVarDefaultStringId(String var,int var_stringid){
		mMapVarToDefaultStringId.put(var, var_stringid);
	}
	
	/**
	 * The map is created on first registration; a later registration under the same key replaces
	 * the earlier interceptor.
	 */
	public void registerVarIntercepter(String key,VariableIntercepter ti){
		if(mMapVarToIntercepter == null){
			mMapVarToIntercepter = new HashMap<String, CustomTextManager.VariableIntercepter>();
		}
		mMapVarToIntercepter.put(key, ti);
	}
	
	public void unregisterVarIntercepter(String key){
		if(mMapVarToIntercepter != null){
			mMapVarToIntercepter.remove(key);
		}
	}
	
	@Override
	public void onUserRelease(String userId) {
		// Resetting packReaded and lgpack makes the next formatVariable read the new user's pack
		// from XDB.
		userLoingSuccess = false;
		getGetLanguagePackSuccess = false;
		lgpack = null;
		packReaded = false;
	}
	
	@Override
	public void onUserInitial(String userId, boolean isNew) {
	}

	/**
	 * Example: "新增{kehu}" appends "新增", then the result of formatVariable("kehu"), then the empty
	 * tail. Only text with no match is cached, because replaced text depends on the current
	 * activity and on the pack.
	 */
	public String formatCustomText(String text){
		String rsText = null;
		int id = text.hashCode();
		SoftReference<String> sr = null;
		synchronized (mapIdToString) {
			sr = mapIdToString.get(id);
		}
		String cacheText;
		if(sr == null){
			cacheText = null;
		}else{
			cacheText = sr.get();
		}
		
		if(cacheText != null){
			rsText = cacheText;
		}else{
			Matcher m = patternFunName.matcher(text);
			//匹配中间的所有key
			int index = 0;
			StringBuffer sb = null;
			while(m.find()){
				if(sb == null){
					sb = new StringBuffer();
				}
				// Copies the literal text between the previous match end and this match start.
				sb.append(text.subSequence(index, m.start()));
				String s = m.group();//取出到的匹配的key
				//取出key
				s = s.substring(1, s.length() - 1);
				if(s.startsWith("fun")){
					sb.append(FunUtils.getFunName(getFunId(s), getPartId()));
				}else{
					sb.append(formatVariable(s));
				}
				index = m.end();
			}

			if(sb == null){
				synchronized (mapIdToString) {
					mapIdToString.put(id, new SoftReference<String>(text));
				}
				rsText = text;
			}else{
				sb.append(text.subSequence(index, text.length()));
				rsText = sb.toString();
			}
		}
		
		return rsText;
	}
	
	/**
	 * "fun:12" gives "12" and "fun:12:3" gives "12:3", everything after the first colon; a bare
	 * "fun" takes the id from the current activity, and the result is null when there is no
	 * current activity.
	 */
	private String getFunId(String funname){
		String id = null;
		int i = funname.indexOf(":");
		if(i >= 0){
			id = funname.substring(i + 1, funname.length());
		}else{
			Activity c = ActivityLaunchManager.getInstance().getCurrentActivity();
			if(c != null){
				id = WUtils.getFunId(c);
			}
		}
		return id;
	}
	
	private String getPartId(){
		String id = null;
		Activity c = ActivityLaunchManager.getInstance().getCurrentActivity();
		if(c != null){
			id = WUtils.getPartId(c);
		}
		return id;
	}
	
	/**
	 * Set only when a read from XDB was actually attempted, so a missing row is not read again on
	 * every format call until user release.
	 */
	private boolean packReaded;
	private String formatVariable(String var){
		String result = null;
		// Before the user is initialised, readLanguagePack does nothing and leaves packReaded
		// false, so each call tries again.
		if(lgpack == null){ 
			if(!packReaded){
				readLanguagePack();
			}
		}
		if(mMapVarToIntercepter != null){
			VariableIntercepter ti = mMapVarToIntercepter.get(var);
			if(ti != null){
				// The interceptor's returned name replaces the variable for both the pack lookup
				// and the resource fallback.
				var = ti.onInterceptVariable(var);
			}
		}

		if(lgpack != null){
			String funid = "";
			String partid = "";
			// With no current activity, funid stays empty and the pack returns the variable's
			// default value.
			Activity topactivity = ActivityLaunchManager.getInstance().getCurrentActivity();
			if(topactivity != null){
				funid = WUtils.getFunId(topactivity);
				partid = WUtils.getPartId(topactivity);
			}
			result = lgpack.getValue(var,funid,partid);
			if(!TextUtils.isEmpty(result)){
				return result;
			}
		}
		
		Integer value = mMapVarToDefaultStringId.get(var);
		if(value == null){
			// An unknown variable yields its own name, so "{abc}" formats as "abc".
			result = var;
		}else{
			result = WUtils.getString(value);
		}
		return result;
	}
	
	private static class LanguagePack extends IDObject{
		
		private static final long serialVersionUID = 1L;
		/**
		 * Maps each variable name to its per-function values.
		 */
		private HashMap<String, language> variantToLanguage = new HashMap<String, CustomTextManager.language>();
		
		public LanguagePack() {
			super(LanguagePackID);
		}

		public void putValueWithlanguage(String variant,language variantlanguage){
			variantToLanguage.put(variant, variantlanguage);
		}

		public String getValue(String variant, String funid, String partid) {
			if(!variantToLanguage.containsKey(variant)){
				return "";
			}else{
				language lan = variantToLanguage.get(variant);
				return lan.getValue(funid, partid);
			}
		}
	}
	
	private static class language implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * Keys are function ids with the "fun_" prefix removed; each inner map is keyed by part id
		 * with "part_" removed.
		 */
		private HashMap<String, HashMap<String, String>> funidToLanguage = new HashMap<String, HashMap<String,String>>();
		private String all;
		/**
		 * The JSON key "default" fills this field, the same key the parser skips when it walks
		 * function entries.
		 */
		@JsonAnnotation(jsonKey="default")
		private String defaultValue;

		public language() {
		}

		public void putFunidWithValue(String funid, HashMap<String, String> partidToValue){
			funidToLanguage.put(funid, partidToValue);
		}
		
		/**
		 * The value comes from the part entry keyed "0" of the function's map; when that is empty,
		 * it falls back to all if non-empty, else defaultValue.
		 */
		public String getValue(String funid, String partid) {
			if(TextUtils.isEmpty(funid)){
				return defaultValue;
			}else{
				HashMap<String, String> map = funidToLanguage.get(funid);
				if(map == null){
					return defaultValue;
				}
				String value = map.get("0");
				if(TextUtils.isEmpty(value)){
					return TextUtils.isEmpty(all) ? defaultValue : all;
				}
				return value;
			}
			
		}
		
	}
	
	private static class getLanguagePack extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// Example response: {"kehu":{"default":"客户","fun_12":{"part_0":"顾客"}}} becomes a
			// language whose default is "客户" and whose function "12" maps part "0" to "顾客".
			JSONObject jobj = doPost(event, "/index/getLanguagePack", null);
			LanguagePack lanpack = new LanguagePack();
			
			// The version is saved as soon as the response arrives, so the next login compares
			// against it.
			if(jobj.has("language_ver")){
				DBStringVersion.saveVersionCode("LanguagePack"
						, WUtils.safeGetString(jobj, "language_ver"));
			}
			
			// Without "language_pack" the event never reports success and no pack is returned.
			if(jobj.has("language_pack")){
				JSONObject lgsobj = jobj.getJSONObject("language_pack");
				Iterator<?> itvar = lgsobj.keys();
				while(itvar.hasNext()){
					language lg = new language();
					String variant = itvar.next().toString();
					JSONObject vlobj = lgsobj.getJSONObject(variant);
					
					// Fills the scalar fields such as default from the variant object before its
					// function objects are walked.
					JsonParseUtils.parseAll(vlobj,lg);

					Iterator<?> itfun = vlobj.keys();
					while(itfun.hasNext()){
						String strfunkey = itfun.next().toString();
						if(strfunkey.equals("default")){
							continue;
						}
						JSONObject funobj = vlobj.getJSONObject(strfunkey);
						Iterator<?> itpart = funobj.keys();
						HashMap<String, String> part = new HashMap<String,String>();
						while(itpart.hasNext()){
							String strpartkey = itpart.next().toString();
							String strpartvlue = funobj.getString(strpartkey);
							strpartkey = strpartkey.replace("part_", "");
							part.put(strpartkey, strpartvlue);
						}
						strfunkey = strfunkey.replace("fun_", "");
						lg.putFunidWithValue(strfunkey, part);
					}
					lanpack.putValueWithlanguage(variant, lg);
				}
				event.addReturnParam(lanpack);
				event.setSuccess(true);
			}
		}
		
	}
	
	public static interface VariableIntercepter{
		public String onInterceptVariable(String key);
	}


	/**
	 * Writes on an AsyncTask so the database write stays off the calling thread; the row id comes
	 * from LanguagePackID.
	 */
	private void asySaveLanguagePack(final LanguagePack result) {

		new AsyncTask<Object, Void, Void>() {

			@Override
			protected Void doInBackground(Object... params) {
				LanguagePack lg = (LanguagePack) params[0];
				XDB.getInstance().updateOrInsert(lg, true);
				return null;
			}

		}.execute(result);

	}
	
	private void readLanguagePack(){
		if(IMKernel.getInstance().isUserInitial()){
			if(lgpack == null){
				packReaded = true;
				lgpack = XDB.getInstance().readById(LanguagePackID, LanguagePack.class, true);
				// With no saved pack, the stored version is deleted so the next login's version
				// check fails and a fetch is triggered.
				if(lgpack == null){
					XApplication.runOnBackground(new Runnable() {
						@Override
						public void run() {
							DBStringVersion.deleteVersionCode(LanguagePackID);
						}
					});
				}
			}
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		// The pack replaces lgpack for immediate use and is also persisted for later sessions.
		if(event.isSuccess()){
			getGetLanguagePackSuccess = true;
			lgpack = event.findReturnParam(LanguagePack.class);
			asySaveLanguagePack(lgpack);
		}
	}

	@Override
	public void onActivityResume(BaseActivity activity) {
		// Retries the fetch while logged in without a current pack, skipping it if the event is
		// already running.
		if(!getGetLanguagePackSuccess 
				&& userLoingSuccess){
			if(!AndroidEventManager.getInstance().isEventRunning(
					"/index/getLanguagePack")){
				AndroidEventManager.getInstance().pushEventEx("/index/getLanguagePack"
						, this);
			}
		}
	}

	@Override
	public void onHttpLogined(Event event, JSONObject response) {
		userLoingSuccess = true;
		if(!getGetLanguagePackSuccess){
			String ver = DBStringVersion.readVersionCode(LanguagePackID);
			String curver = WUtils.safeGetString(response, "language_ver");
			// Equal versions mean the XDB copy is current and no fetch is made; TextUtils.equals
			// also treats two null versions as equal.
			if(TextUtils.equals(curver, ver)){
				getGetLanguagePackSuccess = true;
			}else{
				if(!AndroidEventManager.getInstance().isEventRunning(
						"/index/getLanguagePack")){
					AndroidEventManager.getInstance().pushEventEx("/index/getLanguagePack"
							, this);
				}
			}
		}
	}


}
