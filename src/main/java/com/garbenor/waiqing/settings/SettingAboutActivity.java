package com.garbenor.waiqing.settings;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.Guidance;
import com.garbenor.waiqing.activity.GuideActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Calendar;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((TextView)findViewById(R.id.tvAboutInfo)).
		setText(getString(R.string.setting_about_info)+
				SystemUtils.getVersionName(this));
    	TextView tv = (TextView)findViewById(R.id.tvTime);
    	Calendar c = Calendar.getInstance();
    	SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.setting_about_copyright,c.get(Calendar.YEAR) + " "));
    	// Only the first character (span 0 to 1) is drawn 10% larger.
    	sb.setSpan(new RelativeSizeSpan(1.1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	tv.setText(sb);
    	ImageView iv = (ImageView) findViewById(R.id.ivLogo);
    	Guidance guidance = Guidance.read();
    	// When no Guidance is stored, the call gets a null source and only the bundled logo id.
    	if(guidance != null){
    		XApplication.setBitmap(iv, guidance.about, R.drawable.setting_about_logo);
    	}else{
    		XApplication.setBitmap(iv, null, R.drawable.setting_about_logo);
    	}
    	
    	View btnInro = findViewById(R.id.btnIntro);
    	// The intro button may be absent from the layout. When UseGuide is off it is INVISIBLE,
    	// keeping its space, and gets no click listener.
    	if(btnInro != null){
    		if(GuideActivity.UseGuide){
    			btnInro.setVisibility(View.VISIBLE);
    			btnInro.setOnClickListener(this);
    		}else{
    			btnInro.setVisibility(View.INVISIBLE);
    		}
    	}
    	
    	WUtils.initBottomTabUI(this);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.setting_title_about;
		baseAttribute.mActivityLayoutId = R.layout.setting_activity_about;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnIntro){
			Bundle bdl = new Bundle();
			// The guide is launched with from_about=true in its bundle.
			bdl.putBoolean("from_about", true);
    		SystemUtils.launchActivity(this, GuideActivity.class,bdl);
		}
	}

}
