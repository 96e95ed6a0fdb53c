/*
 * Restricts user picking for approvals: a user must pass the parent id filter and must not be the
 * logged-in user, and each refusal shows a toast saying why.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.IdsChooseUserFilter;

public class ApprovalChooseUserFilter extends IdsChooseUserFilter{

	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean canChoose(BaseUser user) {
		if(super.canChoose(user)){
			if(IMKernel.isLocalUser(user.getId())){
				ToastManager.getInstance(XApplication.getApplication()).show(R.string.toast_cannot_choose_self);
				return false;
			}
			return true;
		}
		// Users rejected by the parent filter get the report-choice toast rather than the self
		// toast.
		ToastManager.getInstance(XApplication.getApplication()).show(R.string.approval_toast_choose_report);
		return false;
	}
	
}
