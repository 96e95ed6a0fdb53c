/*
 * Acceptance-specific case record that adds nothing to CaseInfo beyond its own type.
 */
package com.garbenor.socialgov.casex.accept;

import com.garbenor.socialgov.casex.base.CaseInfo;

public class CaseAccept extends CaseInfo{

		public CaseAccept(String id) {
			super(id);
		}
}
