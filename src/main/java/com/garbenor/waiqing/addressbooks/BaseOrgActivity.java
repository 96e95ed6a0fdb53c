package com.garbenor.waiqing.addressbooks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.UserDetailActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Organisation picker and browser (OrgActivity, the task assignment's ExOrgActivity, the patrol
 * filter's FilterOrgActivity). In choose mode a tap on a user returns it as the result, otherwise
 * it opens that user's detail page. Only user rows are chosen or opened, and department rows drill
 * down a level.
 */
public abstract class BaseOrgActivity extends BaseUserMultiLevelActivity{

	@Override
	protected void onOKBtnClick(View v){
		if(WUtils.isChoose(this)){
			// In choose mode, OK goes through the handler that knows about the "no one" row.
			// Otherwise the parent's OK behaviour is kept.
			handleChooseResultWithHandleNoItem();
		}else{
			super.onOKBtnClick(v);
		}
	}
	
	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser item) {
		if(item.isDept()){
			super.onItemClicked(adapter, item);
		}else{
			if(WUtils.isChoose(this)){
				if(WUtils.checkChooseUserFilter(this, item)){
					// Multi-choose only toggles the row. Single choose returns at once and closes
					// the activity.
					if(isMultiChoose()){
						toggleChooseItem(item);
					}else{
						Intent intent =new Intent();
						// The "no one" row sends an empty id and no attached object. A real user
						// sends its id and the item itself.
						if(isNoItem(item)){
							intent.putExtra("result", new DataContext("", item.getName()));
						}else{
							DataContext dc = new DataContext(item.getId(), item.getName());
							dc.object = item;
							intent.putExtra("result", dc);
						}
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}else{
				SystemUtils.launchIDActivity(this, UserDetailActivity.class, item.getId());
			}
		}
	}
}
