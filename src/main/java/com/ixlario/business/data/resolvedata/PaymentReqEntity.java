/*
 * Fields of a payment request, including the price as a string; none are validated here.
 */
package com.ixlario.business.data.resolvedata;

/**
 * 支付
 */
public class PaymentReqEntity {
	public String user_id;
	public String uss;
	public String order_id;// ：订单id
	public String price;// ：价格
	public String pay_type;// ：支付方式
}
