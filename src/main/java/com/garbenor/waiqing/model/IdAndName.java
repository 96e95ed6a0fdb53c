package com.garbenor.waiqing.model;

import com.garbenor.core.IDProtocol;
import com.garbenor.waiqing.Propertys;

import java.io.Serializable;
import java.util.Collection;

/**
 * 一个id和名称的组合，服务端的选项、人员等都用它承载。
 */
public class IdAndName implements Serializable, IDProtocol{

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	/**
	 * 界面需要的附加值，不来自服务端。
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
	 * 用逗号连接所有id；空列表为空串。
	 */
	public static String getIds(Collection<? extends IdAndName> list){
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
	 * 用逗号连接所有名称；空列表为空串。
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
