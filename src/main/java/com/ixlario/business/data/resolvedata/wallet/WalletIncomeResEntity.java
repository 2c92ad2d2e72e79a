/*
 * Income and expense detail response: a list of InCome entries, each a wallet flow record with an
 * amount, flags and timestamps.
 */
package com.ixlario.business.data.resolvedata.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 */
public class WalletIncomeResEntity  {

	public List<InCome> list = new ArrayList<InCome>();
	/**
	 * A non-static inner class, so creating an InCome requires an enclosing WalletIncomeResEntity
	 * instance.
	 */
	public class InCome{
		public String id;
		public String user_id;// 用户id
		public String title; // 标题

		public String flowing_no;// 流水号
		public String price;
		public String price_flag;
		public String flag; // 标识(状态)
		public String add_time;// 提现申请时间
		public String update_time;// 处理时间


	}

}
