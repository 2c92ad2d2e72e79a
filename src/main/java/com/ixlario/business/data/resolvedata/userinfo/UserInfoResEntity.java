/*
 * Serializable user profile response. Its inner Info pairs raw string fields (experm,
 * service_area, honor, chiefman) with list fields of matching names ending in Arr, plus a typed
 * service list.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoResEntity implements Serializable {

	public Info info;

	@Override
	public String toString() {
		// Dereferences info without a check, so it throws NullPointerException while info is
		// unset.
		return "UserInfoResponse =  user_id = "+info.user_id+" audio = " +info.audio+" company" +info.company;
	}
	/**
	 * @Description：用户信息
	 */
	public class Info implements Serializable {

		public String user_id;
		public String experm;
		public String service_area;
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
		public String honor;
		/**
		 * The list fields start as empty ArrayLists, so callers can iterate them even when nothing
		 * was filled in. The string fields, by contrast, stay null until set.
		 */
		public List<String> service_areaArr = new ArrayList<String>();
		public List<Honor> honorArr = new ArrayList<Honor>();
		public List<Integer> expermArr = new ArrayList<Integer>();
		public List<DesignerService> service  = new ArrayList<DesignerService>();
		public List<Chiefman> chiefmanArr = new ArrayList<Chiefman>();
		public String chiefman;
	}



}
