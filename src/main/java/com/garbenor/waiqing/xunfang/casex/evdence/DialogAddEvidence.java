/*
 * Bottom dialog that asks for an evidence name and a file. The host calls setFilePath after a
 * picture is chosen and calls getEvidence when OK is pressed. getEvidence checks the file first
 * and then the trimmed name, throwing a StringIdException that carries the message resource of
 * whichever is missing. The Evidence it builds uses the file path as both its id and its url.
 */
package com.garbenor.waiqing.xunfang.casex.evdence;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.StringIdException;
import com.garbenor.waiqing.ui.a.dialog.BaseDialog;
import com.garbenor.waiqing_xunfang.R;

public class DialogAddEvidence extends BaseDialog{

	EditText mEtName;
	TextView tvFile;

	public DialogAddEvidence(Context context) {
		super(context);
	}
	
	@Override
	protected void onSetContentView() {
		setContentView(R.layout.case_evidence_dialog_add);
		mEtName = (EditText)findViewById(R.id.tvName);
		// The dialog itself listens to btnFile. The host's DialogInterface listener tells this
		// button apart by comparing which with R.id.btnFile.
		findViewById(R.id.btnFile).setOnClickListener(this);
		tvFile = (TextView) findViewById(R.id.tvFile);
	}

	@Override
	protected View onCreateBtnOK() {
		View v = findViewById(R.id.btnOK);
		((TextView)v).setText(R.string.sure);
		return v;
	}
	
	String mFilePath;
	
	public void setFilePath(String filePath,String fileName){
		mFilePath = filePath;
		// Displays the original file name when there is one, and falls back to the path otherwise.
		tvFile.setText(!TextUtils.isEmpty(fileName)?fileName:filePath);
	}

	@Override
	protected View onCreateBtnCancel() {
		View v = findViewById(R.id.btnCancel);
		((TextView)v).setText(R.string.cancel);
		return v;
	}

	@Override
	protected void onBtnOkClicked(View v) {
		super.onBtnOkClicked(v);
	}
	
	/**
	 * A missing file is reported before a missing name. A name made only of spaces counts as empty
	 * after trimming.
	 */
	public Evidence getEvidence() throws StringIdException{
		String name = mEtName.getText().toString().trim();
		if(TextUtils.isEmpty(mFilePath)){
			throw new StringIdException(R.string.case_evidence_file_tip);
		}
		if(TextUtils.isEmpty(name)){
			throw new StringIdException(R.string.case_evidence_name_tip);
		}
		Evidence evidence = new Evidence(mFilePath,name);
		evidence.url = mFilePath;
		return evidence;
	}
}
