/*
 * Supplies the list screen's filter bar: a keyword search, a report-time range sent as start_time
 * and end_time, and a type picker whose choice is sent as type_id.
 */
package com.garbenor.party.pservice;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.SimpleFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class PServiceFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin {

	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> listFilterItem) {
        listFilterItem.add(new SearchFilterItem2("keyword", R.string.party_pservice_search_hint));
        listFilterItem.add((new TimeFilterItem(activity.getString(R.string.case_report_time)))
                .setTimeHttpKey("start_time", "end_time"));
        
        // The picker opens CustomFieldsSelectActivity with a choose bundle built for the type-list
        // path, plus "departselect" set to true.
        Bundle bundle = SimpleChoosePlugin.buildChooseBundle(Urls.TypeList);
        bundle = new BundleBuilder(bundle).putBoolean("departselect", true).build();
        listFilterItem.add((new SimpleFilterItem("type_id", WUtils.getString(R.string.party_pservice_type)))
                .setLaunchClass(CustomFieldsSelectActivity.class).setBundle(bundle));
	}

}
