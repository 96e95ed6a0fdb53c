/*
 * Builds a one-line case summary on a fill page from the values of other form fields and keeps it
 * current while they change. When the field is laid out with no data, or when an observed field
 * reports a change, buildAndSetData collects all form values, parses them into an Abstract and
 * writes the text from rebuildText back into this field. The observed ids are filled only in
 * onAttachActivity on fill pages, so on other pages no change event rebuilds the summary.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.text.TextUtils;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.CustomFieldLayoutTextMulitLineAndAudio;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.reason.CaseReasonIntro;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CustomFieldLayoutAbstract extends CustomFieldLayoutTextMulitLineAndAudio
								implements InfoItemActivity.InfoItemDataSetObserver{

	CustomField mCustomField;
	InfoItemAdapter.InfoItem	mInfoItem;
	/**
	 * Ids of the form fields whose changes trigger a rebuild; stays empty outside fill pages.
	 */
	ArrayList<String> mObserverIds = new ArrayList<String>();
	
	/**
	 * Parse target for the collected form values, filled by JsonParseUtils.buildObject; address
	 * lists several candidate keys in its annotation.
	 */
	public static class Abstract{
		
		public long case_time;
		@JsonAnnotation(listItem=BaseUser.class)
		public List<BaseUser> case_from;
		@JsonAnnotation(listItem=SerializableLatLng.class)
		public SerializableLatLng case_address;
		@JsonAnnotation(jsonKey="address,case_address,location")
		public String address;
		
		@JsonAnnotation(listItem=Person.class)
		public List<Person> litigant;
		
		@JsonAnnotation(listItem=CaseReasonIntro.class)
		public List<CaseReasonIntro> case_cause = Collections.emptyList();
		
		
		/**
		 * Joins user names with commas, so users "A" and "B" give "A,B"; a null list gives "".
		 */
		public String getCaseFrom(){
			if(case_from != null){
				StringBuilder sb = new StringBuilder();
				for(BaseUser user : case_from){
					sb.append(user.name).append(",");
				}
				if(sb.length() > 0){
					sb.delete(sb.length() - 1, sb.length());
				}
				return sb.toString();
			}
			return "";
		}
		
		/**
		 * Prefers the structured case_address location and falls back to the plain address text,
		 * then to "".
		 */
		public String getLocation(){
			if(case_address != null){
				return case_address.getLocation();
			}else if(address != null){
				return address;
			}
			return "";
		}
		
		/**
		 * A zero or negative time counts as unset and gives an empty string.
		 */
		public String formatTime(){
			if(case_time > 0){
				return CaseUtils.formatTime(case_time);
			}
			return "";
		}
		
		/**
		 * Joins non-empty cause names with ";", so names "A", "" and "B" give "A;B".
		 */
		public String getCaseCause(){
			if(case_cause != null){
				StringBuffer sb = new StringBuffer();
				for(CaseReasonIntro cr : case_cause){
					if(!TextUtils.isEmpty(cr.name)){
						sb.append(cr.name).append(";");
					}
				}
				if(sb.length() > 1){
					sb.delete(sb.length() - 1, sb.length());
				}
				return sb.toString();
			}
			return "";
		}
		
		/**
		 * Same joining as getCaseCause, but over each cause's law text.
		 */
		public String getLaw(){
			if(case_cause != null){
				StringBuffer sb = new StringBuffer();
				for(CaseReasonIntro cr : case_cause){
					if(!TextUtils.isEmpty(cr.law)){
						sb.append(cr.law).append(";");
					}
				}
				if(sb.length() > 1){
					sb.delete(sb.length() - 1, sb.length());
				}
				return sb.toString();
			}
			return "";
		}
		
		/**
		 * True when any scalar field is set (case_from counts even when empty) or when litigant or
		 * case_cause has at least one entry; the default empty case_cause alone gives false.
		 */
		public boolean hasValue(){
			if(case_time > 0 || case_from != null || case_address != null || address != null){
				return true;
			}
			if(litigant == null || litigant.isEmpty()){
				return case_cause != null && !case_cause.isEmpty();
			}
			return true;
		}
	}
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		if(activity.isFill()){
			//动态监听观察部分资料项，重新设置值
			mObserverIds.clear();
			mObserverIds.add("case_time");
			mObserverIds.add("case_from");
			mObserverIds.add("case_address");
			mObserverIds.add("litigant");
			mObserverIds.add("case_cause");
		}
	}
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItemAdapter.InfoItem item,
			CustomField customField) {
		mCustomField = customField;
		// mInfoItem must be set before buildAndSetData runs, because that method needs its id to
		// push the new text.
		mInfoItem = super.onLayoutFieldLayout(adapter, item, customField);
		//新建页，摘要数据为空时，生成摘要内容
		if(mActivity.isFill() 
				&& CustomFieldHelper.isDataEmpty(customField)){
			buildAndSetData();
		}
		return mInfoItem;
	}
	
	@Override
	public void onInfoItemDataChanged(String id, boolean changedByMyself) {
		//新建页，观察资料项修改时，重新生成摘要
		if(changedByMyself && mActivity.isFill() && isObserverInfoItem(id)){
			buildAndSetData();
		}
	}
	
	protected void buildAndSetData(){
		if(mActivity instanceof FillActivity){
			// Gathers the current values of every form field as a map, converts it to JSON and
			// parses it into an Abstract; any failure is printed and the field keeps its old text.
			HashMap map = ((FillActivity)mActivity).buildHttpValues(null, 1);
			try{
				String abstracttext = rebuildText(JsonParseUtils.buildObject(Abstract.class, 
						JsonParseUtils.safePutMapToJsonObject(null, map)));
				mActivity.notifyInfoItemChanged(mInfoItem.getId(),
						new DataContext(abstracttext, abstracttext));
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	
	public boolean isObserverInfoItem(String id){
		return mObserverIds.contains(id);
	}
	
	public String rebuildText(Abstract abstractp){
		// Joins the parts in a fixed order with ", ": time, source, location, litigants, cause and
		// law, and empty parts still keep their separators. With no value at all the summary is an
		// empty string.
		if(abstractp.hasValue()){
			StringBuffer sb = new StringBuffer();
			sb.append(abstractp.formatTime()).append(", ")
				.append(WUtils.getString(R.string.case_abstract_from, abstractp.getCaseFrom())).append(", ")
				.append(WUtils.getString(R.string.zai)+safeString(abstractp.getLocation())).append(", ")
				.append(buildLitigant(abstractp.litigant)).append(" ").append(", ")
				.append(abstractp.getCaseCause()).append(", ")
				.append(WUtils.getString(R.string.case_abstract_law, abstractp.getLaw()));
			return sb.toString();
		}
		return "";
	}
	
	/**
	 * Uses name for people and company_name otherwise, joined with ";"; a null list gives "".
	 */
	public String buildLitigant(List<Person> items){
		StringBuffer sb = new StringBuffer();
		if(items == null){
			return "";
		}
		for(Person p : items){
			if(p.isPeople()){
				sb.append(p.name).append(";");
			}else{
				sb.append(p.company_name).append(";");
			}
		}
		if(sb.length() > 1){
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}
	
	public String safeString(String text){
		return text == null ? "" : text;
	}
}
