package com.ixlario.business.data.resolvedata.wallet;

/**
 * Withdrawal request; price is sent as a string, not a number.
 */
public class GetMoneyReqEntity {
	
	public String user_id;
	public String uss;
//			user_id: 用户id
//			uss: session
//			price: 金额
//			bank_no: 银行卡号
//			open_bank：开户行
//			bank_username: 银行帐号名称
	public String price;
	public String bank_no;
	public String open_bank;
	public String bank_username;

}
