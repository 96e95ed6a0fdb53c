package com.garbenor.tlib.filter;

/**
 * 右侧筛选菜单：从右侧滑入，打开时内容区逐渐变暗。
 * 与 casex 的筛选菜单相同（关闭时的筛选只对 casex 列表页生效）。
 */
public class SlidingMenuCreator extends com.garbenor.waiqing.xunfang.casex.filter.SlidingMenuCreator {
}
