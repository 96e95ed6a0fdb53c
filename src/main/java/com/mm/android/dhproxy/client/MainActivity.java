package com.mm.android.dhproxy.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.garbenor.socialgov.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id passed here is an attribute resource id, not a layout id.
		setContentView(R.attr.actionBarDivider);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.drawable.abc_ab_share_pack_mtrl_alpha, menu);
		return true;
	}

}
