/*
 * Builds a screen's filter options from WUtils.getViewType. Type 3 gives only the "me" option, and
 * every other type adds "me" after any option picked for that type. For example, type 2 gives a
 * leader SubordinateAndMe then Me, a non-leader Subordinate named "all" then Me, and type 7 gives
 * only Me.
 */
package com.garbenor.waiqing.xunfang.ui;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.filteritem.LookType;
import com.garbenor.waiqing.ui.a.filteritem.LookTypeGenerator;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

public class XFLookTypeGenerator implements LookTypeGenerator{

	@Override
	public List<LookType> onCreateLookTypes(BaseActivity baseActivity) {
		int viewType = WUtils.getViewType(baseActivity);
		List<LookType> list = new ArrayList<LookType>();
		if(viewType == 3){
			list.add(new LookType.MeLookType());
		}else{
			// Types 1, 4, 5 and 6 each add the same "all" option. Any type not listed adds nothing
			// here.
			switch (viewType) {
			case 1:
				list.add(new LookType.AllLookType().setName(WUtils.getString(R.string.all)));
				break;
				
			case 2:
				if(WQApplication.isLeader()){
					list.add(new LookType.SubordinateAndMeLookType());
				}else{
					list.add(new LookType.SubordinateLookType().setName(WUtils.getString(R.string.all)));
				}
				break;

			case 4:
				list.add(new LookType.AllLookType().setName(WUtils.getString(R.string.all)));
				break;
			case 5:
				list.add(new LookType.AllLookType().setName(WUtils.getString(R.string.all)));
				break;
			case 6:
				list.add(new LookType.AllLookType().setName(WUtils.getString(R.string.all)));
				break;
			}
			list.add(new LookType.MeLookType());
		}
		return list;
	}

}
