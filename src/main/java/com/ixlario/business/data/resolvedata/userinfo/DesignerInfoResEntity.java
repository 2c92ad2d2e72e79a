/*
 * Serializable designer profile response. All its data sits in the inner Info object, whose list
 * fields start empty and hold Honor, DesignerService and Chiefman records.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DesignerInfoResEntity implements Serializable {
	public Info info;

	@Override
	public String toString() {
	    // Reads info without a check, so calling it while info is null throws
	    // NullPointerException.
	    return "UserInfoResponse =  user_id = "+info.user_id+" audio = " +info.audio+" company" +info.company;
	}
	/**
	 * Info is a non-static inner class, so each instance needs an enclosing DesignerInfoResEntity.
	 * Its experm list holds integers, while UserInfoResEntity has a string experm.
	 */
	public class Info implements Serializable{

		public String user_id;
		public List<String> service_area = new ArrayList<String>();
		public String profile;
		public String video;
		public String area;
		public String quality;
		public String headimg;
		public String nickname;
		public String audio;
		public String professional;
		public String company;
		public String visit_card;
		public List<Honor> honor = new ArrayList<Honor>();
		public List<Integer> experm = new ArrayList<Integer>();
		public List<DesignerService> service  = new ArrayList<DesignerService>(); 
		public List<Chiefman> chiefman = new ArrayList<Chiefman>();
		
	}
}
