/*
 * A two-level picker that launches a second copy of itself. Opened without
 * "xungeng_position_data", it lists positions. Picking one stores it as data and starts a child
 * instance for request 1, with that position's subs as the list. The child returns the picked sub
 * under "data". The parent then wraps it in a DataContext named "position-sub" and returns that
 * under "result".
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.SimpleSingleChooseActivity;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.List;

public class XunGengPositionChooseActivity extends SimpleSingleChooseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the chosen position after recreation, so onActivityResult can still build the
		// combined name.
		if(savedInstanceState != null){
			data = (XunGengExceptionFillActivity.InterType) savedInstanceState.getSerializable("xungeng_position_type");
		}
		// with sub items passed in, this instance picks the class; otherwise it picks the position
		if(getIntent().hasExtra("xungeng_position_data")){ 
			// The sub items passed in become this instance's list, and the empty string is given
			// as the first argument.
			handleDeptChilds(false, "", (List) getIntent().getSerializableExtra("xungeng_position_data"));
			getTextViewTitle().setText(R.string.xunfang_xungen_exception_classselect);
		}else{
			getTextViewTitle().setText(R.string.xunfang_xungen_exception_positionselect);
		}
	}
	
	private XunGengExceptionFillActivity.InterType data;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so the parent keeps its chosen position while the child picker is open.
		outState.putSerializable("xungeng_position_type", (Serializable) data);
	}

	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser user) {
		if(getIntent().hasExtra("xungeng_position_data")){
			Intent intent = new Intent();
			intent.putExtra("data", user);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			// At the first level every item is expected to be an InterType, and its subs feed the
			// child.
			data = (XunGengExceptionFillActivity.InterType)user;
			Bundle bundle = new BundleBuilder(WUtils.buildChooseBundle(null, false)).build();
			bundle.putSerializable("itemclass", XunGengExceptionFillActivity.SubInterType.class);
			bundle.putString("chooseurl", "");
			bundle.putSerializable("xungeng_position_data", (Serializable) data.subs);
			// Request code 1 is the only one onActivityResult handles.
			SystemUtils.launchActivityForResult(XunGengPositionChooseActivity.this, XunGengPositionChooseActivity.class, 
					bundle,1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child or any other request leaves this picker open with nothing returned.
		if(resultCode==RESULT_OK && requestCode==1){
			BaseUser user = (BaseUser) data.getSerializableExtra("data");
			Intent intent = new Intent();
			// The id is the sub's, and the name joins both levels. For example, position "Gate"
			// with sub level "Night" gives "Gate-Night".
			DataContext dataContext = new DataContext(user.getId(),this.data.getName()+"-"+user.getLevelName());
			dataContext.object=user;
			intent.putExtra("result", dataContext);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
