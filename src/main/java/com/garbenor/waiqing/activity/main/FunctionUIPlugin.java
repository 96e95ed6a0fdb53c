package com.garbenor.waiqing.activity.main;

import android.widget.BaseAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.waiqing.model.LoginResult;

/**
 * Lets a registered plugin replace FunctionActivity's item adapter and list adapter. Only the
 * first plugin is consulted, and a null return keeps the default.
 */
public interface FunctionUIPlugin extends AppBaseListener{
	
	public SetBaseAdapter<LoginResult.FunItem> onCreateFunctionAdapter(BaseActivity activity);
	
	public BaseAdapter onCreateListAdapter(BaseActivity activity,SetBaseAdapter<LoginResult.FunItem> functionAdapter);
	
}
