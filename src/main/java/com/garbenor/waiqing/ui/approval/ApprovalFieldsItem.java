/*
 * Builds the approval field for both form modes. On a fill form it adds two adapters to the
 * section, one for approver rows and one for the single add row. It excludes the field id from
 * drafts and links an ApprovalFieldsFillActivityPlugin to both adapters through the add row's
 * idPlugin. On a detail screen it adds status and suggestion adapters and registers an
 * ApprovalFieldsDetailActivityPlugin both as a plugin and as the handler for the interface's
 * approve event code.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.waiqing.activity.choose.LeaderActivity;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.FillItemBuilder;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsDetailActivityPlugin.ApprovalInterface;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsFillActivityPlugin.AddApproverInfoItemViewProvider;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsFillActivityPlugin.AddApproverLaunchProvider;

import java.util.List;

public class ApprovalFieldsItem extends FieldsItem {

	private ApprovalInterface mInterface;
	
	public ApprovalFieldsItem(String id) {
		super(id);
	}
	
	/**
	 * Must be set before onBuildDetailItems runs, which calls mInterface.getApproveEventCode();
	 * returns this for chaining.
	 */
	public ApprovalFieldsItem setDetailApprovalInterface(ApprovalInterface ai){
		mInterface = ai;
		return this;
	}

	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		// Child-view clicks on approver rows, such as the delete button, are sent to the activity.
		InfoItemAdapter approverAdapter = new InfoItemAdapter().setOnChildViewClickListener(activity);
		activity.addAdapterToSection(approverAdapter);
		InfoItemAdapter addApproverAdapter = new InfoItemAdapter();
		activity.addAdapterToSection(addApproverAdapter);
		activity.addIgoneDraftId(getId());
		final ApprovalFieldsFillActivityPlugin plugin = new ApprovalFieldsFillActivityPlugin(getId(),approverAdapter,addApproverAdapter);
		final FillItemBuilder madd = new FillItemBuilder(buildFillInfoItem(activity.getItemUIType())
					.viewProvider(new AddApproverInfoItemViewProvider()))
					.launchProvider(new AddApproverLaunchProvider(LeaderActivity.class, true))
					.idPlugin(plugin);
		madd.build(addApproverAdapter, activity);
	}

	@Override
	public void onBuildDetailItems(DetailActivity activity, List<InfoItem> items) {
		ApprovalStatusAdapter adapter = new ApprovalStatusAdapter(activity);
		activity.addAdapterToSection(adapter);
		ApprovalSuggestionAdapter asa = new ApprovalSuggestionAdapter(activity);
		activity.addAdapterToSection(asa);
		ApprovalFieldsDetailActivityPlugin plugin = new ApprovalFieldsDetailActivityPlugin(mInterface, adapter, asa);
		activity.registerActivityEventHandlerEx(mInterface.getApproveEventCode(), plugin);
		activity.registerPlugin(plugin);
	}

}
