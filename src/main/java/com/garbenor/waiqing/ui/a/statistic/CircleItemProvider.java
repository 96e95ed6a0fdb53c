package com.garbenor.waiqing.ui.a.statistic;

import java.util.List;

public interface CircleItemProvider {

	List<CircleItem> getCircleItems();
}
