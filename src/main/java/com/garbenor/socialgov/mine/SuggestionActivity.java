/*
 * Feedback form. onCreate registers a SimpleRunner for the feedback endpoint path, builds an
 * EditText into the base layout's content frame, and wires a title-bar submit button that pushes
 * the trimmed text as a content parameter. onEventRunEnd closes the screen after a successful run
 * of that same event code, so the registration, the push and the check must all use SuggestionUrl.
 */
package com.garbenor.socialgov.mine;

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
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.SimpleWebViewActivity;
import com.garbenor.waiqing.utils.WUtils;

public class SuggestionActivity extends BaseActivity{
	
	private static final String SuggestionUrl = "/basicData/feedback/edit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering the runner and listening on the same code lets pushEvent run the request and
		// report back through onEventRunEnd.
		mEventManager.registerEventRunner(SuggestionUrl, new SimpleRunner(SuggestionUrl));
		addAndManageEventListener(SuggestionUrl);
		FrameLayout flLayout = (FrameLayout) findViewById(R.id.content_view); 
		flLayout.setBackgroundColor(WUtils.getColor(R.color.bg_gray));
		
		final EditText editText = new EditText(this);
		editText.setHint(R.string.suggestion_feedback_hint);
		editText.setBackgroundColor(Color.WHITE);
		editText.setGravity(Gravity.TOP);
		editText.setTextColor(WUtils.getColor(R.color.gray_313131));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		flLayout.addView(editText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(200), Gravity.TOP));
		editText.requestFocus();
		addTextButtonInTitleRight(R.string.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of the trim, input of only spaces or newlines counts as empty and shows
				// the hint toast instead of being sent.
				String content = editText.getText().toString().trim();
				if(TextUtils.isEmpty(content)){
					ToastManager.getInstance().show(R.string.suggestion_feedback_empty_toast);
				}else{
					WUtils.hideInputSoft(SuggestionActivity.this);
					pushEvent(SuggestionUrl, new ParamBuilder("content", content).build());
				}
			}
		});
		
		findViewById(com.garbenor.tlib.R.id.tvAskedQuestions).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://portal.example:81/wq/app/notice/app/info?id=2907&uid=9";
				SimpleWebViewActivity.launch(SuggestionActivity.this, url);
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes, such as on the gray area below the 200dp box, hide
		// the soft keyboard.
		WUtils.hideInputSoft(this);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// activity_base supplies the content_view frame that onCreate looks up and fills.
		ba.mActivityLayoutId = R.layout.activity_base;
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.suggestion_and_feedback;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// A failed run leaves the screen open with the typed text intact.
		if(event.isSuccess() && event.isEventCode(SuggestionUrl)){
			ToastManager.getInstance().show("提交成功");
			finish();
		}
	}
}
