package com.garbenor.socialgov.casex.handle;

import com.garbenor.socialgov.casex.base.CaseBase;

/**
 * 事件的处置结果：处置说明、语音、照片和视频，详情页 "处置信息" 一节显示它。
 */
public class CaseDealInfo extends CaseBase{

	private static final long serialVersionUID = 1L;

	public CaseDealInfo(String id) {
		super(id);
	}
}
