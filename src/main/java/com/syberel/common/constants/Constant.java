/*
 * Gathers app-wide constants: length bounds for input checks in Rule, backend endpoint URLs, JSON
 * response keys, paging and banner sizes, a timeout value, and HTML snippets and asset page paths
 * in Html. Each endpoint is BASE_URL with a path appended, so changing BASE_URL moves all of them
 * at once. Every field is static final except CONNECTTIMEOUT, which is a plain static and can be
 * changed at runtime.
 */
package com.syberel.common.constants;

/**
 * App常量
 * 
 * 
 */
public final class Constant {

	/**
	 * App业务相关常量
	 * 
	 * 
	 */
	public static final class Rule {

		/**
		 * Together with PWD_MAX_LENGTH this gives a password length range of 6 to 20 characters.
		 */
		public static final int PWD_MIN_LENGTH = 6;// 密码最小长度

		public static final int PWD_MAX_LENGTH = 20;// 密码最大长度

		/**
		 * Together with USERNAME_MIN_LENGTH this gives a username length range of 5 to 50
		 * characters.
		 */
		public static final int USERNAME_MAX_LENGTH = 50;// 用户名最大长度

		public static final int USERNAME_MIN_LENGTH = 5;// 用户名最小长度

		public static final int FIRORLASNAME_MAX_LEN = 50;// first or last name
															// 最大长度

		public static final int EMAIL_MIN_LENGTH = 5;// email 最小长度


		/**
		 * Together with TEXT_MAX_LENGTH this gives a free-text length range of 1 to 50 characters.
		 */
		public static final int TEXT_MIN_LENGTH = 1;// 文字最小长度
		
		public static final int TEXT_MAX_LENGTH = 50;// 文字最大长度
	}

	/**
	 * 基础服务地址
	 */
	public static final String BASE_URL = "https://backend.example/api/";
	// 登录
	public static final String LOGINWITHPHONE_URL = BASE_URL
			+ "Users/LoginWithPhone";
	/**
	 * Built by concatenating final strings, so the full URL is a compile-time constant like the
	 * other endpoints here.
	 */
	public static final String LOGIN_URL = BASE_URL + "Users/Login";

	/**
	 * 获取所有城市列表信息
	 */
	// Areas/GetAllCityList
	public static final String GETALLCITYLIST_URL = BASE_URL
			+ "Areas/GetAllCityList";

	/**
	 * Endpoint for submitting error reports, under the same base as the rest.
	 */
	public static final String REPORTERRORS_URL = BASE_URL
			+ "ReportErrors/error";

	/**
	 * 获取一个活动的列表和分页 BusinessActivities/GetListPage
	 */
	public static final String GETLISTPAGE_URL = BASE_URL
			+ "BusinessActivities/GetListPage";

	/**
	 * 获取车辆清洗，车辆清洗子项目，和产品权限PermissionRole
	 */
	public static final String GETVEHICLECLEANINGANDPRODUCTLIST_URL = BASE_URL
			+ "CarwashRooms/GetVehicleCleaningAndProductList";

	/**
	 * Number of banner entries shown on the main screen.
	 */
	public final static int MAIN_BANNER_SIZE = 8;

	/**
	 * Page size for list requests, paired with LIST_START_SITE as the first page number.
	 */
	public final static int LIST_PAGE_COUNT = 10;

	/**
	 * The first page is numbered 1 rather than 0.
	 */
	public final static int LIST_START_SITE = 1;

	public static final String COMMA = ",";

	/**
	 * Not final, so any code can overwrite it and later readers see the new value.
	 */
	public static int CONNECTTIMEOUT = 50000;

	public static final String GETVEHICLECLEANINGINFO_URL = BASE_URL
			+ "CarwashRooms/GetVehicleCleaningInfo";

	public static final String ADDREVIEW_URL = BASE_URL + "Reviews/AddReview";

	public static final String US_DOLLAR = "$";

	public static final String ADDUNFINDVEHICLECLEANING_URL = BASE_URL
			+ "VehicleCleaningUnFinds/AddUnFindVehicleCleaning";

	/**
	 * 获取本店广告
	 */
	public static final String GETADVERTISEMENT_URL = BASE_URL
			+ "OnBanners/GetAdvertisement";

	/**
	 * 品牌——>机型——>清洗方案——>产品项目列表
	 */
	public static final String GETPRODUCTLISTBYCITY_URL = BASE_URL
			+ "Products/GetProductListByCity";

	/**
	 * 产品详情
	 */
	public static final String GETPRODUCTDETAIL_URL = BASE_URL
			+ "Products/GetProductDetail";

	/**
	 * 获取启动页
	 */
	public static final String GETONBANNER_URL = BASE_URL
			+ "OnBanners/GetOnBanner";

	/**
	 * 点评列表
	 */
	public static final String GETREVIEWLIST_URL = BASE_URL
			+ "Reviews/GetReviewList";
	/**
	 * 获取点评标签列表
	 */
	public static final String GETREVIEWHOTLABELLIST_URL = BASE_URL
			+ "Reviews/GetReviewHotLabelList";

