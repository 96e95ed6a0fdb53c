/*
 * Keeps a pull-to-refresh draft list's adapter in step with draft events, and asks for
 * confirmation before deleting simple drafts. Notify_AddDraft carries an item that is updated or
 * inserted into the adapter. Notify_DeleteDraft carries an id that is removed from it.
 */
package com.garbenor.waiqing.ui.a.draft;

import android.content.DialogInterface;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

public class DraftListActivityPlugin extends ActivityPlugin<PullToRefreshActivity> implements BaseActivity.ActivityEventHandler,
																							ListItemActivity.DeleteDataPlugin{
	
	private SetBaseAdapter mDraftAdapter;
	
	public DraftListActivityPlugin(SetBaseAdapter adapter){
		mDraftAdapter = adapter;
	}
	
	@Override
	protected void onAttachActivity(PullToRefreshActivity activity) {
		super.onAttachActivity(activity);
		
		// Registration happens on attach, so events posted before the plugin is attached are not
		// seen.
		activity.registerActivityEventHandlerEx(WQEventCode.Notify_AddDraft, this);
		activity.registerActivityEventHandlerEx(WQEventCode.Notify_DeleteDraft, this);
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		int eventcode = event.getEventCode();
		// With no adapter, every event is ignored.
		if(mDraftAdapter == null){
			return;
		}
		
		if(eventcode == WQEventCode.Notify_AddDraft){
			Object obj = event.getParamAtIndex(0);
			if(obj == null){
				return;
			}
			// Finds the element type from the adapter's generic superclass; when it resolves,
			// items of other types are skipped, and when it is null any object is accepted.
			Class<?> cls = SystemUtils.getSingleGenericClass(mDraftAdapter.getClass(), SetBaseAdapter.class);
			if(cls != null){
				if(cls.isInstance(obj) == false){
					return;
				}
			}
			
			mDraftAdapter.updateOrInsertItem(0, obj);
			
		}else if(eventcode == WQEventCode.Notify_DeleteDraft){
			// The id is the first String parameter, which is what DraftSimpleHandler.deleteDraft
			// posts.
			mDraftAdapter.removeItemById(event.findParam(String.class));
		}
	}

	@Override
	public boolean onDeleteData(IDObject object) {
		if(object instanceof BaseItem){
			final BaseItem bi = (BaseItem) object;
			if(bi.isDraft()){
				// Only drafts flagged draft_simple = "1" are handled here; DraftSimpleHandler sets
				// that flag on save and on read.
				if("1".equals(bi.mPropertys.getStringValue("draft_simple"))){
					WUtils.showDeleteDraftDialog(mActivity, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								// The handler comes from the function configuration of the
								// activity's current fun id.
								FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity))
									.createDraftHandler().deleteDraft(bi.getClass(), bi.getId());
							}
						}
					});
					// Returns true at once; the delete itself runs only after the positive button,
					// and the row leaves the list later through Notify_DeleteDraft.
					return true;
				}
			}
		}
		return false;
	}
	
}
