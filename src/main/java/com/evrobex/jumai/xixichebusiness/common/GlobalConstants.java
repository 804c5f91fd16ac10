/*
 * Holds app-wide constants: result codes and extra keys passed between screens for password
 * changes and coupon use, plus the addresses of two web pages. ResultCode is a non-static inner
 * class, yet its constant fields are reached through the class name alone.
 */
package com.evrobex.jumai.xixichebusiness.common;

public final class GlobalConstants {

    /**
     * Password codes 3 and 4 differ from coupon codes 1 and 2, so one result handler can tell the
     * two flows apart.
     */
    public final class ResultCode{

        /**更新密码成功**/
        public static final int CHANGE_PWD_SUCESS = 3;
        /**更新密码失败**/
        public static final int CHANGE_PWD_FAIL = 4;

        /**是否使用优惠券返回码**/
        public final static String RESULT_CODE = "RESULT_CODE";
        /**使用优惠券成功**/
        public final static int USE_COUPONS_SUCESS = 1;
        /**使用优惠券失败**/
        public final static int USE_COUPONS_ERROR = 2;
        /**失败错误信息**/
        public final static String USE_COUPONS_ERROR_MSG = "ERROR_MSG";
    }

    /*********************************** Url **************************************************/

    /**服务协议**/
    public static final String ABOUTUS_URL = "http://web.service.example/busaboutus.htm";

    /**常见问题**/
    public static final String FAQ_URL = "http://web.service.example/shanghu.htm";

}
