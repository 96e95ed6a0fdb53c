/*
 * A check-list custom field shown as a three-column grid of BaseUser options. The options are
 * loaded from "/party/pioneerType/select" each time the field is laid out. Which options are
 * chosen is held in a ChooseActivityPlugin that is registered with the activity on attach. Tapping
 * a cell toggles that option, and preset choices come from the field's "choosed_items" property.
 * When the form is filled, the chosen ids are written as a comma-separated value.
 */
package com.garbenor.party.pservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldLayoutList;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.socialgov.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;
import java.util.List;

public class CustomFieldLayoutListCheck extends CustomFieldLayoutList
	implements GridAdapterWrapper.OnGridItemClickListener , ChooseActivityPlugin.ChooseParamProvider<BaseUser>,
				BaseActivity.OnActivityEventEndPlugin,InfoItemActivity.CustomFieldLayoutExtendPlugin{

	/**
	 * Assigned in onAttachActivity; every other method here that uses it relies on attach having
	 * run first.
	 */
	ChooseActivityPlugin<BaseUser> mChoosePlugin;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		activity.registerPlugin(mChoosePlugin = new ChooseActivityPlugin<BaseUser>());
		mChoosePlugin.setChooseParamProvider(this);
		// The runner is registered on the shared AndroidEventManager instance, so its result comes
		// back through onActivityEventEnd.
		AndroidEventManager.getInstance().registerEventRunner("/party/pioneerType/select", 
				new SimpleGetListRunner("/party/pioneerType/select", BaseUser.class));
	}
	
	@Override
	public void onLayoutInfoItem(InfoItemActivity.CustomFieldLayoutPlugin plugin,InfoItemAdapter.InfoItem ii,
			CustomField field){
		// A fetch is pushed on every layout call, without a progress indicator.
		getActivity().pushEventNoProgress("/party/pioneerType/select");
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		if(event.isEventCode("/party/pioneerType/select")){
			if(event.isSuccess()){
				List<BaseUser> users = event.findReturnParam(List.class);
				// A successful result replaces all grid items; the chosen set in the plugin is
				// left unchanged.
				repalceAll(users);
			}else{
				ToastManager.getInstance().show(R.string.party_pservice_type_fail);
			}
		}
	}
	
	@Override
	protected void onSetFieldData(CustomField field) {
		super.onSetFieldData(field);
		// Preset choices are added to the plugin and the grid is redrawn so their checkboxes show
		// as selected.
		if(field.mPropertys.hasValue("choosed_items")){
			List<BaseUser> users = JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("choosed_items"), BaseUser.class);
			mChoosePlugin.addAllChoose(users);
			notifyDataSetChanged();
		}
	}
	
	@Override
	protected ListAdapter onCreateAadpter(SetBaseAdapter sbAdapter) {
		return new GridAdapterWrapper(sbAdapter, 
				3).setOnGridItemClickListener(this);
	}
	
	@Override
	protected SetBaseAdapter onCreateSetAdapter() {
		return new CheckItemAdapter();
	}
	
	@Override
	public boolean checkEmpty(InfoItemAdapter.InfoItem ii) {
		// The field counts as empty when the base check says so or when no option is chosen.
		return super.checkEmpty(ii) || mChoosePlugin.getChooseCount() <= 0;
	}
	@Override
	public void onBuildFillHttpValue(String fieldKey, DataContext dc,
			Propertys ps) {
		super.onBuildFillHttpValue(fieldKey, dc, ps);
		
		// isMultiChoose returns false here, so this branch always runs. For chosen ids 3 and 7 the
		// builder holds "3,7,", the trailing comma is removed, and "3,7" is stored; with nothing
		// chosen, no value is put.
		if(!isMultiChoose()){
			Collection<BaseUser> users = mChoosePlugin.getChooseItems();
			StringBuilder sb = new StringBuilder();
			for(BaseUser user : users){
				sb.append(user.getId());
				sb.append(",");
			}
			if(sb.length() > 0){
				sb.delete(sb.length() - 1, sb.length());
				ps.put(fieldKey, sb.toString());
			}
		}
	}
	
	@Override
	public boolean isNoItem(BaseUser o){
		// No option is ever treated as the "no item" entry.
		return false;
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper gridAdapter, View view,
			int position) {
		Object item = gridAdapter.getItem(position);
		if(item instanceof BaseUser){
			toggleChooseItem((BaseUser)item);
		}
	}
	
	public void toggleChooseItem(BaseUser user) {
		mChoosePlugin.toggleChooseItem(user);
		
		// Redraws the cells so each checkbox's selected state follows the plugin.
		notifyDataSetChanged();
	}
	
	public boolean isChoosed(BaseUser user){
		return mChoosePlugin.isChooseItem(user);
	}
	
	@Override
	protected void onSetGroupTitleView(CustomField pluginItem, int position,
			InfoItemAdapter.InfoItem ii, View view) {
		super.onSetGroupTitleView(pluginItem, position, ii, view);
		final SimpleViewHolder holder = SimpleViewHolder.get(view);
		holder.findView(R.id.bg).setBackgroundColor(WUtils.getColor(R.color.white));
		holder.findView(R.id.ivPlus).setVisibility(View.GONE);
		holder.findView(R.id.ivIcon).setVisibility(View.GONE);
		holder.findView(R.id.bottomline).setVisibility(View.GONE);
	}
	
	@Override
	public boolean isDepartSelectable(){
		return false;
	}
	
	@Override
	public boolean isMultiChoose(){
		return false;
	}
	
	/**
	 * Declared as an inner class so each cell can ask the enclosing field, through isChoosed,
	 * whether its option is chosen.
	 */
	private class CheckItemAdapter extends SetBaseAdapter<BaseUser>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.field_check_list_item);
			}
			
			BaseUser user = (BaseUser) getItem(position);
			final SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			holder.setText(R.id.tvText, user.name);
			
			// The checkbox shows its chosen state through the selected state, not a checked state.
			holder.findView(R.id.checkbox).setSelected(isChoosed(user));
			
			return convertView;
		}
	}
	
}
