/*
 * Lays out one custom field as a list of people (UserInfo) stored as a List in the item's
 * mFindResult.object. Entries are loaded from the field's "data" JSON array and also come back as
 * activity results from the AddUser*Activity screens; tapping an entry reopens the matching screen
 * with that entry. addUser replaces an equal entry in place, otherwise the first entry with the
 * same user_type, and otherwise appends. In fill mode the plugin registers as the http value
 * provider for its item, so on submit each UserInfo loads itself into the field's properties.
 */
package com.garbenor.socialgov.basedata.field;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.UserInfo;
import com.garbenor.socialgov.basedata.activity.AddUserNoPublicActivity;
import com.garbenor.socialgov.basedata.activity.AddUserSchoolActivity;
import com.garbenor.socialgov.basedata.activity.AddUserSocialActivity;
import com.garbenor.socialgov.basedata.http.JSONS;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddUserFieldLayoutView extends com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin
		implements InfoItemActivity.InfoItemActivityResultHandlerPlugin,FillActivity.FillDataContextHttpValueProvider{

	/**
	 * Overwritten with the field id on every layout call and read by getActivityByType when an add
	 * screen is launched.
	 */
	private String type=null;
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItemAdapter.InfoItem item, CustomField cf) {
		// Only on the first layout is the item built, given this view provider, its "config" extra
		// and a launch code; later calls reuse the item that is passed in.
		if(item == null){
			item = CustomFieldHelper.buildInfoItem(cf);
			item.viewProvider(new InnerFillItemViewProvider((com.garbenor.infoitem.FillActivity)mActivity));
			if(cf.mPropertys.hasValue("config")){
				item.setExtra("config", cf.mPropertys.getJSONObject("config").toString());
			}
			mActivity.registerLaunchCode(item.getId());
		}
		// Runs on every layout call; each entry's id is the current millis with the index appended
		// as text, so millis 1700 and i=2 give "17002". A JSONException skips only that element.
		if(cf.mPropertys.hasValue("data")){
			JSONArray array=cf.mPropertys.getJSONArray("data");
			int length=array.length();
			for(int i=0;i<length;i++){
				UserInfo ui=new UserInfo(String.valueOf(System.currentTimeMillis())+i);
				try {
					ui.loadValue(array.getJSONObject(i));
					addUser(ui, item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Registration needs both fill mode and the infoitem FillActivity type; otherwise the
		// users are never written into submitted values.
		if(mActivity.isFill()
				&& mActivity instanceof com.garbenor.infoitem.FillActivity){				// 加上标记，填写界面会自动调用我们的onBuildFillHttpValue
			((com.garbenor.infoitem.FillActivity)mActivity).registerFillDataContextHttpValueProvider(item.getId(), this);
		}
		type=cf.getId();
		return item;
	}

	@Override
	public void onHandleActivityResult(int resultCode, InfoItemAdapter.InfoItem item,Intent data) {
		// Results other than RESULT_OK are ignored; on success the "data" extra must hold a
		// UserInfo, and the item is redrawn after it is merged.
		if(resultCode == Activity.RESULT_OK){
			UserInfo user_info = (UserInfo) data.getSerializableExtra("data");
			addUser(user_info,item);	
			mActivity.notifyInfoItemChanged(item);
		}
	}
	private void addUser(UserInfo ui,InfoItemAdapter.InfoItem item){
		List<UserInfo> users=getUsers(item);
		// Uses UserInfo.equals to find an entry that is being edited.
		int find=users.indexOf(ui);
		if(find>=0){
			users.remove(find);
			users.add(find, ui);
			return;
		}
		boolean has_same_type=false;
		// Existing entries must have a non-null user_type. The loop breaks right after changing
		// the list, which keeps the for-each iterator from running on after the modification.
		for(UserInfo u:users){
			if(u.user_type.equals(ui.user_type)){
				int index=users.indexOf(u);
				users.remove(index);
				users.add(index, ui);
				has_same_type=true;
				break;
			}
		}
		if(!has_same_type){
			users.add(ui);
		}
	}
	private class InnerFillItemViewProvider implements InfoItemAdapter.FillItemViewProvider,View.OnClickListener{
		private com.garbenor.infoitem.FillActivity activity;
		private String infoitemid;
		public InnerFillItemViewProvider(com.garbenor.infoitem.FillActivity iactivity){
			activity=iactivity;
		}
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			DefaultInfoItemViewProvider.ViewHolder viewHolder=null;
			// A fresh view gets an add button in fill mode or hides the "addp" container
			// otherwise; infoitemid is captured only when a fresh view is built.
			if(convertView==null){
				viewHolder=new DefaultInfoItemViewProvider.ViewHolder(SystemUtils.inflate(parent.getContext(), R.layout.basedata_filed_adduser));
				convertView=viewHolder.getConvertView();
				if(activity.isFill()){
					viewHolder.findView(R.id.add).setOnClickListener(this);;
				}else{
					viewHolder.findView(R.id.addp).setVisibility(View.GONE);
				}
				infoitemid=item.getId();
			}else{
				viewHolder=(DefaultInfoItemViewProvider.ViewHolder) convertView.getTag();
			}
			// The users container is shown only for a non-empty List.
			if(haseUsers(item)){
				List<UserInfo> users=(List<UserInfo>) item.mFindResult.object;
				viewHolder.setVisible(R.id.users, View.VISIBLE);
				updateUsers((LinearLayout)viewHolder.findView(R.id.users), users,item);
			}else{
				viewHolder.setVisible(R.id.users, View.GONE);
			}
			return convertView;
		}
		
		private void updateUsers(LinearLayout linear,List<UserInfo> users,final InfoItemAdapter.InfoItem item){
			// Rows are trimmed from the front, then inflated until there is one per user; for
			// example, 3 rows and 2 users remove the first row and reuse the other two.
			while(linear.getChildCount()>users.size()){
				linear.removeViewAt(0);
			}
			int count=0;
			for(UserInfo user:users){
				if(linear.getChildCount()<=count){
					// Inflating with attach set to true appends the row to linear, so
					// getChildAt(count) finds it.
					LayoutInflater.from(activity).inflate(R.layout.basedata_adapter_adduser, linear, true);;
				}
				View child=linear.getChildAt(count);
				// In fill mode each row carries its UserInfo as its tag and reopens the add screen
				// with it under the item's launch code, so the edited result comes back through
				// onHandleActivityResult; otherwise only the arrow is hidden.
				if(activity.isFill()){
					child.setTag(user);
					child.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", (Serializable)v.getTag());
							bundle.putSerializable("config", (String) item.getExtra("config"));
							SystemUtils.launchActivityForResult(activity, getActivityByType(), bundle, activity.getLaunchCode(infoitemid));		
						
						}
					});
				}else
					child.findViewById(R.id.arrow).setVisibility(View.GONE);
				((TextView)child.findViewById(R.id.type)).setText(JSONS.typeName(user.user_type));
				((TextView)child.findViewById(R.id.name)).setText(user.user_name);
				((TextView)child.findViewById(R.id.cellphone)).setText(user.user_phone);
				count++;
			}
		}

		@Override
		public void onClick(View v) {
			// The add button launches the same screen with the field config but no "data" extra.
			Bundle bundle = new Bundle();
			bundle.putSerializable("config", (String) activity.getInfoItemById(infoitemid).getExtra("config"));
			SystemUtils.launchActivityForResult(activity, getActivityByType(), bundle, activity.getLaunchCode(infoitemid));					
		}
		
	}
	//-----------------根据字段类型返回对应的添加界面
	private Class getActivityByType()
	{
		// Any other field id returns null.
		if("add_user_nopublic".equals(type))
			return AddUserNoPublicActivity.class;
		if("add_user_school".equals(type)){
			return AddUserSchoolActivity.class;
		}if("add_user_social".equals(type))
		
			return AddUserSocialActivity.class;
		return null;
	}
	@Override
	public void onBuildFillHttpValue(String key, DataContext itemContext,Propertys propertys) {
		if(itemContext==null||itemContext.object==null)
			return;
		List<UserInfo> arr=(List<UserInfo>) itemContext.object;
		if(arr.size()>0)
			for(UserInfo u:arr){
				u.load(propertys);
			}
	}
	private static boolean haseUsers(InfoItemAdapter.InfoItem item){
		// True only when the item holds a non-empty List.
		return item.mFindResult != null 
				&& item.mFindResult.object != null
				&& item.mFindResult.object instanceof List
				&& ((List<?>)item.mFindResult.object).size() > 0;
	}
	private static List<UserInfo> getUsers(InfoItemAdapter.InfoItem item){
		// Lazily attaches a new empty list, creating the DataContext if needed and replacing any
		// non-List object, so addUser always works on the list held by the item.
		if(item.mFindResult != null && item.mFindResult.object != null
				&& item.mFindResult.object instanceof List){
			return (List<UserInfo>) item.mFindResult.object;
		}else{
			if(item.mFindResult == null){
				item.mFindResult = new DataContext("");
			}
			item.mFindResult.object = new ArrayList<UserInfo>();
			return (List<UserInfo>) item.mFindResult.object;
		}
	}

}
