/*
 * Lets the user re-accept a trashed case by entering a remark and posting it to
 * "/task/operation/trash" with op_type "1". onCreate registers a SimpleRunner for that event code
 * and listens for it. It builds the remark EditText in code inside the base layout's content frame
 * and adds a submit button to the title bar. The submit handler rejects an empty remark with a
 * toast; otherwise it hides the keyboard and pushes the event with the case id from the intent
 * extra "id". onEventRunEnd shows a success toast and closes the screen only when that event
 * succeeds.
 */
package com.garbenor.socialgov.casex.book;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.Map;

public class CaseBookAgainAcceptActivity extends BaseActivity{

	private String mCaseId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CaseBookDetailActivity sets this extra when it opens this screen; it is sent back
		// unchanged as the request's "id".
		mCaseId = getIntent().getStringExtra("id");
		// The runner is registered and listened to under the same code that the submit handler
		// pushes, so the result comes back through onEventRunEnd.
		mEventManager.registerEventRunner("/task/operation/trash", new SimpleRunner("/task/operation/trash"));
		addAndManageEventListener("/task/operation/trash");
		
		FrameLayout contentView = (FrameLayout)findViewById(R.id.content_view);
		contentView.setBackgroundColor(WUtils.getColor(R.color.bg_gray));
		
		final EditText et = new EditText(this);
		et.setHint(R.string.remark);
		et.setBackgroundColor(Color.WHITE);
		et.setGravity(Gravity.TOP);
		et.setTextColor(WUtils.getColor(R.color.gray_313131));
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = SystemUtils.dipToPixel(this, 10);
		et.setPadding(padding, padding, padding, padding);
		contentView.addView(et, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				WUtils.dipToPixel(200),Gravity.TOP));
		et.requestFocus();
		
		View btn = addTextButtonInTitleRight(R.string.submit);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String remark = et.getText().toString().trim();
				// The remark is trimmed first, so a remark of only spaces counts as empty and is
				// not sent.
				if(TextUtils.isEmpty(remark)){
					ToastManager.getInstance().show(R.string.case_remark_empty_toast);
				}else{
					WUtils.hideInputSoft(CaseBookAgainAcceptActivity.this);
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", mCaseId);
					map.put("op_type", "1");
					map.put("remark", remark);
					pushEvent("/task/operation/trash", map);
				}
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes reaches the activity and dismisses the keyboard, for
		// example a tap on the gray area below the 200dp field.
		WUtils.hideInputSoft(this);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// This layout has to contain R.id.content_view, because onCreate looks that view up and
		// casts it to a FrameLayout.
		baseAttribute.mActivityLayoutId = R.layout.activity_base;
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.case_book_again_accept;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// On failure the screen stays open with the remark kept, so the user can submit again.
		if(event.isSuccess()){
			if(event.isEventCode("/task/operation/trash")){
				ToastManager.getInstance().show("提交成功");
				finish();
			}
		}
	}
}
