/*
 * Draws the "is_accept" yes/no field as two check boxes. A click stores "1" or "0" through the
 * activity, and onUpdateInfoItem, installed as the item's own updater, then switches which of the
 * form's other fields are visible. activity is assigned only in onBuildFillItem, so clicks and
 * updates depend on the item having been built first.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbenor.core.XApplication;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.utils.WUtils;

public class XFTaskAcceptTwoCheckBoxFieldsItem extends FieldsItem implements View.OnClickListener,InfoItemAdapter.InfoItemUpdater {
	FillActivity activity ;
	
	public XFTaskAcceptTwoCheckBoxFieldsItem(){
		// Uses the fixed id "is_accept", the key that the accept activity reads when it validates.
		super("is_accept", XApplication.getApplication().getString(R.string.xunfang_task_whetheraccept));
	}
	
	public XFTaskAcceptTwoCheckBoxFieldsItem(String id, String name) {
		super(id, name);
	}
	
	@Override
	public void onBuildFillItem(FillActivity fillActivity, InfoItemAdapter infoitemAdapter) {
		activity=fillActivity;
		FillActivity.FillItemBuilder fillitembuilder = new FillActivity.FillItemBuilder(buildFillInfoItem(fillActivity.getItemUIType()), getFillInfoBuilder());
		// The value is submitted under this item's own id.
		fillitembuilder.httpProvider(new FillActivity.SimpleFillDataContextHttpValueProvider(getId()));
		fillitembuilder.build(infoitemAdapter, fillActivity);
	}
	
	private class DeailViewViewProvider implements InfoItemAdapter.FillItemViewProvider{
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView, ViewGroup parent,
				InfoItemAdapter infoItemAdapter) {
			View rootView = convertView;
			// Listeners are attached only when a new row is inflated; a recycled row already has
			// them.
			if(rootView == null){
				rootView = SystemUtils.inflate(parent.getContext(), R.layout.task_fields_twocheckbox);
				((CheckBox)rootView.findViewById(R.id.yes)).setOnClickListener(XFTaskAcceptTwoCheckBoxFieldsItem.this);
				((CheckBox)rootView.findViewById(R.id.no)).setOnClickListener(XFTaskAcceptTwoCheckBoxFieldsItem.this);
			}
			// With no result yet, the row shows "yes", matching the "1" seed. Any id other than
			// "1" marks "no".
			if(infoItem.mFindResult != null){
				if(infoItem.mFindResult.id.equals("1")){
					((CheckBox)rootView.findViewById(R.id.yes)).setSelected(true);
					((CheckBox)rootView.findViewById(R.id.no)).setSelected(false);
				}else{
					((CheckBox)rootView.findViewById(R.id.yes)).setSelected(false);
					((CheckBox)rootView.findViewById(R.id.no)).setSelected(true);
				}
			}else{
				((CheckBox)rootView.findViewById(R.id.yes)).setSelected(true);
				((CheckBox)rootView.findViewById(R.id.no)).setSelected(false);
			}
			((TextView)rootView.findViewById(R.id.tvName)).setText(infoItem.mName);
			return rootView;
		}
		
		@Override
		public boolean equals(Object o) {
			// Equality depends only on the class, so any two instances of this provider compare
			// equal.
			return WUtils.equalsCheckClass(this, o);
		}
	}
	
	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType uiType) {
		// Installs the two-checkbox row and registers this item as its updater, so
		// onUpdateInfoItem runs when the value changes.
		return super.onBuildInfoItem(uiType).viewProvider(new DeailViewViewProvider()).infoItemUpdater(this);
	}
	
	@Override
	public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem infoItem, DataContext dataContext) {
		// A null context falls through to the accept branch. Declining shows finish_remark and
		// remark and hides the assignment fields. Fields not on the form are skipped.
		if(dataContext != null && !dataContext.id.equals("1")){
			FieldsItem fi = activity.getFieldsItem("finish_remark");
			if(fi != null){
				fi.setIsShow(true);
			}
			 fi = activity.getFieldsItem("remark");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
			 fi = activity.getFieldsItem("level_id");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("type_id");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("from_id");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("assign_type");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("assign_aim_id");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("end_time");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("watch_id");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
		}else{
			 FieldsItem fi = activity.getFieldsItem("finish_remark");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("remark");
			 if(fi != null){
				 fi.setIsShow(false);
			 }
			 fi = activity.getFieldsItem("level_id");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
			 fi = activity.getFieldsItem("type_id");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
			 fi = activity.getFieldsItem("from_id");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
			 fi = activity.getFieldsItem("assign_type");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
			 fi = activity.getFieldsItem("assign_aim_id");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
			 fi = activity.getFieldsItem("end_time");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
			 fi = activity.getFieldsItem("watch_id");
			 if(fi != null){
				 fi.setIsShow(true);
			 }
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The other views in the row do nothing when clicked.
		if(v.getId() == R.id.yes){
			activity.setDataContextUpdateUI(getId(), new DataContext("1"));
		}else if(v.getId() == R.id.no){
			activity.setDataContextUpdateUI(getId(), new DataContext("0"));
		}
		
	}
}
