/*
 * A CustomFieldsListener that does nothing: it supplies no InfoItemAdapter and ignores both custom
 * and system field additions, for callers that need a listener object but no field handling.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class EmptyCustomFieldsListener extends CustomFieldsHandler.CustomFieldsListener{

    @Override
    public InfoItemAdapter createInfoItemAdapter() {
        // Callers of this listener receive null as the adapter.
        return null;
    }

    @Override
    public void onAddCustomFields(CustomFieldsHandler customFieldsHandler,
                                  CustomFields cf, String dynamicDefine) {
    }

    @Override
    public void onAddSystemFields(CustomFieldsHandler customFieldsHandler,
                                  CustomFields cf, String dynamicDefine, boolean callFromBuildFillItem) {

    }
}
