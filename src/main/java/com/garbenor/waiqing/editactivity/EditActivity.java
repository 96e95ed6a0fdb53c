package com.garbenor.waiqing.editactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garbenor.common.EmojiInputFilter;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQScreen;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Edit screen that hands the entered text back to the caller as a DataContext result. Every exit
 * path goes through finish(), so a result is always set.
 */
public class EditActivity extends BaseActivity implements WQScreen.OfflineKeepTitle{
	
	public static final String Extra_LengthLimit = "lengthlimit";
	
	protected TabButtonAdapter mTabAdapter;
	
	protected EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTabAdapter = WUtils.initBottomTabUI(this);

		mEditText = findViewById(R.id.et);
		mIsEditTextClickOutSideSwallowTouch = false;
		registerEditTextForClickOutSideHideIMM(mEditText);
		registerEditTextForClickOutSideHideIMM(findViewById(R.id.hlv));

		// The "data" extra is optional. Without it the field starts empty.
		DataContext dc = (DataContext) getIntent().getSerializableExtra("data");
		if (dc != null) {
			mEditText.setText(dc.showString);
		}
		WUtils.setSoftInputVisibleAndResize(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs in onPostCreate, after onCreate has filled in the text, so the cursor lands at the
		// end of the prefilled value.
		mEditText.setSelection(mEditText.getText().length());
		SystemUtils.addEditTextInputFilter(mEditText, new EmojiInputFilter());
		// A missing extra or any value of 0 or below adds no length filter.
		int lengthlimit = getIntent().getIntExtra(Extra_LengthLimit, 0);
		if(lengthlimit > 0){
			SystemUtils.addEditTextLengthFilter(mEditText, lengthlimit);
		}
		
		// Plugins run after the built-in filters, and the subclass hook runs after all plugins.
		for(EditTextModifierPlugin plugin:getPlugins(EditTextModifierPlugin.class)){
			plugin.onModifierEditText(mEditText);
		}
		
		onAfterEditTextModifier();
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = getIntent().getStringExtra("id");
		ba.mActivityLayoutId = R.layout.activity_edit;
	}

	/**
	 * The title travels in the "id" extra, which onInitAttribute reads back as the screen title.
	 */
	public static void launchForResult(Activity act, String title, DataContext dc,
			int requestCode) {
		Intent it = new Intent(act, EditActivity.class);
		it.putExtra("id", title);
		it.putExtra("data", dc);
		act.startActivityForResult(it, requestCode);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		// Hides the keyboard first, while the field still has a window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		
		Intent result = new Intent();
		String str = SystemUtils.getTrimText(mEditText);
		result.putExtra("result", new DataContext(str, str));
		// Always RESULT_OK, so the caller cannot tell a back press from a confirmed edit.
		setResult(Activity.RESULT_OK, result);
		super.finish();
	}
	protected void onAfterEditTextModifier(){}
	
	public static interface EditTextModifierPlugin extends ActivityBasePlugin{
		public void onModifierEditText(EditText editText);
	}

}
