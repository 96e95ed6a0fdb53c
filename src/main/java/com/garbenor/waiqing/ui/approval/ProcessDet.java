/*
 * One process_det entry whose fields are filled from JSON; ApprovalStatusAdapter compares its user
 * list with the final step to mark the end.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.model.IdAndName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProcessDet implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Initialised to an empty list before parsing runs.
	 */
	public @JsonAnnotation(listItem = IdAndName.class) List<IdAndName> user = new ArrayList<IdAndName>();

	public ProcessDet(JSONObject json){
		JsonParseUtils.parse(json, this);
	}
}
