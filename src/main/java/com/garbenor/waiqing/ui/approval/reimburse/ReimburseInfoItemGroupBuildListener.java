/*
 * Builds one reimbursement detail group of type, amount, explanation and photo fields. The group
 * starts empty for a new line, or is prefilled from a SubItem when an existing application is
 * edited or shown. Both the fill and the detail screens use it. The fill screen's total depends on
 * the amount field keeping the "cost" sub id, and its submit dialog reads the "type_id" and "cost"
 * sub ids.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import android.os.SystemClock;

import com.garbenor.attendance.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.ChooseItemActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.MoneyFillDataContextHttpValueProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.ui.approval.ApplyItem;
import com.garbenor.waiqing.utils.WUtils;

public class ReimburseInfoItemGroupBuildListener implements InfoItemGroupFieldsItem.InfoItemGroupBuildListener{

    /**
     * A counter appended to the clock reading, so groups made in the same millisecond still get
     * different ids. It only grows for the life of this listener.
     */
    private int mIndex = 0;
    
    @Override
    public void onAddInfoItemGroup(InfoItemGroupFieldsItem.InfoItemGroupBuilder builder) {
        // A new group has no SubItem, so every field starts empty.
        builder.addInfoItemGroup(createInfoItemGroup(null))
            .build();
    }
    
    @Override
    public InfoItemGroupAdapter.InfoItemGroup onInitModifyInfoItemGroup(InfoItemGroupFieldsItem.SubDataProtocol sdcc) {
        // The data entry is cast to ApplyItem.SubItem. Both screens read the "data" list as
        // SubItem, so the cast matches what they load.
        return createInfoItemGroup((ApplyItem.SubItem)sdcc);
    }
    
    public InfoItemGroupAdapter.InfoItemGroup createInfoItemGroup(ApplyItem.SubItem si){
        // The group id is the elapsed-time text followed by the counter, e.g. "123456" and 0 give
        // "1234560". Field sub ids are built from this id.
        InfoItemGroupAdapter.InfoItemGroup infoItemGroup = new InfoItemGroupAdapter.InfoItemGroup(
                String.valueOf(SystemClock.elapsedRealtime()) + (mIndex++));
        
        // The type is picked from the list at /restitution/gettype. Its id is sent as type_id, and
        // typename is what is shown.
        new SimpleFieldsItem(infoItemGroup.buildSubId("type_id"), R.string.reimbursement_type)
            .setFillInfoBuilder(
                    new FillActivity.FillInfoBuilder()
                    .launchProvider(ChooseItemActivity.buildChooseItemLaunchProvider("/restitution/gettype"))
                    .httpProvider(new FillActivity.SimpleFillDataContextHttpValueProvider("type_id"))
             )
            .setDataContext(si == null ? null : new DataContext(si.type, si.typename))
            .addToBuild(infoItemGroup);
        
        // The amount uses the same string as both id and shown text. It is sent through the money
        // provider and edited with the price input.
        new SimpleFieldsItem(infoItemGroup.buildSubId("cost"), R.string.reimbursement_quota)
            .setFillInfoBuilder(new FillActivity.FillInfoBuilder()
                .httpProvider(new MoneyFillDataContextHttpValueProvider()))
            .setInfoItemBuilder(FieldsItem.buildEditPriceBuilder())
            .setDataContext(si == null ? null : new DataContext(si.cost, si.cost))
            .addToBuild(infoItemGroup);
    
        // The explanation is free text and may be left empty.
        new SimpleFieldsItem(infoItemGroup.buildSubId("explain"), R.string.reimbursement_explain)
            .setFillInfoBuilder(new FillActivity.FillInfoBuilder().httpProvider(
                    new FillActivity.SimpleFillDataContextHttpValueProvider("explain"))
                .canEmpty(true))
            .setDataContext(si == null ? null : new DataContext(si.explain, si.explain))
            .setUseEdit()
            .addToBuild(infoItemGroup);
    
        // Photos are optional and are sent under "pics". An existing line's picture list is turned
        // into a find result.
        new PhotoFieldsItem(infoItemGroup.buildSubId("pics"))
            .setHttpKey("pics")
            .setUIParam(new UIParam().setAddTip(false).setPhotoTextPaddingTop(WUtils.dipToPixel(10)))
            .setDataContext(si != null ? PhotoFieldsItem.buildFindResult(si.pics):null)
            .setCanEmpty(true)
            .addToBuild(infoItemGroup);
        
        return infoItemGroup;
    }
}
