/*
 * Edits the explanation for one check-in record and submits it. launch passes the record id, its
 * current text as a prefill, and the record itself. The submit button in the title bar pushes the
 * explain event with the id, the trimmed text and the record, in that order, and FillRunner posts
 * the first two to the server. CheckInRecordDetailActivity listens for the same event code to
 * refresh its row.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.daka.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.editactivity.EditActivity;
import com.garbenor.waiqing.ui.ViewEnableTextWatcher;

public class CheckInRecordExplainActivity extends EditActivity {
	
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mId = getIntent().getStringExtra("id");
		View submitButton = addTextButtonInTitleRight(R.string.submit);
		// Added before setText, so the watcher also runs for the prefilled text.
		mEditText.addTextChangedListener(new ViewEnableTextWatcher(submitButton));
		mEditText.setText(getIntent().getStringExtra("def"));
		
		mEventManager.registerEventRunner("/attendance/attendance/explain", new FillRunner());
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = null;
		baseAttribute.mTitleTextStringId = R.string.explain;
	}

	public static void launch(Activity activity,CheckInRecord record){
		Intent it = new Intent(activity, CheckInRecordExplainActivity.class);
		it.putExtra("id", record.getId());
		it.putExtra("def", record.explain);
		it.putExtra("record", record);
		activity.startActivity(it);
	}
	
	@Override
	public void onBackPressed() {
		// Leaving with text typed asks for confirmation, and only the positive button finishes.
		if(TextUtils.isEmpty(mEditText.getText().toString())){
			super.onBackPressed();
		}else{
			showYesNoDialog(R.string.yes, R.string.no, R.string.dialog_cancel_fill_msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						finish();
					}
				}
			});
		}
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		String text = SystemUtils.getTrimText(mEditText);
		// Parameter order matters: FillRunner reads the id at index 0 and the text at index 1, and
		// finds the record by its type.
		pushEventSuccessFinish("/attendance/attendance/explain", R.string.toast_fill_success, mId,text
				,getIntent().getSerializableExtra("record"));
	}

	private static class FillRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			String id = (String) event.getParamAtIndex(0);
			String explain = (String) event.getParamAtIndex(1);
			CheckInRecord record = event.findParam(CheckInRecord.class);
			
			RequestParams params = new RequestParams();
			params.add("id", id);
			params.add("explain", explain);
			doPost(event, "/attendance/attendance/explain", params);
			// The record is changed only after doPost returns, then returned so that event
			// listeners receive the updated record.
			record.explain = explain;
			event.addReturnParam(record);
			event.setSuccess(true);
		}
		
	}
}