	/**
	 * 增加工单问题反馈
	 */
	public static final String ADDPROBLEMFEEDBACK_URL = BASE_URL
			+ "ProblemFeedbacks/AddProblemFeedback";

	/**
	 * 普通会员登录
	 */
	public static final String BOSSLOGIN_URL = BASE_URL + "Users/BossLogin";

	/**
	 * 普通会员用手机登录
	 */
	public static final String BOSSLOGINWITHPHONE_URL = BASE_URL
			+ "Users/BossLoginWithPhone";

	/**
	 * 普通会员修改密码
	 */
	public static final String BOSSCHANGEPWD_URL = BASE_URL
			+ "Users/BossChangePwd";

	/**
	 * 更新user图片
	 */
	public static final String INSERTPICTURE_URL = BASE_URL
			+ "Users/InsertPicture";

	/**
	 * 设备请求json格式数据
	 */
	public static final String JSON_STATUS = "status";
	/**
	 * Together with JSON_STATUS these name three keys: status, message and data.
	 */
	public static final String JSON_MSG = "msg";
	public static final String JSON_DATA = "data";

	public static final class Html {
		/**
		 * WEB_IMAGE_KEY matches the placeholder inside the img src attribute, so replacing it with
		 * an image URL yields a page that shows that image at 80 by 80.
		 */
		public final static String WEB_IMAGE_STR = "<html><head><style>"
				+ ".IMG{width:80dip;height:80dip;margin-left: 0;margin-top:0}"
				+ "</style></head><body class='IMG'>"
				+ " <img weight='80' height='80' src='{webImageURl}'/>"
				+ "</body></html>";

		public final static String WEB_IMAGE_KEY = "{webImageURl}";

		/**
		 * These file URLs point into the app's bundled assets folder, one default HTML page per
		 * image size.
		 */
		public final static String DEFAULT_116_IMAGE_URL = "file:///android_asset/default_116.html";
		public final static String DEFAULT_850_189_IMAGE_URL = "file:///android_asset/default_850_189.html";
		public final static String DEFAULT_676_357_IMAGE_URL = "file:///android_asset/default_676_357.html";
		public final static String DEFAULT_420_158_IMAGE_URL = "file:///android_asset/default_486_158.html";
		public final static String DEFAULT_280_IMAGE_URL = "file:///android_asset/default_280.html";
		public final static String DEFAULT_486_IMAGE_URL = "file:///android_asset/default_486.html";

	}

	/**
	 * 获取用户使用过的次数和月券 /Coupons/Gift
	 */
	public static final String GIFT_URL = BASE_URL + "Coupons/Gift";

	/**
	 * 获取洗车券个数，专用此接口 /Coupons/getUsedCouponByCleanId
	 */
	public static final String GETUSEDCOUPONBYCLEANID_URL = BASE_URL
			+ "Coupons/getUsedCouponByCleanId";

	/**
	 * 获取使用的洗车券个数 /Coupons/getUsedCouponDayByCleanId
	 */
	public static final String GETUSEDCOUPONDAYBYCLEANID_URL = BASE_URL
			+ "Coupons/getUsedCouponDayByCleanId";

	/**
	 * 获取产品详情 限免，预约，点评
	 */
	public static final String GETMODEL_URL = BASE_URL + "Coupons/GetModel";

	/**
	 * 生成银联订单
	 */
	public static final String CREATEUNIONPAY_URL = BASE_URL
			+ "Orders/createUnionPay";
	
	/**
	 * 领取红包
	 */
	public static final String APPLYREDPACKET_URL = BASE_URL
			+ "RedPackets/applyRedPacket";
	
	/**
	 * 验证优惠码是否有效
	 */
	public static final String GETREDPACKETBYCOUPONPWD_URL = BASE_URL
			+ "RedPackets/GetRedPacketByCouponPwd";
	
	/**
	 * 使用
	 */
	public static final String USE_URL = BASE_URL
			+ "Coupons/use";
	
	/**
	 * 照当前领取项目领取次数
	 */
	public static final String GETREDPACKETLOGSLISTBYUSERID_URL = BASE_URL
			+ "RedPackets/getRedPacketLogsListByUserId";
	
	/**
	 * Shares the Orders path with CREATEUNIONPAY_URL.
	 */
	public static final String FINISHUNIONPAYORDER_URL = BASE_URL
			+ "Orders/finishUnionPayOrder";

	/**
	 * 普通会员优惠券
	 */
	public static final String COUPONS_LIST_URL = BASE_URL
			+ "Coupons/list";
	

	/**
	 * 普普通洗车
	 */
	public static final String CREATE_URL = BASE_URL + "Orders/create";
	
	/**
	 * 普普通洗车 完成
	 */
	public static final String FINISH_URL = BASE_URL + "Orders/finish";
	
	/**
	 * 
	 * 有效期
	 */
	public static final long WEEK_MILLIS_TIME = 7 * 24 * 60 * 60 * 1000;
	
}
