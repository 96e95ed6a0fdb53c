/*
 * Marks each bound TextView whose draft-group id has saved drafts by putting the draft label in
 * front of its text. A background query of the draft-group table supplies the answer. The plugin
 * keeps a two-way map between views and ids, plus each id's text as it was before labelling. When
 * a Notify_DraftGroupChanged event arrives, it resets the cached answer and redraws the view still
 * showing that group.
 */
package com.garbenor.waiqing.ui.a.draft;

import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.garbenor.common.valueloader.AdapterViewValueLoader;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.db.XDB;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.apache.commons.collections4.bidimap.DualHashBidiMap;

public class DraftGroupValueLoaderActivityPlugin extends AdapterViewValueLoader<TextView,String, Boolean> implements BaseActivity.ActivityEventHandler{
	
	private BaseActivity mActivity;
	private String mDraftGroupTableName;
	/**
	 * putHolder first removes any earlier view bound to the same id, so each id points at one view
	 * and the event handler finds the current one.
	 */
	private DualHashBidiMap<TextView, String> mMapViewToId = new DualHashBidiMap<TextView, String>();
	/**
	 * Entries are added on every view update and never removed here.
	 */
	private HashMap<String, CharSequence> mMapIdToOldText = new HashMap<String, CharSequence>();
	
	public DraftGroupValueLoaderActivityPlugin(BaseActivity activity,String table){
		mActivity = activity;
		mDraftGroupTableName = table;
		// Registered in the constructor, so change events are handled for as long as the activity
		// keeps this handler.
		mActivity.registerActivityEventHandlerEx(WQEventCode.Notify_DraftGroupChanged, this);
	}
	
	@Override
	protected Boolean doInBackground(String param) {
		// escape single quotes so the id cannot break out of the SQL literal
		String escaped = param == null ? null : param.replace("'", "''");
		Cursor c = XDB.getInstance().readCursor(new XDB.ReadConfig(mDraftGroupTableName)
		.setWhere("id='"+escaped+"'"));
		if(c != null){
			try{
				// True when at least one row has this id; a null cursor falls through to false.
				return c.getCount() > 0;
			}finally{
				c.close();
			}
		}
		return false;
	}
	
	@Override
	public void onUpdateView(TextView v, String param, Boolean result) {
		CharSequence oldText = v.getText();
		// When onHandleEventEnd calls this, it has already restored the unlabelled text, so the
		// saved text holds no label.
		mMapIdToOldText.put(param, oldText);
		if(result){
			SpannableStringBuilder ssb = WUtils.buildDraftShowString();
			ssb.append(oldText);
			v.setText(ssb);
		}
	}
	
	@Override
	protected void putHolder(TextView view, String param) {
		super.putHolder(view, param);
		// Drops the view previously bound to this id before binding the new one.
		mMapViewToId.removeValue(param);
		mMapViewToId.put(view, param);
	}
	
	@Override
	protected void removeHolder(TextView view) {
		super.removeHolder(view);
		mMapViewToId.remove(view);
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.getEventCode() == WQEventCode.Notify_DraftGroupChanged){
			DraftGroup draftgroup = event.findParam(DraftGroup.class);
			if(draftgroup != null){
				String draftgroupid = draftgroup.getId();
				// The stale answer is dropped even when no view shows this id, so the next load
				// queries again.
				removeCache(draftgroupid);
				TextView v = mMapViewToId.getKey(draftgroupid);
				if(v != null){
					// The count in the event decides without touching the database, e.g. count 0
					// gives false and the view ends up with its plain text.
					boolean hasDraft = draftgroup.getDraftCount() > 0;
					addCache(draftgroupid, hasDraft);
					CharSequence oldText = mMapIdToOldText.get(draftgroupid);
					if(oldText != null){
						// Restoring first keeps the label from being added a second time.
						v.setText(oldText);
						onUpdateView(v, draftgroupid, hasDraft);
					}
				}
			}
		}
	}

}
