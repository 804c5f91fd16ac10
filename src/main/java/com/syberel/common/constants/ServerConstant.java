/*
 * Maps server error code strings to string resource ids, so the code held by a DxException can
 * become a message for the user; the map is filled once, when ReturnCode is first loaded.
 */
package com.syberel.common.constants;

import com.syberel.dx_lib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端相关常量
 */
public final class ServerConstant {

	/**
	 * 服务端返回码
	 */
	public static final class ReturnCode {

		/**
		 * 错误码 -> 提示文字的字符串资源
		 */
		public static final Map<String, Integer> MESSAGEMAP = new HashMap<String, Integer>();

		static {
			// Lookups match the exact key text, case included: "0x100901" finds nothing and get
			// returns null, so callers need a fallback message. Putting the same key twice would
			// silently replace the earlier entry.
			MESSAGEMAP.put("0X100901", R.string.dx_err_server);// 服务器异常
			MESSAGEMAP.put("0X100201", R.string.dx_err_network);// 网络异常
			MESSAGEMAP.put("0X20002", R.string.dx_err_time_out);// 连接超时
			MESSAGEMAP.put("0X10101", R.string.dx_err_phone_or_pwd);// 手机号或密码错误
			MESSAGEMAP.put("0X10102", R.string.dx_err_unknown_phone);// 手机号未注册
			MESSAGEMAP.put("0X10103", R.string.dx_err_captcha);// 验证码错误
			MESSAGEMAP.put("0X10104", R.string.dx_err_old_pwd);// 原密码错误
			MESSAGEMAP.put("0X10201", R.string.dx_err_no_coupon);// 优惠券不存在
			MESSAGEMAP.put("0X10202", R.string.dx_err_coupon_used);// 优惠券已使用
			MESSAGEMAP.put("0X10301", R.string.dx_err_order_not_found);// 订单不存在
			MESSAGEMAP.put("0X10302", R.string.dx_err_order_finished);// 订单已完成
			MESSAGEMAP.put("0X10401", R.string.dx_err_red_packet_pwd);// 红包密码无效
			MESSAGEMAP.put("0X10402", R.string.dx_err_red_packet_applied);// 红包已领取
			MESSAGEMAP.put("0X10501", R.string.dx_err_gift_refused);// 卡券不足，无法赠送
			MESSAGEMAP.put("0X10601", R.string.dx_err_invalid_request);// 请求参数缺失
		}
	}
}
