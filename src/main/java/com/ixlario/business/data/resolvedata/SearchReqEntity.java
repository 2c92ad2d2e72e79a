/*
 * Holds page number, page size and keywords for a search, all set by its only constructor; there
 * is no no-argument constructor.
 */
package com.ixlario.business.data.resolvedata;

public class SearchReqEntity {

	public String pageNo;// ：页码

	public String pageSize;// ：每页大小

	public String keywords;// ：关键字

	public SearchReqEntity(String pageNo, String pageSize, String keywords) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.keywords = keywords;
	}
}
