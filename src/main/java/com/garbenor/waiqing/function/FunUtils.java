/*
 * Static helpers that turn a function id into an icon, a display title or a started screen. Solid
 * icons come from a static map filled when the class loads. Other icons come from the FunctionInfo
 * that WQApplication holds. Names and per-function activity classes come from FunctionManager and
 * its FunctionConfiguration. Every launch path resolves the id first, builds a Bundle carrying
 * "fun_id" and then hands off to SystemUtils or the configuration.
 */
package com.garbenor.waiqing.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.model.LoginResult;
import com.garbenor.waiqing.ui.offline.OfflineActivityLaunchPlugin;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;
import java.util.HashMap;

public class FunUtils {
	
	/**
	 * Keyed by string function id and shared by all callers; entries added through addSolidFunIcon
	 * stay for the life of the process.
	 */
	private static HashMap<String, Integer> mMapFunIdToSolidResId = new HashMap<String, Integer>();
	static{
		mMapFunIdToSolidResId.put("1", R.drawable.main_icon_solid_1);
		mMapFunIdToSolidResId.put("2", R.drawable.main_icon_solid_2);
		mMapFunIdToSolidResId.put("3", R.drawable.main_icon_solid_3);
		mMapFunIdToSolidResId.put("4", R.drawable.main_icon_solid_4);
		mMapFunIdToSolidResId.put("5", R.drawable.main_icon_solid_5);
		mMapFunIdToSolidResId.put("6", R.drawable.main_icon_solid_6);
		mMapFunIdToSolidResId.put("7", R.drawable.main_icon_solid_7);
		
		mMapFunIdToSolidResId.put("21", R.drawable.main_icon_solid_21);
		mMapFunIdToSolidResId.put("24", R.drawable.main_icon_solid_24);
		mMapFunIdToSolidResId.put("25", R.drawable.main_icon_solid_27);
		mMapFunIdToSolidResId.put("26", R.drawable.main_icon_solid_28);
		mMapFunIdToSolidResId.put("27", R.drawable.main_icon_solid_27);
		mMapFunIdToSolidResId.put("28", R.drawable.main_icon_solid_28);
		mMapFunIdToSolidResId.put("30", R.drawable.main_icon_solid_30);
		mMapFunIdToSolidResId.put("32", R.drawable.main_icon_solid_32);
		mMapFunIdToSolidResId.put("33", R.drawable.main_icon_solid_33);
		mMapFunIdToSolidResId.put("35", R.drawable.main_icon_solid_35);
		mMapFunIdToSolidResId.put("36", R.drawable.main_icon_solid_36);
		mMapFunIdToSolidResId.put("37", R.drawable.main_icon_solid_37);
	}
	
	/**
	 * Adds or replaces the entry, so a later call for an id already seeded above overrides the
	 * static value.
	 */
	public static void addSolidFunIcon(String funId,int resId){
		mMapFunIdToSolidResId.put(funId, resId);
	}
	
	/**
	 * Unknown ids give 0, so callers must read 0 as no icon; for example getSolidFunIcon("8")
	 * returns 0 because "8" is never seeded.
	 */
	public static int getSolidFunIcon(String funId){
		Integer resId = mMapFunIdToSolidResId.get(funId);
		return resId == null ? 0 : resId;
	}
	
	/**
	 * Reads the icon from the registered FunctionInfo rather than the solid map, and also returns
	 * 0 when no info exists for the id.
	 */
	public static int getIcon(String funId){
		FunctionInfo fi = WQApplication.getFunctionInfo(funId);
		return fi == null ? 0 : fi.mResId;
	}
	
	public static String getFunName(Activity activity){
		return FunctionManager.getInstance().getFunName(activity);
	}
	
	/**
	 * Passes null as the default, so an unknown id yields whatever FunctionManager returns for a
	 * null default.
	 */
	public static String getFunName(String funId){
		return FunctionManager.getInstance().getFunName(funId, null);
	}
	
	public static String getFunName(String funId,String defauilt){
		return FunctionManager.getInstance().getFunName(funId, defauilt);
	}
	
	/**
	 * Appends the localized detail string straight after the function name with no separator.
	 */
	public static String getDetailTitle(Activity activity){
		return getFunName(activity) + WUtils.getString(R.string.detail);
	}
	
	public static String getFillTitleByFunId(Activity activity,boolean modify){
	    return getFillTitle(getFunName(activity),modify);
	}
	
	/**
	 * In modify mode the modify string goes before the name; otherwise the fill string goes after
	 * it, so a name N becomes N followed by fill.
	 */
	public static String getFillTitle(String name,boolean modify){
        if(modify){
            return WUtils.getString(R.string.modify) + name;
        }else{
            return name + WUtils.getString(R.string.fill);
        }
	}
	
    /**
     * Same prefix rule as getFillTitle for modify, but a new entry gets the add string in front
     * instead of fill behind.
     */
    public static String getFillTitleAddModify(String name,boolean modify){
        if(modify){
            return WUtils.getString(R.string.modify) + name;
        }else{
            return WUtils.getString(R.string.add) + name;
        }
    }
    
    /**
     * Returns the inverse of filterFunction for id "31" with false as its second argument.
     */
    public static boolean hasSeniorClientManage(){
    	return !WQApplication.filterFunction("31", false);
    }
	
