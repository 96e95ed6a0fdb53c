/*
 * Organisation picker that browses a tree level by level and returns one chosen node. A
 * CustomField passed in supplies an option_data array, parsed into Type nodes and linked by pid
 * into root and child lists that are browsed locally; other levels load over HTTP when an event
 * code is set. Taps on a row's check icon reach onCheckClicked, and a choice ends in
 * setChooseResult or the base handleChooseResult.
 */
package com.garbenor.party.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.infoitem.CustomField;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrgSelectActivity extends BaseUserMultiLevelActivity{
	
	public static final String Extra_Intent = "custom_fields";
	
	private CustomField mFields;
	private ArrayList<Type> mRootTypes = new ArrayList<OrgSelectActivity.Type>();
	/**
	 * Parent id to its direct children, filled by inputData; requestOpenNextLevel uses it before
	 * falling back to the base loading.
	 */
	private HashMap<String,ArrayList<Type>> mIdToTypes = new HashMap<String, ArrayList<Type>>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The field is read before super.onCreate, so mFields is already set while the base setup
		// runs.
		Serializable serializable = intent.getSerializableExtra(Extra_Intent);
		if(serializable instanceof CustomField){
			mFields = (CustomField)serializable;
		}
		
		super.onCreate(savedInstanceState);
		
		setNoResultTextId(R.string.case_no_data);
		// With an event code, levels are loaded over HTTP with the department id sent as id;
		// without one, refresh is turned off and only local data is shown.
		String code = getExcuteEventCode();
		if(!TextUtils.isEmpty(code)){
			registerPlugin(new InputHttpValueActivityPlugin());
			mEventManager.registerEventRunner(code, 
					new BaseUserMultiLevelActivity.SimpleMultiLevelHttpRunner(code, getItemClass()).setDepartIdHttpKey("id"));
		}else{
			disableRefresh();
		}
		
		if(mFields != null){
			// Any parse failure is only logged, and then neither handleInputData nor the root
			// level display runs.
			try {
				ArrayList<Type> list = new ArrayList<Type>();
				JSONArray jsonArray = mFields.mPropertys.getJSONArray("option_data");
				int len = jsonArray.length();
				for(int i = 0;i < len;i++){
					list.add(JsonParseUtils.<Type>buildObject(Type.class, jsonArray.getJSONObject(i)));
				}
				inputData(list);
				handleInputData();
				handleDeptChilds(false, "", mRootTypes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			handleInputData();
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleText = getIntent().getStringExtra("title");
		}
	}
	
	/**
	 * Lets a registered plugin choose the class used to build items; getItemClass takes the first
	 * one found, else Type.
	 */
	public static interface MultiLevelItemClassPlugin extends ActivityBasePlugin{
		public Class<? extends Type> getItemClass();
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		BaseUserAdapter a = new ChooseAdapter();
		a.setShowAvatar(false);
		return a;
	}
	
	private class ChooseAdapter extends BaseUserAdapter implements View.OnClickListener{
		
		@Override
		public void updateSelectStatus(BaseUser u,TextView tv,View bg){
			if(isSelected(u)){
				SystemUtils.setTextColorResId(tv, R.color.white);
				bg.setBackgroundResource(R.drawable.gen_organization_s);
			}else{
				SystemUtils.setTextColorResId(tv, R.color.normal_black);
				bg.setBackgroundResource(R.drawable.selector_list_item_bg);
			}
		}
		
		@Override
		protected void onUpdateView(View v, BaseUserAdapter.ViewHolder holder, BaseUser u) {
			super.onUpdateView(v, holder, u);
			updateSelectStatus(u, holder.mTextViewName, holder.mViewBg);
			updateCheck(v, holder, u);
		}
		
		public void updateCheck(View v,BaseUserAdapter.ViewHolder holder,BaseUser item){
			// The listener is cleared first because rows are reused; arrow rows and disabled items
			// must not keep a listener from an earlier item.
			holder.mImageViewCheck.setOnClickListener(null);
			if(mShowArrow){
				holder.mImageViewCheck.setImageResource(R.drawable.gen_arrow_gray);
			}else{
				if(isDisable(item)){
					holder.mImageViewCheck.setImageResource(R.drawable.gen_icon_check_d);
				}else{
					holder.mImageViewCheck.setOnClickListener(this);
					if(item.isDept()){
						if(OrgSelectActivity.this.isDepartSelectable()){
							holder.mImageViewCheck.setImageResource(R.drawable.selector_btn_check);
						}else{
							holder.mImageViewCheck.setImageResource(R.drawable.gen_arrow_gray);
						}
					}else{
						holder.mImageViewCheck.setImageResource(R.drawable.selector_btn_check_s);
					}
					holder.mImageViewCheck.setSelected(OrgSelectActivity.this.isChooseItem(item));
					holder.mImageViewCheck.setTag(item);
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			OrgSelectActivity.this.onCheckClicked(v);
		}
	}

	private void inputData(List<Type> list) {
		// Compares every pair of nodes by pid, so the work grows with the square of the list size.
		// E.g. A(id 1, pid 0) and B(id 2, pid 1): A is a root, mIdToTypes maps 1 to [B] and A is
		// marked istype; B is not a root.
		for (Type t : list) {
			if (t.isRoot()) {
				mRootTypes.add(t);
			}
			for (Type c : list) {
				if (!t.equals(c)) {
					if (t.getId().equals(c.pid)) {
						ArrayList<Type> childs = mIdToTypes.get(t.getId());
						if (childs == null) {
							childs = new ArrayList<OrgSelectActivity.Type>();
							t.istype = true;
							mIdToTypes.put(t.getId(), childs);
						}
						childs.add(c);
					}
				}
			}
		}
	}
	
	@Override
	public Class<?> getItemClass() {
		Iterator<MultiLevelItemClassPlugin> iterator = getPlugins(MultiLevelItemClassPlugin.class).iterator();
		if(iterator.hasNext()){
			return iterator.next().getItemClass();
		}
		return Type.class;
	}
	
	@Override
	protected void onHandleSingleSelect() {
		handleChooseResult();
	}
	
	@Override
	protected void onOKBtnClick(View v) {
		handleChooseResult();
	}
	
	@Override
	public boolean isNoItem(BaseUser u) {
		String name = u.getName();
		String no = XApplication.getApplication().getString(R.string.nothing);
        return no.equals(name);
    }
	
	@Override
	protected int initLeftWidth() {
		return SystemUtils.dipToPixel(this, 125);
	}
	
	@Override
	public boolean isMultiChoose() {
		// Multiple choice if the base says so, or else only when the passed field's id is
		// multiselect.
		if(super.isMultiChoose()){
			return true;
		}
		if(mFields != null){
			return "multiselect".equals(mFields.getId());
		}
		return false;
	}
	
	@Override
	public void requestOpenNextLevel(String dept) {
		// Nodes with known local children open from mIdToTypes, and the request is dropped while a
		// level animation runs; other ids go to the base loading.
		if(mIdToTypes.containsKey(dept)){
			if(!mIsAnimating){
				handleDeptChilds(false, dept, mIdToTypes.get(dept));
			}
		}else{
			super.requestOpenNextLevel(dept);
		}
	}
	
	@Override
	public boolean isDepartSelectable() {
		return getIntent().getBooleanExtra("departselect", false);
	}
	
	public void onCheckClicked(View v){
		// The node comes from the tag set in updateCheck; in single choice a tap returns it at
		// once when departments are selectable, else ends through the base handleChooseResult.
		Type u = (Type)v.getTag();
        if(isMultiChoose()){
            addChooseItem(u);
        }else{
        	if(isDepartSelectable()){
        		setChooseResult(u);
        	}else{
        		handleChooseResult();
        	}
        }
    }
	
	@Override
	public boolean onInterceptSigngleChooseResult(BaseUser u) {
		setChooseResult(u);
		return true;
	}

	@Override
	public boolean isChooseBarImageMode() {
		return false;
	}
	
	public void setChooseResult(BaseUser u){
		// All extras the caller sent are copied back, and the result is a DataContext with the
		// node's id and name whose object is a one-item list holding the node.
		Intent intent = new Intent();
	    Bundle bundle = getIntent().getExtras();
	    if (bundle != null) {
	        intent.putExtras(bundle);
	    }
		DataContext dc = new DataContext(u.getId(), u.getName());
		ArrayList<BaseUser> users = new ArrayList<BaseUser>();
        users.add(u);
		dc.object = users;
		intent.putExtra("result", dc);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * A tree node from option_data: pid links it to its parent, and istype is set by inputData on
	 * nodes that have children.
	 */
	@JsonImplementation(idJsonKey="id,uid")
	private static class Type extends BaseUser{

		private static final long serialVersionUID = 1L;
		
		boolean istype;
		String pid;
		boolean has_child;

		public Type(String id) throws JSONException {
			super(id);
		}
		
		@Override
		public String getInfo() {
			return "";
		}
		
		public boolean isRoot(){
			if(istype){
				return true;
			}
			return pid == null || "0".equals(pid);
		}
		
		@Override
		public boolean isDept() {
			if(super.isDept()){
				return true;
			}
			if(has_child){
				return true;
			}
			if(istype){
				return true;
			}
			if(pid != null){
				return "0".equals(pid);
			}
			return false;
		}
		
		@Override
		public Type clone() {
        	try {
        		Type u = new Type(getId());
        		u.name = this.name;
        		u.istype = this.istype;
        		u.pid = this.pid;
        		return u;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
        }
		
	}
}
