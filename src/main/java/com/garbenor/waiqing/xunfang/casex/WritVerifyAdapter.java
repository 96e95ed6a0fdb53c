/*
 * Renders WritVerify rows, reusing recycled views through SimpleViewHolder. The status line is
 * formatted from the user's name and status code, the remark is hidden when empty, and the time
 * row appears only for a non-zero timestamp.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class WritVerifyAdapter extends SetBaseAdapter<WritVerify> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.case_writ_verify_adapter, null);
        }
        WritVerify writVerify = (WritVerify)getItem(position);
        SimpleViewHolder holder = SimpleViewHolder.get(convertView);
        holder.setText(R.id.tvStatus, CaseUtils.formatVerifyStatus(writVerify.name,writVerify.status));
        TextView tvRemark =  (TextView)holder.findView(R.id.tvRemark);
        WUtils.setTextEmptyGone(tvRemark,writVerify.remark,tvRemark);
        // A time of 0 means no time was recorded, so the row is hidden instead of showing a
        // formatted epoch.
        if(writVerify.time != 0){
            holder.setVisible(R.id.tvTime, View.VISIBLE);
            holder.setText(R.id.tvTime, DateFormatUtils.formatBarsYMdHm(writVerify.time));
        }else{
            holder.setVisible(R.id.tvTime, View.GONE);
        }
        return convertView;
    }
}
