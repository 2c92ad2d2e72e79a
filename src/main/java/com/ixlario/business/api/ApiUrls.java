/*
 * Holds the server request paths as public static strings, each relative to ApiClient.baseUrl,
 * along with a helper that copies text to the clipboard. The fields are not final, so any code can
 * reassign a path and later requests will use the new value. copy trims the text, puts it on the
 * clipboard, then shows a short toast.
 */
package com.ixlario.business.api;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ApiUrls {
	/**
	 * Every path here begins with a slash because ApiClient appends it straight after baseUrl.
	 */
	public static String loginUrl = "/udc2/service/login";// 登录
	public static String regUrl = "/udc2/service/reg";// 注册
	/**
	 * Registration codes come from this path; password recovery uses findPwdCodeUrl, a separate
	 * path under the same sms prefix.
	 */
	public static String getCodeUrl = "/udc2/sms/getcode";// 获取验证码
	public static String finishInfoUrl = "/udc2/designer/finishInfo";// 完善个人信息
	public static String resetPwdUrl = "/udc2/service/resetPwd";// 重置密码
	public static String findPwdUrl = "/udc2/service/findPwd";// 找回密码
	public static String findPwdCodeUrl = "/udc2/sms/findPwdCode";// 找回密码获取验证码
	/**
	 * checkCodeUrl sits under service, not sms, so a code is requested and then verified through
	 * different prefixes.
	 */
	public static String checkCodeUrl = "/udc2/service/checkCode";// 校验验证码
	public static String headInfoUrl = "/udc2/asyn/headinfo";// 客户头部信息
	public static String getImagesUrl = "/udc2/find/getImages";// 获取图片
	public static String favoriteUrl = "/udc2/find/favorite";// 点赞
	public static String createResultUrl = "/udc2/find/createResult";// 保存创作结果
	public static String resultUrl = "/udc2/find/result";// 查看创作结果
	public static String newDesignerUrl = "/udc2/designer/new";// 新订单
	public static String customerUrl = "/udc2/designer/customer";// 客户列表
	public static String orderListUrl = "/udc2/designer/orderList";// 订单列表
	public static String getCollectListUrl = "/udc2/works/getCollectList";// 收藏列表
	public static String userFavoriteUrl = "/udc2/user/favorite";// 收藏
	public static String getServiceUrl = "/udc2/designer/getService";// 获取签约服务区
	public static String upServiceUrl = "/udc2/designer/upservice";// 修改签约服务区
	public static String placeOrderUrl = "/udc2/order/placeOrder";// 下单
	public static String okMeasureUrl = "/udc2/order/okMeasure";// 量房 接口
	public static String getOrderInfoUrl = "/udc2/designer/getOrderInfo";// 获取订单信息
	public static String okLayoutUrl = "/udc2/order/okLayout";// 初次平面
	public static String okDesignUrl = "/udc2/order/okDesign";// 签约 设计
	public static String okProjectUrl = "/udc2/order/okProject";// 竣工通知
	public static String cancelOrderUrl = "/udc2/order/cancelOrder";// 取消订单
	public static String getPubInfoUrl = "/udc2/designer/getPubInfo";// 获取个人简介
	public static String measureUrl = "/udc2/order/measure";// 申请量房接口
	public static String batchInfoUrl = "/udc2/user/batchInfo";// 批量获取用户简要信息
	public static String getUserTelUrl = "/udc2/service/getUserTel";// 获取用户手机号
	public static String createContractUrl = "/udc2/order/createContract";// 生成合同
	public static String sendContractUrl = "/udc2/order/sendContract";// 发送合同
	public static String applyLeftUrl = "/udc2/order/applyLeft";// 发起尾款接口
	public static String focusImageUrl = "/udc2/service/focusImage";// 获取焦点图列表
	public static String getAccountPriceUrl = "/udc2/wallet/getAccountPrice";// 获取钱包金额
	/**
	 * The path is inspirate/myList even though the field is named getLoveListUrl.
	 */
	public static String getLoveListUrl = "/udc2/inspirate/myList";// 用户喜欢的图片列表

	/**
	 * 复制
	 * 
	 * @param text
	 *            需要复制的文本
	 * @param mContext
	 *            上下文
	 */
	public static void copy(String text, Context mContext) {
		// The system service is cast to android.content.ClipboardManager, whose setText takes
		// plain text.
		ClipboardManager clipboard = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// Leading and trailing whitespace is removed before copying; a null text throws here,
		// before anything is copied or shown.
		clipboard.setText(text.trim());
		// The confirmation toast appears only after setText has returned.
		Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
	}
}
