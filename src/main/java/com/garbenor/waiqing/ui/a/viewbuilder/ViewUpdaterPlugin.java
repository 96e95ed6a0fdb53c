/*
 * Plugin contract that contributes extra ViewUpdaters for a function id; callViewUpdaterPlugin
 * collects them.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import com.garbenor.waiqing.function.FunIdBasePlugin;

import java.util.List;

public interface ViewUpdaterPlugin extends FunIdBasePlugin{

	public List<ViewUpdater> onCreateViewUpdaters(String funId);
}
