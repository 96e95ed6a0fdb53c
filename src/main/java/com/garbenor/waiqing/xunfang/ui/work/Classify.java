package com.garbenor.waiqing.xunfang.ui.work;

import java.util.List;

/**
 * Work bench group: modules under one title.
 */
public class Classify {

	public String name;
	
	public List<Module> moduleList;
	
	public Classify(String name) {
		this.name = name;
	}
}
