/*
 * Screen where the user answers a delay request for a mission, built on FillActivity's
 * field-building and submit machinery. onCreate registers the "/mission/delay/agree" runner and a
 * plugin that supplies mission_id from the "task_id" intent extra. It also swaps the default
 * submit button for a cancel and confirm bar pinned to the bottom. onAddFieldsItem lays out a
 * read-only task detail block, a yes/no choice stored under "status" as "1" or "2", and a hidden
 * "remark" entry. Confirming gathers values from the fields' HTTP providers and pushes them to the
 * agree endpoint; cancelling just closes the screen.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class XFTaskDelayAcceptFillActivity extends FillActivity implements View.OnClickListener{

	@ViewInject(click="onClick",idString="cancel")
	Button cancel;
	@ViewInject(click="onClick",idString="sure")
	Button sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here, ahead of the bar that can push this code, so the submit in onClick has
		// a runner to dispatch to.
		mEventManager.registerEventRunner("/mission/delay/agree", new SimpleAddRunner("/mission/delay/agree", null));
		registerPlugin(new SimplePlayVoiceActivityPlugin());
    	registerPlugin(new SimpleHttpParamActivityPlugin("mission_id", getIntent().getStringExtra("task_id")));
    	SubmitButtonActivityPlugin.removeButton(this);
    	FrameLayout.LayoutParams fp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		fp.gravity=Gravity.BOTTOM;
		View v=SystemUtils.inflate(this, R.layout.task_accept_buttons);
		// The bar is added as an extra layer over the existing content, stretched to full width
		// and anchored to the bottom through the FrameLayout gravity.
		addContentView(v,fp);
		// Injection runs after addContentView so the views inflated for the bottom bar are already
		// in the hierarchy when the annotated cancel and sure fields are resolved.
		FinalActivity.initInjectedView(this);
		findViewById(R.id.sv).setBackgroundColor(getResources().getColor(R.color.statistic_bg));
	}
	
    public void onClick(View v){
    	if(v==cancel)
    	{
    		finish();
    	}else if(v==sure)
    	{
    		// Values come from the fields' HTTP value providers, for example status "1" or "2"
    		// from the yes/no item and remark from the hidden remark item.
    		HashMap<String,String> values=buildHttpValuesByFillProvider();
    		pushEventSuccessFinish("/mission/delay/agree", R.string.sumbit_success, values);
    	}
    }

    @Override
    protected void onAddFieldsItem() {
        super.onAddFieldsItem();
        
        BaseCustomFieldsListener fillListener = new FillCustomFieldsListener(this, mSectionAdapter);
        fillListener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
        setDefaultCustomFieldsListener(fillListener);
        
        new XFTextSeperatorFieldsItem(WUtils.getString(R.string.xunfang_task_detail))
        	.setPaddingTop(WUtils.dipToPixel(10))
        	.setCanEmpty(true)
        	.addToBuild(this);
        new XFTaskAcceptDetailFieldsItem(this, false, true)
        	.setCanEmpty(true)
        	.addToBuild(this);
        
        new GraySeperatorFieldsItem().addToBuild(this);
        
        // Starts as "1", so submitting without touching the choice sends that value.
        new XFTaskAcceptTwoCheckBoxFieldsItemEx("status")
        	.setCanEmpty(true)
        	.setDataContext(new DataContext("1"), false)
        	.addToBuild(this);
        
    	FieldsItem remarkItem=new XFTaskContentEditFieldsItem("remark",getString(R.string.xunfang_task_remark))
    			.setCanEmpty(true);
    	remarkItem.setHttpProvider(new SimpleFillDataContextHttpValueProvider("remark"));
		// Hidden from the form but still given a provider keyed "remark", so the item takes part
		// when values are built for submission.
		remarkItem.setIsShow(false);
		remarkItem.addToBuild(this);
		
		new GraySeperatorFieldsItem().addToBuild(this);
    }

    @Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId=R.string.xunfang_task_acceptdelay;
	}
    
	@Override
	protected boolean onInitCheckInfoItemEmpty() {
    	// If checkEmpty is true for both "pics" and "content", this returns false directly; only
    	// otherwise does the superclass decide.
    	if(checkEmpty("pics") && checkEmpty("content"))//这里比较绕
    	{
    		return false;
    	}
    	return super.onInitCheckInfoItemEmpty();
	}



	/**
	 * Yes/no item whose clicks write "1" for the yes view and "2" for the no view into the
	 * activity's data context under the item's own id, then update the UI; clicks on any other
	 * view are ignored.
	 */
	private static class XFTaskAcceptTwoCheckBoxFieldsItemEx extends XFTaskAcceptTwoCheckBoxFieldsItem
	{

		public XFTaskAcceptTwoCheckBoxFieldsItemEx(String id) {
			super(id,XApplication.getApplication().getString(R.string.xunfang_task_whetheraggree));
		}
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.yes){
				activity.setDataContextUpdateUI(getId(), new DataContext("1"));
			}else if(v.getId()==R.id.no){
				activity.setDataContextUpdateUI(getId(), new DataContext("2"));
			}
		}
		
		
	}


}
