/*
 * Holds the order id and the prepay transaction id for a payment.
 */
package com.ixlario.business.data.resolvedata;

public class PaymentResEntity {
	public String order_id;
	public String prepay_id;// ：预支付交易ID
}
