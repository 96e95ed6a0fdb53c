/*
 * Holds a case document parsed from JSON, with its id taken from the id or case_doc_id key. It
 * records the case and process the document belongs to, along with its verification and
 * next-process entries.
 */
package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.waiqing.xunfang.casex.casedetail.NextprocessItem;

import java.util.Collections;
import java.util.List;

@JsonImplementation(idJsonKey="id,case_doc_id")
public class WritDetail extends IDObject{

	private static final long serialVersionUID = 1L;

	public WritDetail(String id) {
		super(id);
	}
	
	public String case_id;
	public String case_instance_process_doc_id;// 文书id
	@JsonAnnotation(jsonKey="case_process_id,now_process_id")
	public String case_process_id;// 流程id

	/**
	 * Both lists start as the shared immutable empty list, so they are not null before parsing,
	 * but adding to them throws.
	 */
	@JsonAnnotation(listItem=WritVerify.class)
	public List<WritVerify> verify_list = Collections.emptyList();
	@JsonAnnotation(listItem=NextprocessItem.class)
	public List<NextprocessItem> next_process_list = Collections.emptyList();
}
