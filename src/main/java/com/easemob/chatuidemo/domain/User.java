package com.easemob.chatuidemo.domain;

/**
 * A local chat contact: the chat account, the name and avatar shown for it, and its index letter.
 */
public class User {
	/**
	 * The chat account, which is the primary key of UserDao's table, so saving the same username
	 * replaces the row.
	 */
	private String username;
	private String nick;
	private String avatar;
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
