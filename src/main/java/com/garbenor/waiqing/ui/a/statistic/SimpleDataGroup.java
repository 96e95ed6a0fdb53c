package com.garbenor.waiqing.ui.a.statistic;

import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.adapter.DataGroupAdapter;

import java.util.List;

/**
 * 统计分组(服务器json)：组名、类型、颜色，及人数/次数；子项由子类给出
 */
public abstract class SimpleDataGroup<Item> implements DataGroupAdapter.DataGroupInterface<Item>,VCardProvider.NameProtocol{
	
	public String name;
	public int type;
	/**
	 * 十六进制颜色，不带"#"，如"ffac3e"
	 */
	public String color;
	public int num;
	public String person_num;
	public String time_num;
	
	@Override
	public abstract List<Item> getDataItems();
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
}
