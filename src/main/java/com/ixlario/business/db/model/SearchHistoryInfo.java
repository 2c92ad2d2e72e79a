/*
 * One search history string stored in TSearchHistoryInfo, with private fields reached through
 * getters and setters.
 */
package com.ixlario.business.db.model;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Id;
import com.base.core.db.annotation.Table;

@Table(name = "TSearchHistoryInfo")
public class SearchHistoryInfo {

	@Id
	@Column(name = "_id")
	private int _id;
	@Column(name = "history")
	private String history; // 搜索历史

	/**
	 * No-argument constructor that leaves _id at 0 and history null until the setters run.
	 */
	public SearchHistoryInfo() {
	}

	public String getHistory() {
		return history;
	}

	public int get_id() {
		return _id;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public void set_id(int _id) {

		this._id = _id;
	}

}
