/*
 * One notification stored in TNoticeInfo, keyed by integer _id. It holds the owning user, message
 * id, flag, title, content and time.
 */
package com.ixlario.business.db.model;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Id;
import com.base.core.db.annotation.Table;

/***
 * @Description:消息通知
 */
@Table(name = "TNoticeInfo")
public class NoticeInfo {

    @Id
    @Column(name = "_id")
    public int _id;
    @Column(name = "user_id")
    public String user_id; // 用户id
	@Column(name = "message_id")
	public String message_id;// 消息
	@Column(name = "flag")
	public String flag;//状态
	@Column(name = "content")
	public String content;
	@Column(name = "title")
	public String title;
	/**
	 * add_time is kept as a plain string here, whereas ChatInfo declares its times as LONG
	 * columns.
	 */
	@Column(name = "add_time")
	public String add_time;// 时间
}
