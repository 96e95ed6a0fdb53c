/*
 * Replaces the base submit dialog with a two-list layout. The top list shows the items passed in,
 * and the lower list shows one line per reimbursement detail group with its type and formatted
 * amount. The dialog and both adapters are made on the first call and reused, so each later call
 * only refreshes their contents and list heights before showing. Both buttons send their clicks to
 * this object.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.garbenor.attendance.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.infoitem.displayer.MoneyInfoItemDisplayer;
import com.garbenor.waiqing.ui.SubmitInfoDialogSubmitInterpter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupFieldsItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;

public class SubmitInfoDialogInfoItemGroupSubmitIntercepter extends SubmitInfoDialogSubmitInterpter{
    
    /**
     * The id of the group field whose lines fill the lower list. It must match the id the fill
     * screen built the group with.
     */
    private String mGroupFieldsId;
    /**
     * The adapter for the top list. The base mSubmitInfoAdapter holds the lower list.
     */
    private SubmitInfoDialogSubmitInterpter.SubmitInfoAdapter mSubmitTitleAdapter;
    
    public SubmitInfoDialogInfoItemGroupSubmitIntercepter(String pGroupFieldsId){
        mGroupFieldsId = pGroupFieldsId;
    }
    
    @Override
    public void showSubmitInfoDialog(
            Collection<InfoItemAdapter.InfoItem> pValues) {
        // Built once. The setup block must create mSubmitTitleAdapter, because every later call
        // uses it directly.
        if(mSubmitInfoDialog == null){
            mSubmitInfoDialog = new Dialog(mActivity.getDialogContext(), R.style.dialog);
            mSubmitInfoDialog.setContentView(R.layout.approval_dialog_reimburse_submit);
            mSubmitInfoDialog.findViewById(R.id.btnModify).setOnClickListener(this);
            mSubmitInfoDialog.findViewById(R.id.btnSubmit).setOnClickListener(this);
            
            ListView lvTitle = (ListView) mSubmitInfoDialog.findViewById(R.id.lvTitle);
            ListView lvContent = (ListView) mSubmitInfoDialog.findViewById(R.id.lv);
            lvTitle.setDivider(null);
            lvContent.setDivider(null);
            // A starting height of two rows; the height is set again on every show below.
            setSubmitDialogListViewHeight(lvTitle, 2);
            
            mSubmitTitleAdapter = new SubmitInfoDialogSubmitInterpter.SubmitInfoAdapter();
            lvTitle.setAdapter(mSubmitTitleAdapter);
            
            mSubmitInfoAdapter = new ReimburseSubmitAdapter();
            lvContent.setAdapter(mSubmitInfoAdapter);
        }
        
        ListView lvTitle = (ListView) mSubmitInfoDialog.findViewById(R.id.lvTitle);
        mSubmitTitleAdapter.replaceAll(pValues);
        // The top list gets the height of at most four rows: for example, 7 items give 4 rows and
        // 2 items give 2.
        setSubmitDialogListViewHeight(lvTitle, Math.min(4, mSubmitTitleAdapter.getCount()));
        
        // Cleared each time, so lines from an earlier show are not repeated.
        mSubmitInfoAdapter.clear();
        
        FieldsItem fieldsItem = mActivity.getFieldsItem(mGroupFieldsId);
        // If the group field is missing or of another kind, instanceof is false and the lower list
        // stays empty.
        if(fieldsItem != null && fieldsItem instanceof InfoItemGroupFieldsItem){
            InfoItemGroupFieldsItem infoItemGroupFieldsItem = (InfoItemGroupFieldsItem)fieldsItem;
            for(InfoItemGroupAdapter.InfoItemGroup infoItemGroup : infoItemGroupFieldsItem.getInfoItemGroups()){
                // Reads the shown text of each group's type and amount, using the same sub ids the
                // group listener built the fields with.
                String type = mActivity.getFindResultShowString(infoItemGroup.buildSubId("type_id"));
                String cost = mActivity.getFindResultShowString(infoItemGroup.buildSubId("cost"));
                InfoItemAdapter.InfoItem infoItem = InfoItemAdapter.InfoItem.build(R.string.reimbursement_item_detail)
                        .info(type + "  " + MoneyInfoItemDisplayer.formatCostShow(cost));
                mSubmitInfoAdapter.addItem(infoItem);
            }
        }
        
        ListView lvContent = (ListView) mSubmitInfoDialog.findViewById(R.id.lv);
        // At most six rows of height. The notify comes after the height is set, so the list
        // redraws with the new lines.
        setSubmitDialogListViewHeight(lvContent, Math.min(6, mSubmitInfoAdapter.getCount()));
        mSubmitInfoAdapter.notifyDataSetChanged();
        mSubmitInfoDialog.show();
    }
    
    private static class ReimburseSubmitAdapter extends SubmitInfoDialogSubmitInterpter.SubmitInfoAdapter{
        @Override
        public void onUpdateView(SubmitInfoDialogSubmitInterpter.ViewHolder holder, InfoItemAdapter.InfoItem item,
                int pos, View convertView) {
            super.onUpdateView(holder, item, pos, convertView);
            
            // The row title is the detail label followed by the 1-based position, so the first
            // line ends in "1". Values may wrap onto several lines.
            holder.mTextViewName.setText(WUtils.getString(R.string.reimbursement_item_detail) + (pos+1));
            holder.mTextViewValue.setSingleLine(false);
        }
    }

}
