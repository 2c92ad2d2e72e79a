/*
 * Designer summary stored in TDesignerInfo: user id, service state, real name and head image, with
 * no Id-annotated key.
 */
package com.ixlario.business.db.model;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Table;

@Table(name = "TDesignerInfo")
public class DesignerInfo {
	@Column(name = "user_id")
	public String user_id;// 设计id
	@Column(name = "service_state")
	public String service_state;
	@Column(name = "realname")
	public String realname;//设计师姓名
	@Column(name = "headimg")
	public String headimg;//设计师头像
}
