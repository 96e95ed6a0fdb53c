package com.garbenor.waiqing.ui.a.statistic;

import java.util.List;

public interface DataGroupProvider<T> {

	List<T> getDataGroups();
}
