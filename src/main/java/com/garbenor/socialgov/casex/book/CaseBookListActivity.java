/*
 * Case book list for one tab. The intent's "type" is added as an HTTP parameter to the list
 * requests and copied into each detail intent as "case_type", which CaseBookDetailActivity uses to
 * pick its fields and buttons.
 */
package com.garbenor.socialgov.casex.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.socialgov.casex.base.CaseBaseListActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;

public class CaseBookListActivity extends CaseBaseListActivity{
	
	private String mType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The type is read before super.onCreate and the plugin is registered after it. A missing
		// or empty type adds neither the parameter nor the detail extra.
		mType = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
		if(!TextUtils.isEmpty(mType)){
			registerPlugin(new SimpleHttpParamActivityPlugin("type", mType));
		}
	}

	@Override
	protected Class<?> getDetailActivityClass() {
		return CaseBookDetailActivity.class;
	}
	
	@Override
	protected Intent getDetailActivityIntent(CaseInfo caseInfo) {
		Intent intent = super.getDetailActivityIntent(caseInfo);
		if(intent != null && !TextUtils.isEmpty(mType)){
			intent.putExtra("case_type", mType);
		}
		return intent;
	}
}
