/*
 * Renders IM messages of one configured type as stop-notice rows. The message's extra string is
 * parsed as JSON into a StopUser, whose avatar, formatted name, start time and location fill a
 * recycled row, and an unread dot shows until the message is played.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Date;

import org.json.JSONObject;

public class StopMessageViewProvider extends IMMessageViewProvider{

	int mMessageType;
	
	public StopMessageViewProvider(int type){
		mMessageType = type;
	}
	
    @Override
    public boolean acceptHandle(XMessage message) {
        // Only messages whose type equals the one given to the constructor are handled here.
        return message.getType() == mMessageType;
    }
    
    @Override
    public View getView(XMessage msg, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated once and its child views cached in a ViewHolder tag; recycled rows
        // reuse that holder without further lookups.
        if (convertView == null) {
        	convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_message_notice, null);
        	holder = new ViewHolder();
        	holder.mImageViewAvatar = (ImageView)convertView.findViewById(R.id.ivAvatar);
        	holder.mTextViewName = (TextView)convertView.findViewById(R.id.tvName);
        	holder.mTextViewMessage = (TextView)convertView.findViewById(R.id.tvMessage);
        	holder.mTvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
        	holder.mTextViewStatus = (TextView) convertView.findViewById(R.id.tvStatus);
        	holder.mIvUnread = convertView.findViewById(R.id.ivUnread);
        	convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
        	JSONObject json=new JSONObject(msg.getExtString());
        	StopUser user=JsonParseUtils.buildObject(StopUser.class, json);      	
			XApplication.setBitmap(holder.mImageViewAvatar, user.avatar, R.drawable.avatar_user);
                   
            holder.mTextViewName.setText(StopUtils.formatComUserName(user));
            // user.time is in seconds, so it is scaled by 1000 before formatting, and the
            // stop-start text follows the date.
            holder.mTextViewMessage.setText(DateFormatUtils.getBarsYMdHm().format(new Date(user.time * 1000L))+WUtils.getString(R.string.stop_start));
            holder.mTvLocation.setText(WUtils.getString(R.string.stop_location, user.location));
            holder.mIvUnread.setVisibility(msg.isPlayed() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
	private static class ViewHolder{
        public ImageView mImageViewAvatar;
        public TextView mTextViewName;
        public TextView mTextViewMessage;
        public TextView mTvLocation;
        public TextView mTextViewStatus;
        public View mIvUnread;
    }
}
