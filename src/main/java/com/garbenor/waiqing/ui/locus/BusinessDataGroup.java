/*
 * Groups LocusActivity.BusinessData items under one id, with client id, function id and title, and
 * exposes them to DataGroupAdapter; data_list starts as an immutable empty list until it is
 * replaced.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.adapter.DataGroupAdapter;

import java.util.Collections;
import java.util.List;

public class BusinessDataGroup extends IDObject implements DataGroupAdapter.DataGroupInterface<LocusActivity.BusinessData>{

	private static final long serialVersionUID = 1L;

	public String cli_id;
    String fun_id;
    String title;
    
    @JsonAnnotation(listItem=LocusActivity.BusinessData.class)
    List<LocusActivity.BusinessData> data_list = Collections.emptyList();
    
	public BusinessDataGroup(String id) {
		super(id);
	}

	@Override
	public List<LocusActivity.BusinessData> getDataItems() {
		return data_list;
	}
    
}
