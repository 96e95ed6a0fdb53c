package com.garbenor.socialgov.casex.handle;

import com.garbenor.socialgov.casex.base.CaseBase;

/**
 * A case's handling result: handling note, voice, pictures and videos, shown in the detail's "处置信息"
 * section.
 */
public class CaseDealInfo extends CaseBase{

	private static final long serialVersionUID = 1L;

	public CaseDealInfo(String id) {
		super(id);
	}
}
