/*
 * JSON-mapped model of one case process step and the documents it holds; the annotations map the
 * "doc_list" array onto DocListItem objects. DocListItem.lunchAddActivity packs the case, process,
 * document and type ids into a Bundle and opens WritFillActivity for that document.
 */
package com.garbenor.waiqing.xunfang.casex.casedetail;

import android.os.Bundle;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.xunfang.casex.WritFillActivity;

import java.util.Collections;
import java.util.List;

@JsonImplementation(idJsonKey = "case_process_id,id")
public class ProcessListItem extends IDObject {

	private static final long serialVersionUID = 1L;
	public String name;
	@JsonAnnotation(jsonKey = "doc_list", listItem = DocListItem.class)
	public List<DocListItem> docListItem = Collections.emptyList();
	@JsonImplementation(idJsonKey = "case_instance_process_doc_id,id")
	public static class DocListItem extends IDObject{

		private static final long serialVersionUID = 1L;
		public String name;
		public String status;
		public String status_color;
		public boolean can_del;
		public boolean is_can_edit;
		public String case_doc_id;
		
		public DocListItem(String id) {
			super(id);
            
		}
		/**
		 * case_id comes from the "id" extra of the activity's own intent. The document id goes in
		 * twice: once as an HTTP map value and once as the plain "id" string.
		 */
		public void lunchAddActivity(
				CaseDetailActivity2 activity2,
				String case_type_id, String case_process_id
				) {
			final Bundle bundle = new Bundle();
			ActivityValueTransfer.addHttpMapValue(bundle, "case_id", activity2.getIntent().getStringExtra("id"));
			ActivityValueTransfer.addHttpMapValue(bundle, "case_instance_process_doc_id", getId());
			ActivityValueTransfer.addHttpMapValue(bundle, "case_type_id", case_type_id);
			ActivityValueTransfer.addHttpMapValue(bundle, "case_process_id", case_process_id);
			ActivityValueTransfer.addHttpMapValue(bundle, "case_doc_id", case_doc_id);
			// Passes extra_finish_launch as false to the launched screen through the
			// continue-transfer values.
			ActivityValueTransfer.addContinueTransValue(bundle,
                            "extra_finish_launch", false);
			bundle.putString("id", getId());
			SystemUtils.launchActivity(activity2,
					WritFillActivity.class, bundle);	
		
		}
	}
	public ProcessListItem(String id) {
		super(id);
	}

}
