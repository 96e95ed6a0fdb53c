package com.garbenor.waiqing;

import android.text.TextUtils;

import com.garbenor.core.CreatorEx;
import com.garbenor.core.IDObject;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.utils.LengthIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 一个填写项或筛选项的值：id是提交给服务端的值，showString是界面上显示的文字，
 * object放额外的数据（位置、人员列表...），时间段用start_time和end_time。
 */
public class DataContext implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;
	public String showString;
	public Object object;
	public long start_time;
	public long end_time;

	public DataContext(String id){
		this(id, id);
	}

	public DataContext(String id,String showString){
		this.id = id;
		this.showString = showString;
	}

	public DataContext(String id,String showString,Object object){
		this.id = id;
		this.showString = showString;
		this.object = object;
	}

	public DataContext(String id,long startTime,long endTime,String showString){
		this.id = id;
		this.start_time = startTime;
		this.end_time = endTime;
		this.showString = showString;
	}

	/**
	 * 设置时间段，返回自己。
	 */
	public DataContext setStartAndEndTime(long startTime,long endTime){
		start_time = startTime;
		end_time = endTime;
		return this;
	}

	public String getId(){
		return id;
	}

	public long getStartTime(){
		return start_time;
	}

	public long getEndTime(){
		return end_time;
	}

	/**
	 * object是cls时返回它；object是集合时返回第一个cls的元素；都不是时为null。
	 */
	public <T> T getItem(Class<T> cls){
		if(cls.isInstance(object)){
			return cls.cast(object);
		}
		if(object instanceof Collection<?>){
			for(Object o : (Collection<?>)object){
				if(cls.isInstance(o)){
					return cls.cast(o);
				}
			}
		}
		return null;
	}

	/**
	 * object里所有cls的元素（object本身是cls时只有它）；没有时为空列表。
	 */
	public <T> List<T> getItems(Class<T> cls){
		List<T> list = new ArrayList<T>();
		if(cls.isInstance(object)){
			list.add(cls.cast(object));
		}else if(object instanceof Collection<?>){
			for(Object o : (Collection<?>)object){
				if(cls.isInstance(o)){
					list.add(cls.cast(o));
				}
			}
		}
		return list;
	}

	/**
	 * 遍历object里的cls列表。object还不是列表时，先用id和showString（逗号分隔、一一对应）
	 * 经creator造出（参数为id、名字），放进object。remove会从列表里去掉，并按剩下的
	 * 重写id和showString。
	 */
	@SuppressWarnings("unchecked")
	public <T> LengthIterator<T> iterator(Class<T> cls,CreatorEx<T, String> creator){
		if(!(object instanceof List<?>)){
			ArrayList<T> list = new ArrayList<T>();
			if(!TextUtils.isEmpty(id)){
				String[] ids = id.split(",");
				String[] names = showString == null ? new String[0] : showString.split(",");
				for(int index = 0;index < ids.length;++index){
					list.add(creator.createObject(ids[index], index < names.length ? names[index] : ""));
				}
			}
			object = list;
		}
		final List<T> list = (List<T>)object;
		return new LengthIterator<T>() {
			int mNext;

			@Override
			public boolean hasNext() {
				return mNext < list.size();
			}

			@Override
			public T next() {
				return list.get(mNext++);
			}

			@Override
			public void remove() {
				list.remove(--mNext);
				updateIdAndShowString(list);
			}

			@Override
			public int size() {
				return list.size();
			}
		};
	}

	private void updateIdAndShowString(List<?> list){
		StringBuilder sbId = new StringBuilder();
		StringBuilder sbName = new StringBuilder();
		for(Object o : list){
			if(sbId.length() > 0){
				sbId.append(",");
				sbName.append(",");
			}
			if(o instanceof IDObject){
				sbId.append(((IDObject)o).getId());
			}
			if(o instanceof VCardProvider.NameProtocol){
				sbName.append(((VCardProvider.NameProtocol)o).getName());
			}
		}
		id = sbId.toString();
		showString = sbName.toString();
	}

	/**
	 * 浅拷贝，object共用。
	 */
	public DataContext copy(){
		DataContext dc = new DataContext(id, showString, object);
		dc.start_time = start_time;
		dc.end_time = end_time;
		return dc;
	}

	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}
		if(o instanceof DataContext){
			DataContext other = (DataContext)o;
			return TextUtils.equals(id, other.id)
					&& TextUtils.equals(showString, other.showString)
					&& start_time == other.start_time
					&& end_time == other.end_time
					&& (object == null ? other.object == null : object.equals(other.object));
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return showString == null ? "" : showString;
	}
}
