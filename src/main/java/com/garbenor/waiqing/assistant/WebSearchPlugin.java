/*
 * Connects a search box, a clean icon and a close icon in a WebViewActivity's layout to a
 * JavaScript function in the page's WebView. onAttachActivity must run first, because it looks up
 * the views that every other method uses. A search action sends the trimmed text into the page.
 * When the box becomes empty, the page gets an empty query instead. While the box holds text, the
 * clean icon replaces the logo.
 */
package com.garbenor.waiqing.assistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garbenor.assistant.R;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.activity.WebViewActivity;

public class WebSearchPlugin extends ActivityPlugin<WebViewActivity> implements TextWatcher
	,OnClickListener{

	/**
	 * String resource id given to setHint(int), so it must name a string resource rather than hold
	 * text.
	 */
	private int tip;
	
	private WebView mWebView;
	private EditText input;
	private ImageView clean;
	private ImageView close;
	private ImageView logo;
	
	public WebSearchPlugin(int hint){
		tip = hint;
	}
	@SuppressLint("NewApi")
	@Override
	protected void onAttachActivity(WebViewActivity activity) {
		super.onAttachActivity(activity);
		// These fields stay null until the activity is attached, so the listeners and cleanEdit
		// rely on this lookup having run.
		mWebView=(WebView)activity.findViewById(R.id.wb);
		input=(EditText)activity.findViewById(R.id.input);
		clean=(ImageView)activity.findViewById(R.id.clean);
		close=(ImageView)activity.findViewById(R.id.close);
		logo=(ImageView)activity.findViewById(R.id.logo);
		clean.setOnClickListener(this);
		close.setOnClickListener(this);
		input.addTextChangedListener(this);
		// Starts hidden because the box starts empty; afterTextChanged toggles it against the logo
		// from then on.
		clean.setVisibility(View.GONE);
		
		activity.registerEditTextForClickOutSideHideIMM(input);
		activity.registerEditTextForClickOutSideHideIMM(clean);
		
		// Keeps the keyboard closed when the screen opens and resizes the window when the keyboard
		// appears.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
													WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		input.setSingleLine();
		input.setHint(tip);
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		input.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any editor action reaches this listener, not only search. Text that is blank
				// after trimming skips the search but still closes the keyboard, and returning
				// true consumes the action.
				String str = input.getText().toString().trim();
				if(str.length()>0){
					startSearch(str);
				}
				((InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
				return true;
			}
		});
	}
	private void startSearch(String str){
		// escape the text so it stays inside the quoted JavaScript string argument
		String arg = str.replace("\\", "\\\\").replace("'", "\\'");
		// evaluateJavascript exists only from API 19; older devices run the call as a javascript:
		// URL. For input It's, the page receives callback_client_full_text_search('It\'s').
		if (Build.VERSION.SDK_INT < 19) {
			mWebView.loadUrl("javascript:callback_client_full_text_search('"+arg+"')");
		} else {
			mWebView.evaluateJavascript("javascript:callback_client_full_text_search('"+arg+"')", new ValueCallback<String>() {
     	            // The script's return value is ignored.
     	            @Override
     	            public void onReceiveValue(String value) {
     	            }
     	        });
		}
	}
	@Override
	public void onClick(View v) {
		if(clean==v){
			// Clearing the text fires afterTextChanged, which hides this icon and sends an empty
			// query.
			input.getEditableText().clear();
			((InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
		}else if(close==v){
			mActivity.finish();
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only text counts as empty, so typing two spaces also resets the page's
		// search.
		String str = input.getText().toString().trim();
		if(str.length()>0){
			clean.setVisibility(View.VISIBLE);
			logo.setVisibility(View.GONE);
		}else{
			clean.setVisibility(View.GONE);
			logo.setVisibility(View.VISIBLE);
			startSearch("");
		}
	}
	/**
	 * Goes through afterTextChanged like the clean icon, so the page also receives an empty query.
	 */
	public void cleanEdit(){
		input.getEditableText().clear();
	}
}
