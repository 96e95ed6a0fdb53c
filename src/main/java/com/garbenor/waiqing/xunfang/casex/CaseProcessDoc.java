/*
 * Models a case document record with a name plus process, document and instance document ids.
 */
package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.core.NameObject;
import com.garbenor.utils.JsonImplementation;

/**
 * Three JSON keys are listed for the id, with the instance document key first.
 */
@JsonImplementation(idJsonKey="case_instance_process_doc_id,case_doc_id,id")
public class CaseProcessDoc extends NameObject{

	private static final long serialVersionUID = 1L;

	/**
	 * The name accessors read and write the name field declared in this class.
	 */
	@Override
	public void setName(String name) {
		this.name = name;
		
	}

	@Override
	public String getName() {
		return name;
	}
	
	
	public String getCase_doc_id() {
		return case_doc_id;
	}

	public String getCase_instance_process_doc_id() {
		return case_instance_process_doc_id;
	}

	String name;
	
	String case_process_id;
	
	String case_doc_id;
	
	String case_instance_process_doc_id;

	public CaseProcessDoc(String id) {
		super(id);
	}

}
