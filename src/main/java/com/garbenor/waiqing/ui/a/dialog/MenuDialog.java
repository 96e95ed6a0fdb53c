/*
 * Bottom-anchored menu dialog that lists Menu items in a ListView, using an adapter created while
 * the base constructor sets the content view. Items are added, removed or replaced through that
 * adapter, which can also hold a selected menu id. A click on an item dismisses the dialog and
 * hands the Menu to the optional OnMenuClickListener. The only button is cancel, which just
 * dismisses.
 */
package com.garbenor.waiqing.ui.a.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

import java.util.Collection;

public class MenuDialog extends BaseDialog implements OnItemClickListener{
	
	ListView mListView;
	OnMenuClickListener mListener;
	MenuAdapter mMenuAdapter;
	
	public MenuDialog(Context context) {
		super(context);
	}
	public MenuDialog(Context context,Intent intent) {
		super(context, intent);
	}
	
	public MenuDialog setOnMenuClickListener(OnMenuClickListener listener){
		mListener = listener;
		return this;
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.common_dialog_menu);
		mListView = (ListView)findViewById(R.id.lv);
		// This runs inside the base constructor, so mMenuAdapter exists before any addMenu call.
		// The value survives because these fields have no initializers.
		mListView.setAdapter(mMenuAdapter = onCreateAdapter());
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.common_menu_dialog_list_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(getContext().getResources().getDrawable(R.drawable.common_menu_dialog_divider));
	}
	
	/**
	 * Hook for subclasses to supply their own MenuAdapter, for example one that overrides
	 * onUpdateUI.
	 */
	protected MenuAdapter onCreateAdapter(){
		return new MenuAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(R.style.dialog_bottom_anim);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected View onCreateBtnOK() {
		// There is no OK button, so onClick only maps the cancel view; list rows go through
		// onItemClick instead.
		return null;
	}

	@Override
	protected View onCreateBtnCancel() {
		return findViewById(R.id.btnCancel);
	}

	@Override
	protected void onBtnCancleClicked(View v) {
		super.onBtnCancleClicked(v);
		dismiss();
	}
	
	public MenuDialog addMenu(Menu m){
		mMenuAdapter.addItem(m);
		return this;
	}
	
	public void removeMenu(Menu m) {
		mMenuAdapter.removeItem(m);
	}
	
	public MenuDialog replaceAll(Collection<Menu> ms){
		mMenuAdapter.replaceAll(ms);
		return this;
	}
	
	public void setSelectedMenu(int menuId){
		mMenuAdapter.setSelectedMenu(menuId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismissing comes before the item lookup, so the dialog closes even when the item is null
		// or not a Menu.
		dismiss();
		Object obj = parent.getItemAtPosition(position);
		if(obj == null){
			return;
		}
		if(obj instanceof Menu){
			Menu menu = (Menu)obj;
			if(mListener != null){
				mListener.onMenuClicked(this, menu);
			}
		}
	}

	protected static class MenuAdapter extends SetBaseAdapter<Menu>{
		
		int mSelectMenuId;
		
		/**
		 * Stores the id and has the list rebind its visible rows.
		 */
		public void setSelectedMenu(int menuId){
			mSelectMenuId = menuId;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is only inflated when the list has none to recycle.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.common_dialog_menu_item);
			}
			
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			// A failure while binding one row is printed and the row is still returned, so one bad
			// item doesn't stop the list from drawing.
			try{
				onUpdateUI(convertView, holder, position);
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}

		protected void onUpdateUI(View convertView, SimpleViewHolder holder, int position){
			Menu menu = (Menu)getItem(position);
			Context context = convertView.getContext();
			TextView tv = (TextView)holder.findView(R.id.tvText);
			tv.setText(menu.getText());
			int resId = menu.getTextAppearance();
			// A text appearance of 0 means the menu set none, so the default menu style is used.
			if(resId == 0){
				resId = R.style.dialog_menu_default;
			}
			tv.setTextAppearance(context, resId);
		}
	}
	
	
}
