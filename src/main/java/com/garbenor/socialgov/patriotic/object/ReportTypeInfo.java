/*
 * Holds one report type: an id given at construction, plus name, alias and content text.
 */
package com.garbenor.socialgov.patriotic.object;

import com.garbenor.core.IDObject;

public class ReportTypeInfo extends IDObject{

    public ReportTypeInfo(String id) {
        super(id);
    }
    public String name;
    public String alias;
    public String content;
}
