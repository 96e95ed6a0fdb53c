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
 * The value of one fill or filter item: id is the value submitted to the server, showString the
 * text shown, object holds extra data (a location, a list of people...), a period uses start_time
 * and end_time.
 */
public class DataContext implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;
	public String showString;
	public Object object;
	public long start_time;
	public long end_time;

	public DataContext(String id){
		// id doubles as the shown text.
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
	 * Sets the period; returns this.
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
	 * object when it is a cls; the first cls element when object is a collection; else null.
	 */
	public <T> T getItem(Class<T> cls){
		// isInstance(null) is false, so a null object falls through to the final null.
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
	 * All cls elements of object (only object itself when it is a cls); an empty list when none.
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
	 * Walks the cls list in object. While object is not yet a list, it is first made from id and
	 * showString (comma separated, pairwise) through creator (with id and name) and put into
	 * object. remove takes an element out of the list and rewrites id and showString from the rest.
	 */
	@SuppressWarnings("unchecked")
	public <T> LengthIterator<T> iterator(Class<T> cls,CreatorEx<T, String> creator){
		// The list is built only once. Later calls reuse the list in object, so id and showString
		// are not parsed again. Any non-list object already there is replaced.
		if(!(object instanceof List<?>)){
			ArrayList<T> list = new ArrayList<T>();
			// A null or empty id gives an empty list.
			if(!TextUtils.isEmpty(id)){
				String[] ids = id.split(",");
				// Ids and names pair up by position. For example, id "1,2,3" with showString "a,b"
				// gives (1,a), (2,b), (3,""). Extra names are ignored.
				String[] names = showString == null ? new String[0] : showString.split(",");
				for(int index = 0;index < ids.length;++index){
					list.add(creator.createObject(ids[index], index < names.length ? names[index] : ""));
				}
			}
			object = list;
		}
		// The iterator works on the list that object holds, not on a copy, so remove changes this
		// DataContext.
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
				// next has already moved mNext past the element it returned, so that element sits
				// at mNext-1. Stepping back means the following element is not skipped. Call this
				// only after next.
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
			// Elements that are not IDObject or NameProtocol still get a comma slot, so ids and
			// names stay aligned by position.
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
	 * Shallow copy; object is shared.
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
		// Uses only id. Objects that are equal have equal ids, so this agrees with equals.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return showString == null ? "" : showString;
	}
}
