/*
 * Opens a photo viewer on a current image within a list of paths. The list variant asks the
 * configuration for the current function id for a viewer class and falls back to
 * LookPhotosActivity when none is set.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.common.LookPhotosActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoLookLaunchUtils {
    
    public static void launchListPhotoLookActivity(Activity activity, String current, ArrayList<String> paths){
        Class<?> cls = FunctionManager.getFunctionConfiguration(WUtils.getFunId(activity)).getListPhotoItemLaunchClass();
        if(cls == null){
            launchDetailLookPhotosActivity(activity, current, paths);
        }else{
            // A configured viewer gets the current path under "pic" and the whole list under
            // "pics".
            Bundle b = new Bundle();
            b.putString("pic", current);
            b.putSerializable("pics", paths);
            SystemUtils.launchActivity(activity, cls, b);
        }
    }
    
    public static void launchDetailLookPhotosActivity(Activity activity, String current, List<String> paths){
        // Copies paths into a new ArrayList before building the launch bundle.
        SystemUtils.launchActivity(activity, LookPhotosActivity.class, LookPhotosActivity.buildLaunchBundle(current, new ArrayList<String>(paths)));
    }
}
