/*
 * Lists info items inside the FindActivityGroup host and opens a tapped item's url in
 * SimpleWebViewActivity. Two launch overloads build the intent, and the shorter one uses
 * BaseInfoFilterItemCreatorActivityPlugin as the filter-item plugin.
 */
package com.garbenor.socialgov.reform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.socialgov.baseinfo.BaseInfoFilterItemCreatorActivityPlugin;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.tlib.base.SimpleWebViewActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;

public class ReformDataListActivity extends BaseInfoListActivity {

    public static void launch(Context context,String type,String publish_dept_id,String title,Bundle... bundles){
        // Forwards with the default filter-item plugin, so callers pass only the type, department
        // id, title and any extra bundles.
        launch(context, type, publish_dept_id, title,
                BaseInfoFilterItemCreatorActivityPlugin.class,bundles);
    }
    
    public static void launch(Context context,String type,
                String publish_dept_id,String title,
                Class<? extends FilterItemCreatorActivityPlugin> clazz,Bundle... bundles){
        Intent intent = new Intent(context, FindActivityGroup.class);
        intent.putExtra("title", title);
        // Caller bundles are merged after the title and before the later extras. A bundle that
        // holds "title" replaces the title set above. The host class, type and type_id written
        // after this loop replace any values of the same keys from these bundles. With no bundles
        // the loop adds nothing.
        for (Bundle bundle : bundles) {
            intent.putExtras(bundle);
        }
        intent.putExtras(FindActivityGroup.buildBundle(ReformDataListActivity.class));
        // The given plugin class is attached to the intent by its class name.
        SystemUtils.addPluginClassName(intent, clazz);
        ActivityValueTransfer.addHttpMapValue(intent, "type", type);
        ActivityValueTransfer.addContinueTransValue(intent, "type", type);//传递type字段
        
        intent.putExtra("type", type);
        intent.putExtra("type_id", publish_dept_id);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, Object item, View view) {
        if(item instanceof InfoItemListActivity.InfoItem){
            // Taps on items that are not InfoItem open nothing.
            SimpleWebViewActivity.launch(this,((InfoItemListActivity.InfoItem)item).url);
        }
    }
    

}
