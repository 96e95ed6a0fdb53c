/*
 * Shows a form field as a three-column grid of help types loaded from
 * "/notice/helpVisit/typeList", where tapping a cell toggles its selection. The
 * ChooseActivityPlugin holds the selection, which the grid cells, the empty check and the
 * submitted value all read. onAttachActivity must run first, because it creates the plugin and
 * registers the list runner that onLayoutInfoItem later triggers. When the list arrives,
 * onActivityEventEnd fills the grid and, in fill mode with nothing chosen, preselects the first
 * entry. The chosen ids go into the submitted properties as one comma-joined string.
 */
package com.garbenor.socialgov.reform.help;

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
	implements GridAdapterWrapper.OnGridItemClickListener, ChooseActivityPlugin.ChooseParamProvider<BaseUser>,
		BaseActivity.OnActivityEventEndPlugin,InfoItemActivity.CustomFieldLayoutExtendPlugin{

	/**
	 * Holds the current selection; every method below dereferences it, so it is only usable after
	 * onAttachActivity has run.
	 */
	ChooseActivityPlugin<BaseUser> mChoosePlugin;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity)
	{
		super.onAttachActivity(activity);
		// The plugin is registered with the activity and given this object as its parameter
		// provider, so the isMultiChoose, isDepartSelectable and isNoItem answers below drive its
		// behaviour.
		activity.registerPlugin(mChoosePlugin = new ChooseActivityPlugin<BaseUser>());
		mChoosePlugin.setChooseParamProvider(this);		
		AndroidEventManager.getInstance().registerEventRunner("/notice/helpVisit/typeList", new SimpleGetListRunner("/notice/helpVisit/typeList", BaseUser.class));
	}
	
	@Override
	public void onLayoutInfoItem(InfoItemActivity.CustomFieldLayoutPlugin plugin,InfoItemAdapter.InfoItem infoItem, CustomField field) {
		// The request shows no progress UI; its result comes back through onActivityEventEnd
		// rather than here.
		getActivity().pushEventNoProgress("/notice/helpVisit/typeList");
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		if(event.isEventCode("/notice/helpVisit/typeList")){
			if(event.isSuccess()){
				// The returned List is used unchecked as BaseUser items, relying on the runner
				// registered with BaseUser.class.
				List<BaseUser> buList = event.findReturnParam(List.class);
				this.repalceAll(buList);
				// Runs after the grid is filled, so the preselected first item is already one of
				// the shown cells.
				checkDefaultChoose(buList);
			}else{
				ToastManager.getInstance().show(R.string.reform_help_type_fail);
			}
		}
	}
    
    private void checkDefaultChoose(List<BaseUser> buList){
    	// Preselects only in fill mode, only when nothing is chosen yet and only for a non-null
    	// list. An empty list chooses nothing, and any exception while adding is printed and
    	// swallowed.
    	if(getActivity().isFill() && mChoosePlugin.getChooseCount() <= 0 && buList != null){
    		try {
    			if(!buList.isEmpty()){
    				addChoose(WUtils.getFirstItem(buList));
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
	@Override
	protected void onSetFieldData(CustomField field) {
		super.onSetFieldData(field);
		// Restores a saved selection from the "choosed_items" JSON array; removing all choices
		// first makes it a replacement rather than an append.
		if(field.mPropertys.hasValue("choosed_items")){
			List<BaseUser> items = JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("choosed_items"), BaseUser.class);
			mChoosePlugin.removeAllChoose();
			mChoosePlugin.addAllChoose(items);
			notifyDataSetChanged();
		} 
	}
	public void addChoose(BaseUser user){
		mChoosePlugin.addChooseItem(user);
		notifyDataSetChanged();
	}
	
	@Override
	protected ListAdapter onCreateAadpter(SetBaseAdapter setAdapter) {
		// Wraps the item adapter into rows of 3 cells and routes cell taps to onGridItemClicked.
		return new GridAdapterWrapper(setAdapter, 3).
				setOnGridItemClickListener(this);
	}
	
	@Override
	protected SetBaseAdapter onCreateSetAdapter() {
		return new CheckItemAdapter();
	}
	
	@Override
	public boolean isDepartSelectable() {
		return false;
	}
	@Override
	public boolean isMultiChoose() {
		return false;
	}
	@Override
	public boolean isNoItem(BaseUser item) {
		return false;
	}
	@Override
	public boolean checkEmpty(InfoItemAdapter.InfoItem infoItem){
		// Counts as empty if the base check says so or if no item is chosen.
		return super.checkEmpty(infoItem) || mChoosePlugin.getChooseCount() <= 0;
	}
	@Override
	public void onBuildFillHttpValue(String fieldId,DataContext dataContext,Propertys propertys) {
		super.onBuildFillHttpValue(fieldId, dataContext, propertys);
		// isMultiChoose returns false in this class, so this block always runs. For chosen ids 3
		// and 7 the builder holds "3,7," and the trailing comma is cut, giving "3,7". With nothing
		// chosen, no value is put.
		if(isMultiChoose() == false){
			Collection<BaseUser> usesCollection = mChoosePlugin.getChooseItems();
			StringBuilder sb = new StringBuilder();
			for(BaseUser item : usesCollection){
				sb.append(item.getId());sb.append(",");
			}
			if(sb.length() > 0){
				propertys.put(fieldId, sb.substring(0,sb.length() - 1).toString());
			}
		} 
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper adapterWrapper,View v, int realPosition) {
		Object item = adapterWrapper.getItem(realPosition);
		// Cells whose item is not a BaseUser are ignored.
		if(item instanceof BaseUser){
			toggleChooseItem((BaseUser)item);
		}
	}
	
	public void toggleChooseItem(BaseUser user){
		mChoosePlugin.toggleChooseItem(user);
		// Redraws the cells so each checkbox's selected state follows the new selection.
		notifyDataSetChanged();
	}
	
	public boolean isChoosed(BaseUser user){
		return mChoosePlugin.isChooseItem(user);
	}
	
	@Override
	protected void onSetGroupTitleView(CustomField field, int position,InfoItemAdapter.InfoItem item, View view) {
		super.onSetGroupTitleView(field, position, item, view);
		SimpleViewHolder svh = SimpleViewHolder.get(view);
		// Restyles the group title row: white background, with the plus icon, icon and bottom line
		// hidden.
		svh.findView(R.id.bg).setBackgroundColor(WUtils.getColor(R.color.white));
		svh.findView(R.id.ivPlus).setVisibility(View.GONE);
		svh.findView(R.id.ivIcon).setVisibility(View.GONE);
		svh.findView(R.id.bottomline).setVisibility(View.GONE);
	}
	
	/**
	 * Reuses the recycled row when one is given and shows the user's name. The checkbox's selected
	 * state mirrors the outer field's current selection.
	 */
	private class CheckItemAdapter extends SetBaseAdapter<BaseUser>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.field_check_list_item);
			}
			BaseUser user = (BaseUser) getItem(position);
			SimpleViewHolder svh = SimpleViewHolder.get(convertView);
			svh.setText(R.id.tvText, user.name);
			svh.findView(R.id.checkbox)
				.setSelected(CustomFieldLayoutListCheck.this.isChoosed(user));
			return convertView;
		}
	}
}
