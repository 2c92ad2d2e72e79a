package com.ixlario.business.data.resolvedata.wallet;

/**
 * 提现
 */
public class WalletAccountResEntity {
	
	public String month_price;
	public String price;
	public String total_price;
	
//	month_price	月份提现
//	price	可用余额
//	total_price	总余额

}
