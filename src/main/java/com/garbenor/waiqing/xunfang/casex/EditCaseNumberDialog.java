/*
 * Edits a case number as two parts, year and number. Both fields are prefilled from the launching
 * intent's "year" and "number" extras. When the button is pressed and both trimmed values are
 * non-empty, it returns them under the same keys with RESULT_OK and finishes. The cancel title
 * button and the back view leave through onBackPressed without setting a result here.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing_xunfang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 案件编号编辑框
 */
public class EditCaseNumberDialog extends BaseActivity implements OnClickListener {
    
    @ViewInject(idString = "year")
    private EditText year;
    @ViewInject(idString = "number")
    private EditText number;
    /**
     * The click attribute routes taps on this view to onClick.
     */
    @ViewInject(idString = "btn", click = "onClick")
    private TextView button;

    protected void onInitAttribute(BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mAddBackButton = false;
        ba.mActivityLayoutId = R.layout.case_dialog_casenumber_activity;
        ba.mTitleTextStringId = R.string.case_edit_number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the injected fields are used; otherwise year and number are still null.
        FinalActivity.initInjectedView(this);

        addTextButtonInTitleRight(R.string.cancel);
        setBackView(R.id.back);
        year.setText(getIntent().getStringExtra("year"));
        number.setText(getIntent().getStringExtra("number"));

        // The base back button is hidden because the R.id.back view takes its role.
        getButtonBack().setVisibility(View.GONE);
    }

    public void setBackView(int id){
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void onTitleRightButtonClicked(View v) {
        super.onTitleRightButtonClicked(v);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if(button == v){
            String year = this.year.getText().toString().trim();
            String number = this.number.getText().toString().trim();
            // If either part is empty the dialog simply stays open.
            if(TextUtils.isEmpty(year)||TextUtils.isEmpty(number)){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("year", year);
            intent.putExtra("number", number);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
