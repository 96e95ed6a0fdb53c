/*
 * Payload for a case that was not accepted, carrying code, time, channel, explanation, id and
 * display status; getId returns id.
 */
package com.garbenor.socialgov.casex.im;

import java.io.Serializable;

public class NotAcceptMessage implements Serializable{

		public String code;
		public String time;
		public String no_accept_name;//不受理途径
		public String trash_reason;//不受理说明
		public String id;
		public String status_string;

		public String getId( ) {
			return id;
		}
}
