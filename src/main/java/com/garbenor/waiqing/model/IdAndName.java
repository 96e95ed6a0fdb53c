package com.garbenor.waiqing.model;

import com.garbenor.core.IDProtocol;
import com.garbenor.waiqing.Propertys;

import java.io.Serializable;
import java.util.Collection;

/**
 * An id with a name; the server's options, people and the like come in it.
 */
public class IdAndName implements Serializable, IDProtocol{

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	/**
	 * Extra value the screens need, not from the server.
	 */
	public Propertys mPropertys = new Propertys();

	public IdAndName(){
	}

	public IdAndName(String id,String name){
		this.id = id;
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash use the id only. Two entries with the same id and different names are
		// equal, and two null ids are equal too.
		if(o instanceof IdAndName){
			String otherId = ((IdAndName)o).id;
			return id == null ? otherId == null : id.equals(otherId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * All ids joined by commas; an empty string for an empty list.
	 */
	public static String getIds(Collection<? extends IdAndName> list){
		// A null or empty list gives an empty string. Ids 3 and 7 give "3,7", with no trailing
		// comma.
		StringBuilder sb = new StringBuilder();
		if(list != null){
			for(IdAndName ian : list){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append(ian.id);
			}
		}
		return sb.toString();
	}

	/**
	 * All names joined by commas; an empty string for an empty list.
	 */
	public static String getNames(Collection<? extends IdAndName> list){
		StringBuilder sb = new StringBuilder();
		if(list != null){
			for(IdAndName ian : list){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append(ian.name);
			}
		}
		return sb.toString();
	}
}
