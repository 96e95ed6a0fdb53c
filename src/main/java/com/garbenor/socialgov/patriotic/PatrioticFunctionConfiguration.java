/*
 * Registers the patriotic function when the class loads and turns menu entries into launchers for
 * its screens. The static block hands WQApplication a configuration instance bound to
 * FindActivityGroup. Later, buildItemLauncher maps an entry whose id is "aiguo" to
 * PatrioticActivity with the jiceng_bt_patriotic icon. createLauncher packs the function id, the
 * entry's id and its name into the launch Bundle.
 */
package com.garbenor.socialgov.patriotic;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.home.PatrioticActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.function.FunCommonHttpParamProvider;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.util.HashMap;

public class PatrioticFunctionConfiguration extends FunctionConfiguration implements FunCommonHttpParamProvider,
        InnerActivityLaunchItemBuilder {

    public final static String FunId = "aiguo";

    static{
        // Runs once, when the class is first initialized, so the registration happens only after
        // something touches this class.
        WQApplication.registerFunctionInfo(R.string.patriotic, 0, 0, new PatrioticFunctionConfiguration(FunId, FindActivityGroup.class));
    }

    public PatrioticFunctionConfiguration(String id, Class<?> activityClass) {
        super(id, activityClass);
    }

    /**
     * A caller's Bundle is extended rather than replaced, and a null one becomes an empty Bundle,
     * so fun_id, module_id and title are always set on the launcher.
     */
    public FunItemLauncher createLauncher(int resId,Class activityClass,Bundle extras,ItemInfoProvider infoProvider){
        if(extras == null){
            extras = new Bundle();
        }
        BundleBuilder bundleBuilder = new BundleBuilder(extras);
        bundleBuilder.putString("fun_id", getFunId());
        bundleBuilder.putString("module_id", infoProvider.id());
        bundleBuilder.putString("title", infoProvider.name());
        bundleBuilder.putString("module_id",infoProvider.id());
        return new FunItemLauncher(resId,activityClass).setBundle(bundleBuilder.build());
    }

    public FunItemLauncher createLauncher(int resId,Class activityClass,ItemInfoProvider infoProvider){
        return createLauncher(resId, activityClass, null, infoProvider);
    }

    @Override
    public ItemLauncher buildItemLauncher(ItemInfoProvider infoProvider, ItemConfiguration itemConfiguration) {
        if("aiguo".equals(infoProvider.id())){
            return createLauncher(R.drawable.jiceng_bt_patriotic,PatrioticActivity.class, infoProvider);
        }
        // Any other entry id gets no launcher from this configuration.
        return null;
    }

    @Override
    public void onAddHttpParams(BaseActivity baseActivity, HashMap<String, String> stringStringHashMap) {

    }
}
