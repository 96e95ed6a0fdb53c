/*
 * Activity plugin hook that receives a list of CustomField objects and returns a list of them.
 */
package com.garbenor.infoitem;

import com.garbenor.core.ActivityBasePlugin;

import java.util.List;

public interface CustomFieldBuilderPlugin extends ActivityBasePlugin{

    /**
     * Description:构造流程
     */
    public List<CustomField> onBuildCustomField(List<CustomField> customFields);

}
