package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.core.BaseActivity;

import java.util.List;

/**
 * 按界面(查看权限)生成可选的查看范围
 */
public interface LookTypeGenerator {

	public List<LookType> onCreateLookTypes(BaseActivity activity);
}
