/*
 * Plugin callback that receives a newly generated PatCliId for a plan.
 */
package com.garbenor.waiqing.ui.offline;

import com.garbenor.core.ActivityBasePlugin;

public interface PlanPatCliIdGeneratePlugin extends
		ActivityBasePlugin {

	public abstract void onPlanPatCliIdGenerated(String patCliId);

}
