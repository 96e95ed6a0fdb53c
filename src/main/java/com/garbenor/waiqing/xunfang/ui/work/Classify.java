package com.garbenor.waiqing.xunfang.ui.work;

import java.util.List;

/**
 * 工作台分组：一个标题下的一组模块。
 */
public class Classify {

	public String name;
	
	public List<Module> moduleList;
	
	public Classify(String name) {
		this.name = name;
	}
}
