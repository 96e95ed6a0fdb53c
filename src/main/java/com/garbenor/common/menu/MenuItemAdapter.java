/*
 * List adapter that shows each Menu's text in a row layout and adds one footer row after the last
 * menu. Positions below the menu count get view type 0 and the menu row, and the one position past
 * them gets type 1 and the footer layout. For example, with 3 menus getCount returns 4, and
 * position 3 is the footer.
 */
package com.garbenor.common.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.library.R;

public class MenuItemAdapter extends SetBaseAdapter<Menu> {
	
    private Context mContext;

    public MenuItemAdapter(Context context) {
        mContext = context;
    }
    
	@Override
	public int getItemViewType(int position) {
		if(mListObject.size() > position){
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		if(mListObject.size() > position){
	        if(convertView == null){
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.xlibrary_menuitem, null);
	        }
	        TextView tv = (TextView)convertView.findViewById(R.id.tv);
	        // Only the text is bound here; the Menu's icon, colour and text appearance are not
	        // applied.
	        tv.setText(((Menu)getItem(position)).getText());
		}else{
			if(convertView == null){
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.xlibrary_menuitem_footer, null);
			}
		}
        return convertView;		
	}

	@Override
	public void addItem(int position,Menu m) {
		mListObject.add(position,m);
	}
	
	public void removeItem(int id){
		for(Menu m : mListObject){
			// Removes only the first menu with a matching id, and the break stops iteration right
			// after changing the list.
			if(m.getId() == id){
				mListObject.remove(m);
				break;
			}
		}
	}
	
	public Menu getMenuItem(int id){
		Menu menu = null;
		for(Menu m : mListObject){
			if(m.getId() == id){
				menu = m;
				break;
			}
		}
		return menu;
	}
}
