/*
 * Presents a grid-based choice list whose selection is tracked by a ChooseActivityPlugin that is
 * registered on the host activity when this layout is attached. The grid's items come from the
 * field's "choosed_items" property when the item is laid out. Tapping a cell toggles that entry in
 * the plugin and redraws, and each cell shows its checked state by asking the plugin. On submit,
 * onBuildFillHttpValue writes the chosen ids under the field's key as a comma-separated string,
 * and checkEmpty treats the field as empty until something is chosen.
 */
package com.garbenor.socialgov.casex.salvation;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper.OnGridItemClickListener;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldLayoutList;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutExtendPlugin;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutPlugin;
import com.garbenor.socialgov.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;
import com.garbenor.waiqing.ui.ChooseActivityPlugin.ChooseParamProvider;
import com.garbenor.waiqing.ui.SimpleViewHolder;

import java.util.Collection;

/**
* 复选框自定义表单
*/
public class CustomSalvationFieldLayoutListCheck extends CustomFieldLayoutList implements OnGridItemClickListener, ChooseParamProvider<BaseUser>, CustomFieldLayoutExtendPlugin{
	
	/**
	 * Holds the choice state; it is created in onAttachActivity, so every method that reads it
	 * depends on attachment having happened first.
	 */
	ChooseActivityPlugin<BaseUser> mChoosePlugin;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		// Registered, then told to take its choose parameters from this object, which answers
		// through isDepartSelectable, isMultiChoose and isNoItem.
		activity.registerPlugin(mChoosePlugin = new ChooseActivityPlugin<BaseUser>());
		mChoosePlugin.setChooseParamProvider(this);
	}

	@Override
	public void onLayoutInfoItem(CustomFieldLayoutPlugin plugin, InfoItem infoItem,
			CustomField cf) {
		// The property holds a JSON array of users that replaces the grid's whole item list, and
		// notifyDataSetChanged redraws the grid with it; without the property the list is left as
		// it is.
		if (cf.mPropertys.hasValue("choosed_items")) {
			repalceAll(JsonParseUtils.parseArrays(cf.mPropertys.getJSONArray("choosed_items"), BaseUser.class));
			notifyDataSetChanged();
		}
	}

	public class SalvationGridAdapterWrapper extends GridAdapterWrapper{

		public SalvationGridAdapterWrapper(ListAdapter adapter, int column) {
			super(adapter, column);
		}
		
		public View getView(int position,View convertView,ViewGroup container){
			View v = super.getView(position, convertView, container);
			// Every cell gets the same white list background after the base wrapper has built it.
			v.setBackgroundResource(R.drawable.gen_list_withe);
			return v;
		}
	}

	@Override
	protected ListAdapter onCreateAadpter(SetBaseAdapter setAdapter) {
		// Three columns; clicks on cells come back to onGridItemClicked.
		return new SalvationGridAdapterWrapper(setAdapter, 3).setOnGridItemClickListener(this);
	}

	@Override
	protected SetBaseAdapter onCreateSetAdapter() {
		return new CheckItemAdapter();
	}

	@Override
	public boolean checkEmpty(InfoItem item) {
		// The field is empty if the base check says so or if the plugin holds no chosen item.
		return super.checkEmpty(item) || mChoosePlugin.getChooseCount() <= 0;
	}

	@Override
	public void onBuildFillHttpValue(String key, DataContext findResult,
			Propertys pts) {
		super.onBuildFillHttpValue(key, findResult, pts);
		// isMultiChoose here always returns false, so this branch always runs. Each chosen id is
		// followed by a comma and the last comma is cut off, so ids "1" and "3" give "1,3". With
		// nothing chosen, the key keeps whatever the base call put there.
		if(isMultiChoose() == false){
			Collection<BaseUser> items = mChoosePlugin.getChooseItems();
			StringBuilder sb = new StringBuilder();
			for(BaseUser item : items){
				sb.append(item.getId()).append(",");
			}
			if(sb.length() > 0){
				pts.put(key, sb.substring(0, sb.length() - 1).toString());
			}
		}
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper adapter, View v, int position) {
		Object obj = adapter.getItem(position);
		// Cells whose item is not a BaseUser are ignored.
		if(obj instanceof BaseUser){
			toggleChooseItem((BaseUser) obj);
		}
	}
	
	public void toggleChooseItem(BaseUser item){
		mChoosePlugin.toggleChooseItem(item);
		// Redraw so every cell re-reads its checked state from the plugin.
		notifyDataSetChanged();
	}
	
	public boolean isChoosed(BaseUser item){
		return mChoosePlugin.isChooseItem(item);
	}
	
	private class CheckItemAdapter extends SetBaseAdapter<BaseUser>{

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.field_check_list_item);
			}
			
			BaseUser item = (BaseUser) getItem(position);
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			holder.setText(R.id.tvText, item.name);
			// Checked state is never stored on the item; it is read from the plugin on each bind.
			holder.findView(R.id.checkbox).setSelected(isChoosed(item));
			return convertView;
		}
		
	}

	@Override
	protected void onSetGroupTitleView(CustomField cf, int index,
			InfoItem infoItem, View v) {
		super.onSetGroupTitleView(cf, index, infoItem, v);
		SimpleViewHolder holder = SimpleViewHolder.get(v);
		// A field with no name hides its group title entirely; otherwise the title is shown on a
		// white background with the plus icon, leading icon and bottom line hidden.
		if(TextUtils.isEmpty(infoItem.mName)){
			v.setVisibility(View.GONE);
		}else{
			v.setVisibility(View.VISIBLE);
			holder.findView(R.id.bg).setBackgroundResource(R.drawable.gen_list_withe);
			holder.findView(R.id.ivPlus).setVisibility(View.GONE);
			holder.findView(R.id.ivIcon).setVisibility(View.GONE);
			holder.findView(R.id.bottomline).setVisibility(View.GONE);
		}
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

}
