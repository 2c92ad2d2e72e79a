package com.ixlario.business.data.resolvedata.wallet;

/**
 * 提现
 */
public class WalletAccountResEntity {
	
	/**
	 * Amounts are kept as strings, so any arithmetic on them needs parsing first.
	 */
	public String month_price;
	public String price;
	public String total_price;
	
//	month_price	月份提现
//	price	可用余额
//	total_price	总余额

}
