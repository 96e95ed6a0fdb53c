/*
 * Look-range filter that sends its choice under the me_approve HTTP key, with options from
 * ApprovalLookTypeGenerator.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.waiqing.ui.a.filteritem.LookRangeFilterItem;

public class ApprovalLookRangeFilterItem extends LookRangeFilterItem {

    public ApprovalLookRangeFilterItem(){
        setLookRangeHttpKey("me_approve");
        setLookTypeGenerator(new ApprovalLookTypeGenerator());
    }
}
