/*
 * Check-in record whose fields are filled from a JSON string by the IDObject constructor. The list
 * fields carry JsonAnnotation element types so their items can be parsed.
 */
package com.garbenor.waiqing.ui.daka;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CheckInRecord extends IDObject{

	/**
	 * Id and remark for one leave or travel entry; it is Serializable so it can travel inside the
	 * serializable record.
	 */
	static class OtherInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id,remark;
	}
	private static final long serialVersionUID = 1L;
	String day;
	long checkin_time;
	String uid,uname;
	String location;
	
	String	leave_type;
	int		data_type;
	String 	start_time;
	String	end_time;
	
	String	classes_name;
	
	int		type;
	String	remark;
	String explain;
	@JsonAnnotation(listItem=String.class)
	List<String> pics = new ArrayList<String>();
	@JsonAnnotation(listItem=OtherInfo.class)
	List<OtherInfo> leave = new ArrayList<OtherInfo>();
	@JsonAnnotation(listItem=OtherInfo.class)
	List<OtherInfo> travel = new ArrayList<OtherInfo>();
	/**
	 * status has no initializer and stays null until set, while pics, leave and travel start as
	 * empty lists.
	 */
	@JsonAnnotation(listItem=String.class)
	List<String> status;
	
	public CheckInRecord(String jsonString) throws JSONException {
		super(jsonString);
	}
}
