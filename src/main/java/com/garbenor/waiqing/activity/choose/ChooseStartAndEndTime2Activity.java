/*
 * Form screen with a single start/end time field that returns the entered range as a DataContext
 * under "result". Minimum and maximum limits come from the first registered provider plugin,
 * falling back to the "min_time" and "max_time" extras. If any StartTimeCompleter or
 * EndTimeCompleter is registered, one side may be left empty and submit fills it through the first
 * completer of that kind. Drafts and the leave-confirmation dialog are switched off.
 */
package com.garbenor.waiqing.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.ui.a.draft.DraftManager;
import com.garbenor.waiqing.ui.a.fieldsitem.BlankFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.StartAndEndTimeFieldsItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;

public class ChooseStartAndEndTime2Activity extends FillActivity implements DraftManager.DraftFillInterface{
	
	public static final String Extra_HasTime = "has_time";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubmitButtonActivityPlugin.modifyButtonText(this, R.string.finish);
        // Prefills the field from the result passed in, so reopening shows the previous range.
        DataContext dataContext = WUtils.getInputFindResult(this);
		if(dataContext != null){
			setDataContextUpdateUI("time",dataContext);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getIntent().getStringExtra("id");
	}
	
    @Override
	protected void onAddFieldsItem() {
    	
    	new BlankFieldsItem().addToBuild(this);
    	
    	
    	Collection<StartAndEndTimeFieldsItem.MinTimeProvider> clMinTimeProvider = getPlugins(StartAndEndTimeFieldsItem.MinTimeProvider.class);
    	// Only the first plugin of each kind is used; any others are ignored.
    	StartAndEndTimeFieldsItem.MinTimeProvider mMinTimeProvider = clMinTimeProvider.isEmpty() ? null : clMinTimeProvider.iterator().next();
    	// A minimum provider is built only when the extra is present, so it can stay null, while
    	// the maximum always falls back to now.
    	if(mMinTimeProvider == null && getIntent().hasExtra("min_time")){
    		mMinTimeProvider = new StartAndEndTimeFieldsItem.SimpleMinTimeProvider(getIntent().getLongExtra("min_time", 0));
    	}
    	
    	Collection<StartAndEndTimeFieldsItem.MaxTimeProvider> clMaxTimeProvider = getPlugins(StartAndEndTimeFieldsItem.MaxTimeProvider.class);
    	StartAndEndTimeFieldsItem.MaxTimeProvider mMaxTimeProvider = clMaxTimeProvider.isEmpty() ? null : clMaxTimeProvider.iterator().next();
    	if(mMaxTimeProvider == null){
    		mMaxTimeProvider = new StartAndEndTimeFieldsItem.SimpleMaxTimeProvider(getIntent().getLongExtra("max_time", 
    				XApplication.getFixSystemTime()));
    	}
    	
    	new StartAndEndTimeFieldsItem("time").setHttpKey("start_time", "end_time")
    			.setHasTime(getIntent().getBooleanExtra(Extra_HasTime, false))
    			.setMinTimeProvider(mMinTimeProvider)
    			.setMaxTimeProvider(mMaxTimeProvider)
    			.setCanEmptyOne(getPlugins(StartTimeCompleter.class).size() > 0 
    					|| getPlugins(EndTimeCompleter.class).size() > 0)
    			.setFillInfoBuilder(new FillActivity.FillInfoBuilder().changeColorByCanEmpty(false).canDefaultDraft(false))
    			.addToBuild(this);
	}
    
    @Override
	protected void submit() {
		//处理数据
		Propertys propertys = new Propertys();
		buildHttpValues("time",propertys);
		DataContext dataContext = new DataContext("time");
		// Field values are in seconds while completers work in milliseconds, so the known bound is
		// multiplied by 1000 and the answer divided by 1000; for example an end of 1700000000 is
		// passed as 1700000000000.
		long startTime = propertys.getLongValue("start_time");
		long endTime = propertys.getLongValue("end_time");
		// At most one side is completed: a 0 start takes priority, so if both are 0 the start
		// completer receives 0 and the end stays 0.
		if(startTime == 0){
			// The break limits the loop to the first completer; with none registered the value
			// stays 0.
			for(StartTimeCompleter completer : getPlugins(StartTimeCompleter.class)){
				startTime = completer.onCompleteStartTime(endTime * 1000) / 1000;
				break;
			}
		}else if(endTime == 0){
			for(EndTimeCompleter completer : getPlugins(EndTimeCompleter.class)){
				endTime = completer.onCompleteEndTime(startTime * 1000) / 1000;
				break;
			}
		}
		
		dataContext.start_time = startTime;
		dataContext.end_time = endTime;
		Intent data = new Intent();
		data.putExtra("result", dataContext);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
    
    @Override
	protected boolean onCheckShowSureCancelFillDialog() {
		return false;
	}
    
    @Override
	public boolean hasDraft() {
		return false;
	}
    
    public interface StartTimeCompleter extends ActivityBasePlugin{
    	public long onCompleteStartTime(long mStartTime);
    }
    
    public interface EndTimeCompleter extends ActivityBasePlugin{
    	public long onCompleteEndTime(long mEndTime);
    }
}
