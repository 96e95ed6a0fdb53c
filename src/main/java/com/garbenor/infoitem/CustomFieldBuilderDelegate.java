/*
 * Callback that CustomFieldBuilder.buildLocation uses; whatever it returns becomes buildLocation's
 * result.
 */
package com.garbenor.infoitem;

public interface CustomFieldBuilderDelegate {

    /**
     * Description:构建流程的字段
     */
    public CustomField buildCustomField(CustomField customField);

}
