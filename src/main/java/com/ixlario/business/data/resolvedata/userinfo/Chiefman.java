/*
 * Serializable record of one chiefman, carried in the chiefman lists of the designer and user info
 * responses.
 */
package com.ixlario.business.data.resolvedata.userinfo;

import java.io.Serializable;

public class Chiefman implements Serializable{
	public String area;
	public String headimg;
	public String nickname;
	public String quality;
	public String reason;
	public String telephone;
	public String user_id;
}
