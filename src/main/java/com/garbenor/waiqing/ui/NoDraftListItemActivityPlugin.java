/*
 * Plugin for the list item activity whose draft check always returns false.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.waiqing.activity.fun.ListItemActivity;

public class NoDraftListItemActivityPlugin implements ListItemActivity.OnDraftPerspectiveActivityPlugin{

    @Override
    public boolean onCheckUseDraft() {
        return false;
    }
}
