/*
 * Activity plugin that supplies the DraftHandler used for drafts.
 */
package com.garbenor.waiqing.ui.a.draft;

import com.garbenor.core.ActivityBasePlugin;

public interface DraftHandlerCreateActivityPlugin extends ActivityBasePlugin{

	public DraftHandler onCreateDraftHandler();
	
}
