/*
 * Lists SameCase records as rows with a formatted date and summary, and can add retry and info
 * buttons that report the row's record to a RecordClickListener. Each button carries its record in
 * its tag, and onClick reads it back and sends it to the callback that matches the button id.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing_xunfang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class LawRecordAdapter extends SetBaseAdapter<SameCase> implements View.OnClickListener{

	private RecordClickListener listenr;
	SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
	private boolean needShowButtons = false;
	public LawRecordAdapter(boolean needShowButtons,RecordClickListener listenr){
		this.needShowButtons = needShowButtons;
		this.listenr = listenr;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		convertView = buildConvertView(ViewHolder.class, convertView, 
				parent.getContext(), R.layout.case_lawrecord_adapter);
		ViewHolder holder = (ViewHolder)convertView.getTag();
		final SameCase item = (SameCase) getItem(position);
		// time is multiplied by 1000 to give the milliseconds Date expects, so 1500000000 becomes
		// 1500000000000. The long math cannot overflow here.
		holder.time.setText(format.format(new Date(item.time*1000)));
		holder.content.setText(item.summary);
		// Listeners and tags are set again on every bind, so a recycled row reports the record it
		// now shows, not an older one.
		if(needShowButtons){
			holder.buttons.setVisibility(View.VISIBLE);
			holder.retry.setOnClickListener(this);
			holder.info.setOnClickListener(this);
			holder.retry.setTag(item);
			holder.info.setTag(item);
		}else{
			// Without buttons the whole button bar is hidden, and its views keep any old tags
			// unused.
			holder.buttons.setVisibility(View.GONE);
		}
		return convertView;
	}
	public static class ViewHolder{
		@ViewInject(idString="time")
		TextView time;
		@ViewInject(idString="content")
		TextView content;
		@ViewInject(idString="buttons")
		LinearLayout buttons;
		@ViewInject(idString="retry")
		TextView retry;
		@ViewInject(idString="info")
		TextView info;
	}
	public interface RecordClickListener{
		void onRecordRetry(SameCase sameCase);
		void onRecordInfo(SameCase sameCase);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.retry){
			if(listenr != null){
				listenr.onRecordRetry((SameCase) v.getTag());
			}
		}else if(v.getId() == R.id.info){
			if(listenr != null){
				listenr.onRecordInfo((SameCase) v.getTag());
			}
		}
	}
}
