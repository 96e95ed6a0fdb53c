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
		// Department rows open a level down in every mode.
		if(item.isDept()){
			super.onItemClicked(adapter, item);
		}else{
			if(WUtils.isChoose(this)){
				// In choose mode, a user the choose filter rejects is ignored.
				if(WUtils.checkChooseUserFilter(this, item)){
					// Multi-choose only toggles the row. Single choose returns at once and closes
					// the activity.
					if(isMultiChoose()){
						toggleChooseItem(item);
					}else{
						// The "no one" row passes a null object, so finishWithChoice sends an
						// empty id.
						finishWithChoice(item.getId(), item.getName(), isNoItem(item) ? null : item);
					}
				}
			}else{
				SystemUtils.launchIDActivity(this, UserDetailActivity.class, item.getId());
			}
		}
	}
	
	/**
	 * Returns the chosen row as the result and closes. The "no one" row comes without an object and
	 * sends an empty id; a real row sends its id and the object itself.
	 */
	protected void finishWithChoice(String id, String name, Object object){
		// The caller reads the choice as a DataContext under "result".
		setResult(Activity.RESULT_OK, new Intent().putExtra("result", new DataContext(object == null ? "" : id, name, object)));
		finish();
	}
}
