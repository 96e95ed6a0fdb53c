package com.garbenor.waiqing.ui.a.statistic;

import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.adapter.DataGroupAdapter;

import java.util.List;

/**
 * Statistic group (server json): group name, type, colour, and count of people/times; subclasses
 * give the children.
 */
public abstract class SimpleDataGroup<Item> implements DataGroupAdapter.DataGroupInterface<Item>,VCardProvider.NameProtocol{
	
	public String name;
	public int type;
	/**
	 * Hexadecimal colour without "#", e.g. "ffac3e"
	 */
	public String color;
	public int num;
	/**
	 * The counts arrive as strings, unlike num.
	 */
	public String person_num;
	public String time_num;
	
	@Override
	public abstract List<Item> getDataItems();
	
	/**
	 * The group name, also settable through VCardProvider.NameProtocol.
	 */
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
}
