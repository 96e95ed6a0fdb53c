/*
 * Shows a custom field's option_data as a multi-level picker on top of BaseUserMultiLevelActivity.
 * onCreate takes the CustomField from the intent, parses each option into a Type, and inputData
 * splits them into root entries and a map from parent id to children, marking every entry that has
 * children as a department so it opens as a further level. requestOpenNextLevel serves children
 * from that map and hands other ids to the base class. Single selection and the OK button both
 * finish through handleChooseResult(false).
 */
package com.garbenor.socialgov.basedata.field;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.infoitem.CustomField;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomFieldsSelectActivity extends BaseUserMultiLevelActivity{
	public static final String Extra_Intent = "custom_fields";
	
	/**
	 * Ids are read from the "id" or the "uid" key.
	 */
	@JsonImplementation(idJsonKey="id,uid")
	private static class Type extends BaseUser{
		private static final long serialVersionUID = 1L;
		/**
		 * Set by inputData once the entry has a child; isDept reports it so the list treats the
		 * entry as a branch.
		 */
		boolean istype;
		
		/**
		 * Parent id; "0" or empty marks a root entry.
		 */
		String pid;
		
		public Type(String infoBuilder) throws JSONException {
			super(infoBuilder);
		}

		@Override
		public boolean isDept() {
			return istype;
		}
		
		@Override
		public Type clone() {
			try{
				Type department = new Type(getId());
				department.name = name;
				department.istype = istype;
				department.pid = pid;
				return department;
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		public String getInfo() {
			return "";
		}
		
	}
	
	private CustomField mFields;
	private ArrayList<Type> mRootTypes = new ArrayList<Type>();
	/**
	 * Keys are parent ids; only entries with at least one child get a key.
	 */
	private HashMap<String, ArrayList<Type>> mIdToTypes = new HashMap<String, ArrayList<Type>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the field is already set while base setup runs.
		mFields = (CustomField) getIntent().getSerializableExtra(Extra_Intent);
		super.onCreate(savedInstanceState);
		
		// Without a field there is nothing to list, so the screen closes.
		if(mFields == null){
			finish();
			return;
		}
		
		disableRefresh();
		setNoResultTextId(R.string.case_no_data);
		
		try{
			List<Type> objs = new ArrayList<Type>();
			// Any parse error is thrown before inputData, so the screen then shows no entries.
			JSONArray ja = mFields.mPropertys.getJSONArray("option_data");
			for(int i=0,count=ja.length();i<count;i++){
				objs.add(JsonParseUtils.buildObject(Type.class, ja.getJSONObject(i)));
			}
			
			inputData(objs);
			handleInputData();
			// The first level is the root list, under the empty parent id "".
			handleDeptChilds(false, "", mRootTypes);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		
		// The intent title is used only when the attribute was left without one.
		if(ba.mTitleText == null){
			ba.mTitleText = getIntent().getStringExtra("title");
		}
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		BaseUserAdapter adapter = super.onCreateUserAdapter();
		adapter.setShowAvatar(false);
		return adapter;
	}

	/**
	 * Compares every pair of entries. Example: A (id 1, pid 0) and B (id 2, pid 1) give roots [A],
	 * map {1: [B]} and A.istype true. An entry whose pid matches no id is neither root nor child,
	 * so it never appears.
	 */
	private void inputData(List<Type> objs){
        for(Type temp : objs){
            if("0".equals(temp.pid) || TextUtils.isEmpty(temp.pid)){
                mRootTypes.add(temp);
                    
            }
            
            for(Type temp2 : objs){
                if(!temp.equals(temp2) && temp.getId().equals(temp2.pid)){
                    ArrayList<Type> list = mIdToTypes.get(temp.getId());
                    if(list == null){
                        list = new ArrayList<Type>();
                        temp.istype = true;
                        mIdToTypes.put(temp.getId(), list);
                    }
                    list.add(temp2);
                }
            }
        }
    }
	
	@Override
	public Class<?> getItemClass() {
		return Type.class;
	}

	@Override
	protected void onHandleSingleSelect() {
		handleChooseResult(false);
	}

	@Override
	protected void onOKBtnClick(View view) {
		handleChooseResult(false);
	}

	/**
	 * An entry named with the "nothing" string counts as the empty choice.
	 */
	@Override
	public boolean isNoItem(BaseUser user){
		String noItemName = XApplication.getApplication().getString(R.string.nothing);
		String name = user.getName();
		return noItemName.equals(name);
	}
	
	@Override
	protected int initLeftWidth() {
		// The left column is 125 dp wide.
		return SystemUtils.dipToPixel(this, 125);
	}
	
	@Override
	public boolean isMultiChoose() {
		if(super.isMultiChoose()){
			return true;
		}
		if(mFields != null){
			// Besides the base rule, field id "multiselect" turns on multiple choice.
			return "multiselect".equals(mFields.getId());
		}
		return false;
	}

	@Override
	public boolean isChooseBarImageMode() {
		return false;
	}

	@Override
	public void requestOpenNextLevel(String parentId) {
		// Children come from the local map; an open request is dropped while an animation runs,
		// and ids without children go to the base implementation.
		if(mIdToTypes.containsKey(parentId)){
			if(!mIsAnimating){
				handleDeptChilds(false, parentId, mIdToTypes.get(parentId));
			}
		}else{
			super.requestOpenNextLevel(parentId);
		}
	}
}
