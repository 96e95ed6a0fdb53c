/*
 * Shows a dialog with two tabs about one person: a details tab filled from the user detail
 * request, and a records tab filled from a second request for that user's case records. showDialog
 * sends both requests, builds the dialog once and then reuses it, clears both adapters and picks a
 * tab. onEventRunEnd fills the matching adapter as each reply arrives. The two pending Event
 * fields also serve as progress state: the spinner stays visible until both are null. The list
 * view's tags hold both adapters, and the tab buttons swap which one is attached.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.xunfang.casex.Person;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPersonInfo implements View.OnClickListener,EventManager.OnEventListener,LawRecordAdapter.RecordClickListener {

	protected Dialog mDialog;
	
	private Person person;
	private Event persondetail;
	private Event record;
	
	private BaseActivity mContext;
	public DialogPersonInfo(BaseActivity context){
		mContext = context;
	}
	public void showDialog(Person user ){
		showDialog(user,false);
	}
	/**
	 * is1or2 picks the starting tab: true opens the records tab, false the details tab. A call
	 * while the dialog is showing returns at once, so no new requests are sent.
	 */
	public void showDialog(Person person,boolean is1or2){
		if(mDialog != null && mDialog.isShowing())
		{
			return;
		}
		this.person = person;
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("id", person.getId());
		hashmap.put("type", person.type);
		// The returned Event is kept so onEventRunEnd can tell this reply from the records reply
		// by identity.
		persondetail = AndroidEventManager.getInstance().pushEventEx(URLUtils.UserDetail, this,hashmap);
		
		HashMap<String, String> record_map = new HashMap<String, String>();
		record_map.put("user_id", person.getId());
		record = AndroidEventManager.getInstance().pushEventEx("/cases/causedealstandard/detail", this,record_map);
		// Views, listeners and both adapters are created only on the first call; later calls reuse
		// them.
		if(mDialog == null){
			mDialog = new Dialog(mContext,R.style.dialog);
			mDialog.setContentView(R.layout.dialog_personinfo);
			
			View listview = mDialog.findViewById(R.id.list);
			FrameLayout.LayoutParams layoutParams;
			if(listview.getLayoutParams() != null){
				layoutParams = (FrameLayout.LayoutParams) listview.getLayoutParams();
			}else{
				layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			// Multiplying before dividing keeps integer math from truncating 3/5 to 0; a 1920 px
			// screen gives a fixed 1152 px list height.
			layoutParams.height = WQApplication.getScreenHeight() * 3/5;
			listview.setLayoutParams(layoutParams);
			
			mDialog.findViewById(R.id.button1).setOnClickListener(this);
			mDialog.findViewById(R.id.button2).setOnClickListener(this);
			mDialog.findViewById(R.id.rightbtton).setOnClickListener(this);
			
			// The adapters live in the list's tags so onClick can swap them: tag a holds detail
			// rows, tag b the records with buttons shown and this dialog as their listener.
			getListView().setTag(R.id.a, new InfoAdapter());
			getListView().setTag(R.id.b, new LawRecordAdapter(true, this));
		}
		// Both adapters are cleared after showing because they are reused, which drops the
		// previous person's rows until the new replies land.
		mDialog.show();
		((SetBaseAdapter<?>)getListView().getTag(R.id.a)).clear();
		((SetBaseAdapter<?>)getListView().getTag(R.id.b)).clear();
		// Selecting the tab goes through onClick so the button states and the attached adapter
		// stay in step.
		if(is1or2){
			onClick(mDialog.findViewById(R.id.button2));
		}else{
			onClick(mDialog.findViewById(R.id.button1));
		}
		checkWetherShowProgress();
	}
	
	public void dismiss(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		// A tab button marks itself selected, unselects the other and attaches its adapter. Any
		// other registered view closes the dialog.
		if(v.getId() == R.id.button1){
			v.setSelected(true);
			mDialog.findViewById(R.id.button2).setSelected(false);
			getListView().setAdapter((ListAdapter) getListView().getTag(R.id.a));
		}else if(v.getId() == R.id.button2){
			v.setSelected(true);
			mDialog.findViewById(R.id.button1).setSelected(false);
			getListView().setAdapter((ListAdapter) getListView().getTag(R.id.b));
		}else{//rightbtton
			dismiss();
		}
	}

	private void showprogress(){
		mDialog.findViewById(R.id.pb).setVisibility(View.VISIBLE);
	}
	
	private void dismissprogress(){
		mDialog.findViewById(R.id.pb).setVisibility(View.GONE);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		// Each pending field is nulled on its reply, even a failed one, so the spinner can stop
		// after errors too.
		if(persondetail == event){
			persondetail = null;
			if(event.isSuccess()){
				try {
					JSONObject jsonObject = event.findReturnParam(JSONObject.class).getJSONObject("list");
					List<InfoKV> list = new ArrayList<InfoKV>();
					// Only the string "1" selects the unit layout, with organisation and
					// responsible-person fields. Any other value, including a missing type or a
					// numeric 1, gets the natural-person layout.
					if("1".equals(jsonObject.opt("type"))){
						list.add(new InfoKV("类型",jsonObject.optString("type_name")));
						list.add(new InfoKV("单位名称",jsonObject.optString("name")));
						list.add(new InfoKV("社会信用代码",jsonObject.optString("code")));
						list.add(new InfoKV("单位地址",jsonObject.optString("location")));
						list.add(new InfoKV("单位联系电话",jsonObject.optString("com_tel")));
						list.add(new InfoKV("单位负责人姓名",jsonObject.optString("com_person")));
						list.add(new InfoKV("单位负责人职务",jsonObject.optString("job")));
						list.add(new InfoKV("单位负责人证件类型",jsonObject.optString("card_type")));
						list.add(new InfoKV("单位负责人证件号码",jsonObject.optString("id_card")));
						list.add(new InfoKV("单位负责人性别",jsonObject.optString("sex")));
						list.add(new InfoKV("单位负责人年龄",jsonObject.optString("age")));
						list.add(new InfoKV("单位负责人电话",jsonObject.optString("phone")));
						list.add(new InfoKV("单位负责人住址",jsonObject.optString("zwork_fhome")));
					}else{
						list.add(new InfoKV("类型",jsonObject.optString("type_name")));
						list.add(new InfoKV("自然人姓名",jsonObject.optString("name")));
						list.add(new InfoKV("性别",jsonObject.optString("sex")));
						list.add(new InfoKV("年龄",jsonObject.optString("age")));
						list.add(new InfoKV("证件类型",jsonObject.optString("card_type")));
						list.add(new InfoKV("证件号码",jsonObject.optString("id_card")));
						list.add(new InfoKV("联系电话",jsonObject.optString("phone")));
						list.add(new InfoKV("住址",jsonObject.optString("location")));
						list.add(new InfoKV("工作单位",jsonObject.optString("zwork_fhome")));
					}
					((SetBaseAdapter<InfoKV>)getListView().getTag(R.id.a)).replaceAll(list);
				} catch (JSONException e) {
					// On a JSON error the details tab stays empty, since the adapter was cleared
					// in showDialog.
					e.printStackTrace();
				}
			}
		}else if(record == event){
			record = null;
			if(event.isSuccess()){
				// The reply is taken as a list of SameCase and replaces the records tab contents.
				List<SameCase> list = event.findReturnParam(List.class);
				((SetBaseAdapter<SameCase>)getListView().getTag(R.id.b)).replaceAll(list);
			}
		}
		checkWetherShowProgress();
	}
	
	/**
	 * Shows the spinner while either request is pending and hides it once both have answered.
	 */
	private void checkWetherShowProgress(){
		if(persondetail == null && record == null){
			dismissprogress();
		}else{
			showprogress();
		}
	}

	private ListView getListView(){
		return (ListView) mDialog.findViewById(R.id.list);
	}
	
	
	/**
	 * One label and value row in the details tab.
	 */
	private static class InfoKV{
		String name;
		String value;
		public InfoKV(String name,String value){
			this.name = name;
			this.value = value;
		}
	}
	private static class InfoAdapter extends SetBaseAdapter<InfoKV>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// The row's InfoHolder is read back from its tag; its annotated fields are matched to
			// the row layout's name and value views.
			convertView = buildConvertView(InfoHolder.class, convertView, parent.getContext(), R.layout.case_listitem_strline);
			
			InfoHolder holder = (InfoHolder)convertView.getTag();
			InfoKV item = (InfoKV) getItem(position);
			holder.name.setText(item.name);
			holder.value.setText(item.value);
			
			return convertView;
		}
		
	}
	
	public static class InfoHolder{
		@ViewInject(idString="name")
		public TextView name;
		@ViewInject(idString="value")
		public TextView value;
	}
	/**
	 * Pressing a record's retry button closes the dialog.
	 */
	@Override
	public void onRecordRetry(SameCase sameCase) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id",sameCase.getId());
		dismiss();
	}
	@Override
	public void onRecordInfo(SameCase sameCase) {
		dismiss();
	}
	
}
