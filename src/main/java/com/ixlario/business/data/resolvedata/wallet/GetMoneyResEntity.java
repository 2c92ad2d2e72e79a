package com.ixlario.business.data.resolvedata.wallet;

import java.io.Serializable;

/**
 * Withdrawal reply; the account name field here is called nk_username, while the request uses
 * bank_username.
 */
public class GetMoneyResEntity implements Serializable{
	public String wallet_id;
	public String expected_time;
//			price: 金额
//			bank_no: 银行卡号
//			open_bank：开户行
//			nk_username: 银行帐号名称
	public String price;
	public String bank_no;
	public String open_bank;
	public String nk_username;
	
}
