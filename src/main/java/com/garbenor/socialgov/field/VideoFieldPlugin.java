package com.garbenor.socialgov.field;

import android.app.Activity;

import com.garbenor.file.FileInfo;
import com.garbenor.infoitem.CustomFieldLayoutFile;
import com.garbenor.infoitem.FieldPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * A case's video field keeps one video only: when several were chosen, back on the form only the
 * last chosen one stays.
 */
public class VideoFieldPlugin extends FieldPlugin{

	@Override
	public void onActivityResumed(Activity activity) {
		super.onActivityResumed(activity);
		if(mFieldPlugin instanceof CustomFieldLayoutFile){
			CustomFieldLayoutFile field = (CustomFieldLayoutFile) mFieldPlugin;
			List<FileInfo> others = new ArrayList<FileInfo>();
			List<FileInfo> videos = field.getFileInfosByType("video", others);
			// One video or none leaves the field untouched. With more, others plus the last video
			// is put back, so the earlier videos drop out.
			if(videos.size() > 1){
				others.add(videos.get(videos.size() - 1));
				field.replaceAll(others, true);
			}
		}
	}
}