	/**
	 * Does nothing when fi is null or has no start activity class, even on the offline path, which
	 * opens a different activity.
	 */
	public static void launchFunctionActivity(Activity activity,FunctionInfo fi,boolean offline){
        if(fi != null && fi.getStartActivityClass() != null){
            if(offline){
            	// Plugins registered for this id are asked in iteration order, and the first one
            	// that returns true ends the launch with nothing started here.
            	Collection<OfflineActivityLaunchPlugin> plugins = FunctionManager.getFunIdPlugins(fi.getId(), OfflineActivityLaunchPlugin.class);
            	for(OfflineActivityLaunchPlugin plugin:plugins){
            		if(plugin.onInterceptLaunchOfflineActivity(activity, fi)){
            			return;
            		}
            	}
                // Offline mode opens the configuration's list activity, not the start activity,
                // and SINGLE_TOP reuses an instance already on top.
                Intent it = new Intent(activity,fi.getFunctionConfiguration().getListActivityClass());
                it.putExtras(buildOfflineBundle(fi));
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(it);
            }else{
                launchFunctionActivity(activity,fi);
            }
        }
	}
	
	public static void launchFunctionActivity(Activity activity,String funid){
		FunctionInfo fi = WQApplication.getFunctionInfo(funid);
		launchFunctionActivity(activity, fi);
	}
	
	/**
	 * Starts the activity through launchActivityClearTop, with "fun_id" as the only extra.
	 */
	public static void launchFunctionActivity(Activity activity,FunctionInfo fi){
        if(fi != null){
            Class<?> cls = fi.getStartActivityClass();
            if(cls != null){
                Bundle b = new Bundle();
                b.putString("fun_id", fi.getId());
                SystemUtils.launchActivityClearTop(activity, cls, b);
            }
        }
	}
	
    /**
     * Login items also carry a part_id, which is passed as an extra; this path uses plain
     * launchActivity rather than clear-top.
     */
    public static void launchFunctionActivity(Activity activity,LoginResult.FunItem fi){
        if(fi != null){
            FunctionInfo info = WQApplication.getFunctionInfo(fi.fun_id);
            Class<?> cls = info == null ? null : info.getStartActivityClass();
            if(cls != null){
                Bundle b = new Bundle();
                b.putString("fun_id", fi.fun_id);
                b.putString("part_id", fi.part_id);
                SystemUtils.launchActivity(activity, cls, b);
            }
        }
    }
    
    /**
     * The function id is stored under both "id" and "fun_id", together with offline set to true.
     */
    public static Bundle buildOfflineBundle(FunctionInfo fi){
        Bundle b = new Bundle();
        b.putString("id", fi.getId());
        b.putString("fun_id", fi.getId());
        b.putBoolean("offline", true);
        return b;
    }
    
    public static Class<?> getFunctionLaunchActivity(String funId){
        FunctionInfo fi = WQApplication.getFunctionInfo(funId);
        Class<?> cls = fi == null ? null : fi.getStartActivityClass();
        return cls;
    }
    
    /**
     * Derives the function id from the class's package; when the result is empty or null, nothing
     * is launched and no error is raised.
     */
    public static void launchActivityWithClsPkgFunId(Activity activity,Class<?> cls,Bundle bundle){
    	final String funId = WQApplication.getFunIdByPackage(cls);
		if(TextUtils.isEmpty(funId) == false){
    		FunctionManager.getFunctionConfiguration(funId).launchActivity(activity, cls, bundle);
    	}
    }
    
    public static void launchActivity(Activity activity,String funId,Class<?> cls,Bundle bundle){
		FunctionManager.getFunctionConfiguration(funId).launchActivity(activity, cls, bundle);
    }
    
    public static void launchFillActivity(Activity activity,String funId){
    	launchFillActivity(activity, funId, null);
    }
    
    /**
     * Starts nothing when the configuration has no fill activity class.
     */
    public static void launchFillActivity(Activity activity,String funId,Bundle bundle){
    	FunctionConfiguration fc = FunctionManager.getFunctionConfiguration(funId);
        Class<?> cls = fc.getFillActivityClass();
        if(cls != null){
            SystemUtils.launchActivity(activity, cls, initLaunchBundle(activity, funId, bundle));
        }
    }
    
    /**
     * Wraps the id under "id", which is the fallback key that getDetailId reads.
     */
    public static void launchDetailActivity(Activity activity,String funId,String id){
    	launchDetailActivity(activity, funId, new BundleBuilder().putString("id", id).build());
    }
    
    public static void launchDetailActivity(Activity activity,String funId,Bundle bundle){
    	FunctionManager.getFunctionConfiguration(funId).launchDetailActivity(activity, bundle);
    }
    
    /**
     * Prefers the serialized "data" extra cast to IDObject and only falls back to the "id" string
     * when that extra is absent.
     */
    public static String getDetailId(Activity act){
    	IDObject obj = (IDObject)act.getIntent().getSerializableExtra("data");
    	if(obj == null){
    		return act.getIntent().getStringExtra("id");
    	}
    	return obj.getId();
    }
    
    
    /**
     * Caller keys are copied after "fun_id", so a "fun_id" inside bundle overrides the funId
     * argument.
     */
    private static Bundle initLaunchBundle(Activity act,String funId,Bundle bundle){
    	Bundle b = new Bundle();
        b.putString("fun_id", funId);
        if(bundle != null){
        	b.putAll(bundle);
        }
        return b;
    }
    
    public static String getPackageLastName(Class<?> cls){
    	return getPackageLastName(cls.getPackage().getName());
    }
    
    /**
     * For "com.garbenor.waiqing.function" this returns "function"; a name with no dot returns ""
     * rather than the whole name.
     */
    public static String getPackageLastName(String pkg){
    	int pos = pkg.lastIndexOf(".");
		if(pos >= 0){
			return pkg.substring(pos + 1);
		}else{
			return "";
		}
    }
	
}
