/*
 * Lists SameCase records as rows showing a date, summary and the record's name in the code view.
 * getView attaches no click listeners or tags, and onClick passes only info-button clicks to the
 * RecordClickListener, with the record read from the view's tag.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing_xunfang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class SameCaseAdapter extends SetBaseAdapter<SameCase> implements View.OnClickListener{

	private RecordClickListener listenr;
	SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
	public SameCaseAdapter(RecordClickListener listenr){
		this.listenr = listenr;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		convertView = buildConvertView(ViewHolder.class, convertView, 
				parent.getContext(), R.layout.case_samecase_adapter);
		ViewHolder holder = (ViewHolder)convertView.getTag();
		final SameCase item = (SameCase) getItem(position);
		// Seconds are turned into milliseconds for Date, so 1500000000 becomes 1500000000000.
		holder.time.setText(format.format(new Date(item.time*1000)));
		holder.content.setText(item.summary);
		holder.code.setText(item.getName());
		return convertView;
	}
	public static class ViewHolder{
		@ViewInject(idString="time")
		TextView time;
		@ViewInject(idString="content")
		TextView content;
		@ViewInject(idString="code")
		TextView code;
	}
	public interface RecordClickListener{
		void onRecordRetry(SameCase sameCase);
		void onRecordInfo(SameCase sameCase);
	}
	@Override
	public void onClick(View v) {
		// Only the info id is handled. Any other view id is ignored, as is a null listener.
		if(v.getId() == R.id.info){
			if(listenr != null){
				listenr.onRecordInfo((SameCase) v.getTag());
			}
		}
	}
}
