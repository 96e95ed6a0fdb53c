/*
 * List adapter for BaseUser entries, which can be people or departments. It keeps id lookup maps
 * and a separate department list, and replaceAll and addAll keep these in step with the rows. The
 * mShowUser flag switches the rows between every entry and departments only. The right-hand icon
 * shows an arrow, a disabled check, a selected check or nothing. Disabled ids come from
 * addDisableId and addDisableIds. Subclasses can change the layout and hook into view setup and
 * binding.
 */
package com.garbenor.waiqing.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.model.BaseUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class BaseUserAdapter extends SetBaseAdapter<BaseUser> {

    /**
     * The ViewInject annotations fill these fields by id name. getView reads the holder back from
     * the tag that buildConvertView sets.
     */
    public static class ViewHolder{
        @ViewInject(idString="viewBg")
        public View mViewBg;
        @ViewInject(idString="ivAvatar")
        public ImageView mImageViewAvatar;
        @ViewInject(idString="ivCheck")
        public ImageView mImageViewCheck;
        @ViewInject(idString="viewInfo")
        public View mViewInfo;
        @ViewInject(idString="tvName")
        public TextView mTextViewName;
        @ViewInject(idString="tvInfo")
        public TextView mTextViewInfo;
        @ViewInject(idString="viewForClick")
        public View mViewForClick;
    }

    /**
     * When true, an arrow replaces the check mark and the disabled and selected state is not
     * shown.
     */
    protected boolean mShowArrow;
    /**
     * When false, getCount and getItem serve only mDepts, so the list shows departments alone.
     */
    protected boolean mShowUser = true;
    protected boolean mShowAvatar = true;
    protected boolean mShowNumber;
    /**
     * Stays null until the first disabled id is added; each id is stored as both key and value, so
     * duplicates collapse.
     */
    HashMap<String, String> mMapDisableIds;
    /**
     * Public id-to-entry indexes for people and departments. An id seen again overwrites the
     * earlier entry.
     */
    public HashMap<String,BaseUser> mMapIdToBaseUser = new HashMap<>();
    public HashMap<String,BaseUser> mMapIdToDepts = new HashMap<>();
    /**
     * Departments in arrival order; these are the rows shown when mShowUser is false.
     */
    List<BaseUser> mDepts = new ArrayList<>();
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final ViewHolder vh;
        // onSetViewHolder runs only when a new view is created, not when a view is recycled.
        if(convertView == null){
            convertView = buildConvertView(ViewHolder.class,convertView, parent.getContext(), getLayoutResId());
            vh = (ViewHolder)convertView.getTag();
            onSetViewHolder(vh,convertView);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        final BaseUser baseUser = (BaseUser) getItem(position);
        // Subclasses override onUpdateView to change how a row is bound.
        onUpdateView(convertView, vh, baseUser);
        return convertView;
    }

    /**
     * An overriding layout must contain every id named in ViewHolder, or injection leaves those
     * fields empty.
     */
    protected int getLayoutResId(){
        return R.layout.adapter_baseuser;
    }
    
    protected void onSetViewHolder(ViewHolder holder,View view){
    }

    /**
     * Icon precedence is arrow mode, then disabled, then selected, then no image. Departments
     * always get the fixed organization image, while people get their avatar thumbnail.
     */
    protected void onUpdateView(View view, ViewHolder vh, BaseUser baseUser) {
        vh.mTextViewName.setText(baseUser.getName());
        if(TextUtils.isEmpty(baseUser.getInfo())){
            vh.mTextViewInfo.setVisibility(View.GONE);
        }else{
            vh.mTextViewInfo.setVisibility(View.VISIBLE);
            vh.mTextViewInfo.setText(baseUser.getInfo());
        }
        
        if(mShowArrow){
            vh.mImageViewCheck.setImageResource(R.drawable.gen_arrow_gray);
        }else{
            if(isDisable(baseUser)){
                vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check_d);
            }else{
                if(isSelected(baseUser)){
                    vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check_s);
                }else{
                    vh.mImageViewCheck.setImageDrawable(null);
                }
            }
        }
        if(baseUser.isDept()){
            XApplication.setBitmap(vh.mImageViewAvatar, null, R.drawable.default_contacts_organization);
        }else{
            WQApplication.setThumbBitmap(vh.mImageViewAvatar, baseUser.avatar, R.drawable.avatar_user);
        }
        // The avatar shows only when both mShowAvatar and mShowUser are true, so the
        // departments-only view never shows it.
        if(mShowAvatar){
        	if(isShowUser()){
        		vh.mImageViewAvatar.setVisibility(View.VISIBLE);
        	}else{
        		vh.mImageViewAvatar.setVisibility(View.GONE);
        	}
        }else{
        	vh.mImageViewAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the selected look (white text, organization background) or the normal one to views
     * the caller supplies.
     */
    public void updateSelectStatus(BaseUser baseUser,TextView tv,View v){
        if(isSelected(baseUser)){
            SystemUtils.setTextColorResId(tv, R.color.white);
            v.setBackgroundResource(R.drawable.gen_organization_s);
        }else{
            SystemUtils.setTextColorResId(tv, R.color.normal_black);
            v.setBackgroundResource(R.drawable.selector_list_item_bg);
        }
    }
    
    public void addDisableId(String id){
        if(mMapDisableIds == null){
            mMapDisableIds = new HashMap<String, String>();
        }
        mMapDisableIds.put(id, id);
    }
    
    /**
     * A null list is ignored rather than treated as empty.
     */
    public void addDisableIds(List<String> listId){
        if(listId == null){
            return;
        }
        if(mMapDisableIds == null){
            mMapDisableIds = new HashMap<String, String>();
        }
        for(String id : listId){
            mMapDisableIds.put(id, id);
        }
    }
    
    public boolean isDisable(BaseUser baseUser){
        // Returns false until an id has been added.
        return mMapDisableIds == null ? false : mMapDisableIds.containsKey(baseUser.getId());
    }
    
    /**
     * Every display setter calls notifyDataSetChanged so visible rows are rebound with the new
     * flag.
     */
    public void setShowArrow(boolean showArrow){
        mShowArrow = showArrow;
        notifyDataSetChanged();
    }
    
    public void setShowUser(boolean show){
    	mShowUser = show;
    	notifyDataSetChanged();
    }
    
    public void setShowNumber(boolean show){
    	mShowNumber = show;
    	notifyDataSetChanged();
    }
    
    public boolean isShowArror(){
        return mShowArrow;
    }
    
    public void setShowAvatar(boolean show){
    	mShowAvatar = show;
    	notifyDataSetChanged();
    }
    
    public boolean isShowAvatar(){
    	return mShowAvatar;
    }

	public boolean isShowUser() {
		return mShowUser;
	}
	
	/**
	 * For example, 5 people and 2 departments give a count of 7 when mShowUser is true and 2 when
	 * it is false.
	 */
	@Override
	public int getCount() {
		if(mShowUser){
			return super.getCount();
		}else{
			return mDepts.size();
		}
	}
	
	@Override
	public Object getItem(int position) {
		if(mShowUser){
			return super.getItem(position);
		}else{
			return mDepts.get(position);
		}
	}
	
	@Override
	public <T extends BaseUser> void replaceAll(Collection<T> collection) {
		super.replaceAll(collection);
		mMapIdToBaseUser.clear();
		mMapIdToDepts.clear();
		mDepts.clear();
		if(collection != null){
			for (T baseUser : collection) {
				if(baseUser.isDept()){
					mDepts.add(baseUser);
					mMapIdToDepts.put(baseUser.getId(), baseUser);
				}else{
					mMapIdToBaseUser.put(baseUser.getId(), baseUser);
				}
			}
		}
	}
	
	@Override
	public <T extends BaseUser> void addAll(Collection<T> collection) {
		super.addAll(collection);
		for (T baseUser : collection) {
			if(baseUser.isDept()){
				mDepts.add(baseUser);
				mMapIdToDepts.put(baseUser.getId(), baseUser);
			}else{
				mMapIdToBaseUser.put(baseUser.getId(), baseUser);
			}
		}
	}
	
	public boolean containUser(String userId){
	    return mMapIdToBaseUser.containsKey(userId);
	}
	
	public boolean containDept(String deptId){
        return mMapIdToDepts.containsKey(deptId);
    }
	
	/**
	 * Looks in people first, so if a person and a department share an id, the person is returned.
	 */
	public BaseUser find(String id){
		BaseUser u = mMapIdToBaseUser.get(id);
		return u == null ? mMapIdToDepts.get(id) : u;
	}
	
	public BaseUser findDepart(String id){
		return mMapIdToDepts.get(id);
	}
	
	public BaseUser findUser(String id){
		return mMapIdToBaseUser.get(id);
	}
}
