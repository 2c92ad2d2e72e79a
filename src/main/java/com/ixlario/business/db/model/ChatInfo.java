/*
 * One stored chat message in table TChatInfo, keyed by the integer _id. Its fields are mapped to
 * columns by annotation for BaseDao.
 */
package com.ixlario.business.db.model;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Id;
import com.base.core.db.annotation.Table;

@Table(name = "TChatInfo")
public class ChatInfo {
	@Id
    @Column(name = "_id")
    public int _id;
	
	@Column(name = "type")
	public String type; // 消息类型
    @Column(name = "user_id")
    public String user_id; // 和谁聊天user_id
    /**
     * insert_time and add_time are declared with type LONG and use boxed Long, so either can be
     * null, unlike the int key.
     */
    @Column(name = "insert_time", type = "LONG")
    public Long insert_time;
    @Column(name = "content")
    public String content; // 消息内容
    @Column(name = "from_user")
    public String from_user; // 谁发的
    @Column(name = "send_state")
    public String send_state; // 发送状态
    @Column(name = "read_state")
    public String read_state; // 已读状态
	@Column(name = "add_time", type = "LONG")
	public Long add_time; // 发送时间
	@Column(name = "show_time")
	public String show_time; // 显示时间
}
