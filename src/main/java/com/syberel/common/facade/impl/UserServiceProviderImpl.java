/*
 * Client for a remote HTTP/JSON service. Each public method builds a request, sends it
 * synchronously through Spring's RestTemplate and turns the reply into a model, a string or a
 * boolean. Endpoints are looked up by a short key in two static maps, one holding the URL and one
 * the HTTP verb. POST calls hand a request model to postOrPutWebInterface, which runs its setup,
 * sends the request and validates the reply through returnResult. GET calls run
 * getOrDeleteAuthenticationAndsetHeadAndmessage, append their arguments to the URL and repeat the
 * same error mapping inline. Transport failures and rejected statuses reach callers as DxException
 * carrying a code string, and the template, entity and timing fields are instance state rewritten
 * on each call.
 */
package com.syberel.common.facade.impl;

import com.syberel.common.constants.Constant;
import com.syberel.common.facade.UserServiceProvider;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.ApplyRedPacketModel;
import com.syberel.common.facade.model.BossChangePwdRequest;
import com.syberel.common.facade.model.BossLoginRequest;
import com.syberel.common.facade.model.BossLoginResp;
import com.syberel.common.facade.model.CreateOrder;
import com.syberel.common.facade.model.CreateOrderRequest;
import com.syberel.common.facade.model.DayRecordDetailModel;
import com.syberel.common.facade.model.DayRecordModel;
import com.syberel.common.facade.model.DriverInfo;
import com.syberel.common.facade.model.FeedbackRequest;
import com.syberel.common.facade.model.MonthRecordModel;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.RedPacketModel;
import com.syberel.common.facade.model.TotalRecordModel;
import com.syberel.common.facade.model.UploadImgRequest;
import com.syberel.common.facade.model.UserLoginRequest;
import com.syberel.common.facade.model.UserModel;
import com.syberel.common.util.JsonUtil;
import com.syberel.common.util.Logger;
import com.syberel.common.util.MyTrafficStat;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * One instance keeps per-request state in the fields below, so calls that overlap on the same
 * instance write the same fields.
 */
public class UserServiceProviderImpl implements UserServiceProvider {

	/**
	 * Replaced by the setup method that runs before each request, and null until the first setup
	 * call, so no exchange may happen before setup.
	 */
	RestTemplate restTemplate;
	/**
	 * Entity for the current request: the POST setup puts the request model in it as the body, the
	 * GET setup puts only headers.
	 */
	HttpEntity<Object> requestEntity;
	HttpHeaders requestHeaders;
	/**
	 * Basic authentication credentials handed to DriverInfo when the headers are built, recreated
	 * on every setup.
	 */
	HttpAuthentication authHeader;

	/**
	 * Millisecond timestamps from System.currentTimeMillis taken around the exchange and passed to
	 * MyTrafficStat.getNetSpeed.
	 */
	private long oldTime, nowTime;// 请求开始和结束时间
	/**
	 * Key the GET methods report to MyTrafficStat.getNetSpeed; postOrPutWebInterface passes its
	 * url key directly and never sets this field.
	 */
	private String methodName;// 执行方法名

	// 存放接口链接
	private static Map<String, String> mapUrl = new HashMap<String, String>();
	// 存放post或put，get或delete的判断
	private static Map<String, HttpMethod> mapMethod;
	static {
		// 存放接口链接
		mapUrl.put("Login", "https://svc.service.example/api/Users/Login");
		// Keys are the short names the methods pass in. The getUsedCouponByCleanId URL also serves
		// the monthly query, which adds a date parameter to the same address.
		mapUrl.put("list", "https://svc.service.example/api/Coupons/list");
		mapUrl.put("getRedPacketLogsListByUserId",
				"https://svc.service.example/api/RedPackets/getRedPacketLogsListByUserId");
		mapUrl.put("LoginWithPhone", "https://svc.service.example/api/Users/LoginWithPhone");
		mapUrl.put("GetModel", "https://svc.service.example/api/Coupons/GetModel");
		mapUrl.put("create", "https://svc.service.example/api/Orders/create");
		mapUrl.put("createUnionPay", "https://svc.service.example/api/Orders/createUnionPay");
		mapUrl.put("applyRedPacket", "https://svc.service.example/api/RedPackets/applyRedPacket");
		mapUrl.put("BossLogin", "https://svc.service.example/api/Users/BossLogin");
		mapUrl.put("getUsedCouponByCleanId", "https://svc.service.example/api/Coupons/getUsedCouponByCleanId");
		mapUrl.put("BossChangePwd", "https://svc.service.example/api/Users/BossChangePwd");
		mapUrl.put("BossLoginWithPhone", "https://svc.service.example/api/Users/BossLoginWithPhone");
		mapUrl.put("getUsedCouponDayByCleanId",
				"https://svc.service.example/api/Coupons/getUsedCouponDayByCleanId");
		mapUrl.put("InsertPicture", "https://svc.service.example/api/Users/InsertPicture");
		mapUrl.put("finish", "https://svc.service.example/api/Orders/finish");
		mapUrl.put("finishUnionPayOrder", "https://svc.service.example/api/Orders/finishUnionPayOrder");
		mapUrl.put("AddProblemFeedback", "https://svc.service.example/api/ProblemFeedbacks/AddProblemFeedback");
		mapUrl.put("GetRedPacketByCouponPwd", "https://svc.service.example/api/RedPackets/GetRedPacketByCouponPwd");
		// 存放请求方法
		mapMethod = new HashMap<String, HttpMethod>();
		// Every key here must also be in mapUrl, and its verb must fit how the caller builds the
		// request: keys sent through postOrPutWebInterface are POST and carry a body, the rest are
		// GET and carry their arguments in the query string.
		mapMethod.put("Login", HttpMethod.POST);
		mapMethod.put("list", HttpMethod.GET);
		mapMethod.put("getRedPacketLogsListByUserId", HttpMethod.GET);
		mapMethod.put("LoginWithPhone", HttpMethod.GET);
		mapMethod.put("GetModel", HttpMethod.GET);
		mapMethod.put("create", HttpMethod.POST);
		mapMethod.put("createUnionPay", HttpMethod.POST);
		mapMethod.put("applyRedPacket", HttpMethod.GET);
		mapMethod.put("BossLogin", HttpMethod.POST);
		mapMethod.put("getUsedCouponByCleanId", HttpMethod.GET);
		mapMethod.put("BossChangePwd", HttpMethod.POST);
		mapMethod.put("BossLoginWithPhone", HttpMethod.GET);
		mapMethod.put("getUsedCouponDayByCleanId", HttpMethod.GET);
		mapMethod.put("InsertPicture", HttpMethod.POST);
		mapMethod.put("finish", HttpMethod.GET);
		mapMethod.put("finishUnionPayOrder", HttpMethod.GET);
		mapMethod.put("AddProblemFeedback", HttpMethod.POST);
		mapMethod.put("GetRedPacketByCouponPwd", HttpMethod.GET);
	}

	/**
	 * 返回体封装
	 */
	private JSONObject returnResult(String message) throws DxException {
		// Parses the raw body, and malformed JSON becomes DxException 0X100901 before any status
		// is read.
		JSONObject jsonData;
		try {
			jsonData = new JSONObject(message);
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
		// Only a status equal to the string "0" lets the whole object through. Any other status
		// value is thrown as the DxException code itself, so {"status":"0","data":{}} is returned
		// while {"status":"3"} throws DxException("3").
		String status = jsonData.optString("status");
		if (status == null) {
			throw new DxException("0X100901");
		}
		if ("0".equals(status)) {
			return jsonData;
		}
		throw new DxException(jsonData.optString("status"));
	}

	/**
	 * 执行调用接口的方法
	 */
	private JSONObject postOrPutWebInterface(String urlName, Object message)
			throws DxException {
		// Setup has to come first: it creates the RestTemplate and wraps message as the body of
		// the entity that the exchange below reads.
		ResponseEntity<String> response;
		// 头信息
		postOrPutAuthenticationAndsetHeadAndmessage(message);
		try {
			// nowTime and getNetSpeed are reached only when exchange returns, so a failed call
			// reports no timing.
			oldTime = System.currentTimeMillis();
			// 发送同步请求
			response = restTemplate.exchange(mapUrl.get(urlName),
					mapMethod.get(urlName), requestEntity, String.class);
			nowTime = System.currentTimeMillis();
			MyTrafficStat.getNetSpeed(urlName, oldTime, nowTime);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			// RestTemplate's default error handler raises this for 4xx replies, and it maps to the
			// generic 0X100901.
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			// I/O failures arrive wrapped in ResourceAccessException. A SocketTimeoutException
			// cause becomes 0X20002, and any other network cause becomes 0X100201.
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			// 5xx replies map to the same 0X100901 as 4xx replies.
			throw new DxException("0X100901");
		}
		String responseString = response.getBody();
		// A reply without a body has nothing to check, so it is rejected with 0X100901 before
		// parsing.
		if (responseString == null) {
			throw new DxException("0X100901");
		}
		// The body is logged only after returnResult accepts it; a rejected status throws before
		// the debug line.
		JSONObject result = returnResult(responseString.toString());
		Logger.d("===", "=" + responseString.toString());
		return result;
	}

	// put或post请求头信息
	void postOrPutAuthenticationAndsetHeadAndmessage(Object message) {
		// Each call builds new credentials, a new entity wrapping message as the body and a new
		// RestTemplate, so every request starts from new objects.
		authHeader = new HttpBasicAuthentication("YOUR_API_USER",
				"YOUR_API_PASSWORD");
		// DriverInfo.postinfo supplies the headers for a request that has a body, while the GET
		// setup uses DriverInfo.info instead.
		requestEntity = new HttpEntity<Object>(message, new DriverInfo()
				.postinfo(authHeader, ""));
		restTemplate = new RestTemplate();
		// The String and Jackson converters are appended after the template's defaults. Replies
		// are read as String, and the Jackson converter lets a model object be written as a JSON
		// body.
		List<HttpMessageConverter<?>> mList = restTemplate
				.getMessageConverters();
		// Lets the converter list start empty if the template reports none.
		if (mList == null) {
			mList = new ArrayList<HttpMessageConverter<?>>();
		}
		mList.add(new StringHttpMessageConverter());
		mList.add(new MappingJacksonHttpMessageConverter());
		restTemplate.setMessageConverters(mList);
		// Connect and read timeouts both use Constant.CONNECTTIMEOUT. A read timeout surfaces in
		// callers as ResourceAccessException with a SocketTimeoutException cause, which maps to
		// 0X20002.
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		requestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		requestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(requestFactory);
	}

	// get或delete请求头信息
	void getOrDeleteAuthenticationAndsetHeadAndmessage() {
		// Same rebuild as the POST setup, except the entity holds only the headers from
		// DriverInfo.info and no body, since GET arguments travel in the URL.
		authHeader = new HttpBasicAuthentication("YOUR_API_USER",
				"YOUR_API_PASSWORD");
		requestEntity = new HttpEntity<Object>(new DriverInfo().info(
				authHeader, ""));
		restTemplate = new RestTemplate();
		List<HttpMessageConverter<?>> mList = restTemplate
				.getMessageConverters();
		if (mList == null) {
			mList = new ArrayList<HttpMessageConverter<?>>();
		}
		// Only the String converter is added here because no body is written and every reply is
		// read as String.
		mList.add(new StringHttpMessageConverter());
		restTemplate.setMessageConverters(mList);
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		requestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		requestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(requestFactory);
	}

	/**
	 * 《身份验证接口》
	 */
	@Override
	public UserModel login(String telphone, String code, String token,
			String are) throws DxException {
		// Fills the model that postOrPutWebInterface sends as the POST body under the key Login.
		UserLoginRequest user = new UserLoginRequest();
		user.setTelphone(telphone);
		user.setCode(code);
		user.setToken(token);
		user.setAre(are);
		Logger.i("login", "star");
		// Returns only after returnResult has accepted status "0"; transport and status errors
		// propagate as DxException.
		JSONObject jsonData = postOrPutWebInterface("Login", user);
		Logger.i("login", "end");
		// MyTrafficStat.getRxbytes receives the endpoint key once the reply has arrived.
		MyTrafficStat.getRxbytes("Login");
		// data must be a JSON object here. It is serialized back to text and mapped onto UserModel
		// by JsonUtil.
		UserModel userModel = JsonUtil.convertJsonToObject(jsonData
				.optJSONObject("data").toString(), UserModel.class);
		return userModel;
	}

	/**
	 * 获得我的优惠券列表
	 */
	@Override
	public List<MyCouponDetail> getMyCouponList(int userId, int type,
			int pageIndex, int pageSize) throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getMyCouponList", "start");
		// methodName and oldTime are set before sending so that the span given to getNetSpeed
		// covers the exchange.
		methodName = "list";
		oldTime = System.currentTimeMillis();
		// Arguments are concatenated into the query. For example, userId 5, type 1, pageIndex 1
		// and pageSize 10 append ?userId=5&type=1&pageIndex=1&pageSize=10 to the list URL.
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl.get("list") + "?userId="
					+ userId + "&type=" + type + "&pageIndex=" + pageIndex
					+ "&pageSize=" + pageSize, mapMethod.get("list"),
					requestEntity, String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		// Reached only when exchange returned, so failed requests record no end time.
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("getMyCouponList", "end");
		JSONObject result = returnResult(responseString.toString());
		// data is read as text and given to JsonUtil.convertJsonToList, so a JSON array there
		// becomes a list of MyCouponDetail. A missing data member falls back to the default passed
		// to optString.
		return JsonUtil.convertJsonToList(result.optString("data", ""),
				MyCouponDetail.class);
	}

	// 获取红包信息
	@Override
	public RedPacketModel getRedPacketLogsListByUserId(int userId,
			int pageIndex, int pageSize, int status) throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getRedPacketLogsListByUserId", "start");
		// The query carries four parameters in this order: userId, pageIndex, pageSize, status.
		methodName = "getRedPacketLogsListByUserId";
		oldTime = System.currentTimeMillis();
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl
					.get("getRedPacketLogsListByUserId")
					+ "?userId="
					+ userId
					+ "&pageIndex="
					+ pageIndex
					+ "&pageSize="
					+ pageSize
					+ "&status=" + status, mapMethod.get("getRedPacketLogsListByUserId"), requestEntity,
					String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("getRedPacketLogsListByUserId", "end");
		// Unlike the coupon list, data here is mapped to a single RedPacketModel object.
		JSONObject result = returnResult(responseString.toString());
		return JsonUtil.convertJsonToObject(result.optString("data", ""),
				RedPacketModel.class);
	}

	/**
	 * Sends the phone number as a GET query parameter and returns the data member as a string
	 * instead of a model.
	 */
	@Override
	public String loginWithPhone(String telphone) throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("loginWithPhone", "start");
		methodName = "LoginWithPhone";
		oldTime = System.currentTimeMillis();
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl.get("LoginWithPhone")
					+ "?telphone=" + telphone, mapMethod.get("LoginWithPhone"),
					requestEntity, String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("loginWithPhone", "end");
		JSONObject result = returnResult(responseString.toString());
		// optString turns whatever data holds into text, so a nested object comes back as its JSON
		// text.
		return result.optString("data", "");
	}

	// 优惠券详情页面
	@Override
	public MyCouponDetail getModel(int id) throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getModel", "start");
		methodName = "GetModel";
		oldTime = System.currentTimeMillis();
		try {
			// The query parameter is spelled Id with an initial capital here, and the coupon id is
			// its only argument.
			response = restTemplate.exchange(mapUrl.get("GetModel") + "?Id="
					+ id, mapMethod.get("GetModel"), requestEntity,
					String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("getModel", "end");
		JSONObject result = returnResult(responseString.toString());
		// data is mapped to a single MyCouponDetail, the same type that the list call returns per
		// element.
		return JsonUtil.convertJsonToObject(result.optString("data", ""),
				MyCouponDetail.class);
	}

	// 创建订单
	@Override
	public CreateOrder createOrder(List<Integer> RedlogIDs, int userid,
			int productId, int count, String cardNo, String area)
			throws DxException {
		// createUnionPay fills the same request model with the same fields; the two methods differ
		// only in the endpoint key.
		CreateOrderRequest orderRequest = new CreateOrderRequest();
		orderRequest.setRedlogIDs(RedlogIDs);
		orderRequest.setUserid(userid);
		orderRequest.setProductId(productId);
		orderRequest.setCount(count);
		orderRequest.setCardNo(cardNo);
		orderRequest.setArea(area);
		Logger.i("createOrder", "start");
		// POST through the shared helper, so the timeout and error codes match every other call.
		JSONObject jsonData = postOrPutWebInterface("create", orderRequest);
		Logger.i("createOrder", "end");
		MyTrafficStat.getRxbytes("create");
		// data must be a JSON object, which is mapped onto CreateOrder.
		CreateOrder createOrder = JsonUtil.convertJsonToObject(jsonData
				.optJSONObject("data").toString(), CreateOrder.class);
		return createOrder;
	}

	// 创建银联订单
	@Override
	public CreateOrder createUnionPay(List<Integer> RedlogIDs, int userid,
			int productId, int count, String cardNo, String area)
			throws DxException {
		// Same body as createOrder but sent to the createUnionPay endpoint.
		CreateOrderRequest orderRequest = new CreateOrderRequest();
		orderRequest.setRedlogIDs(RedlogIDs);
		orderRequest.setUserid(userid);
		orderRequest.setProductId(productId);
		orderRequest.setCount(count);
		orderRequest.setCardNo(cardNo);
		orderRequest.setArea(area);
		Logger.i("createUnionPay", "start");
		// Status checking and error mapping come from postOrPutWebInterface, exactly as in
		// createOrder.
		JSONObject jsonData = postOrPutWebInterface("createUnionPay", orderRequest);
		Logger.i("createUnionPay", "end");
		MyTrafficStat.getRxbytes("createUnionPay");
		CreateOrder createUnionPay = JsonUtil.convertJsonToObject(jsonData
				.optJSONObject("data").toString(), CreateOrder.class);
		return createUnionPay;
	}

	// 使用优惠券
	@Override
	public ApplyRedPacketModel applyRedPacket(int cleanid, int userid,
			int Type, String couponPassword) throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("applyRedPacket", "start");
		methodName = "applyRedPacket";
		oldTime = System.currentTimeMillis();
		// couponPassword is appended to the query as given, alongside cleanid, userid and Type.
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl.get("applyRedPacket")
					+ "?cleanid=" + cleanid + "&userid=" + userid + "&Type="
					+ Type + "&couponPassword=" + couponPassword,
					mapMethod.get("applyRedPacket"), requestEntity,
					String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("applyRedPacket", "end");
		JSONObject result = returnResult(responseString.toString());
		// data is mapped onto ApplyRedPacketModel, the type that getRedPacketByCouponPwd also
		// returns.
		return JsonUtil.convertJsonToObject(result.optString("data", ""),
				ApplyRedPacketModel.class);
	}

	// boss登录
	@Override
	public BossLoginResp bossLogin(String telPhone, String userPwd)
			throws DxException {
		// Phone and password travel in the POST body of BossLoginRequest, not in the URL.
		BossLoginRequest bossLoginReq = new BossLoginRequest();
		bossLoginReq.setTelphone(telPhone);
		bossLoginReq.setUserpwd(userPwd);
		Logger.i("bossLogin", "start");
		JSONObject jsonData = postOrPutWebInterface("BossLogin", bossLoginReq);
		Logger.i("bossLogin", "end");
		MyTrafficStat.getRxbytes("BossLogin");
		// data must be a JSON object, which is mapped onto BossLoginResp.
		BossLoginResp bossLoginResp = JsonUtil.convertJsonToObject(jsonData
				.optJSONObject("data").toString(), BossLoginResp.class);
		return bossLoginResp;
	}

	// 获取总的收益列表
	@Override
	public TotalRecordModel getUsedCouponByCleanId(int mId) throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getUsedCouponByCleanId", "start");
		methodName = "getUsedCouponByCleanId";
		oldTime = System.currentTimeMillis();
		// Sends only mId; getUsedCouponMonthByCleanId calls this same endpoint with an extra date
		// parameter.
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl
					.get("getUsedCouponByCleanId") + "?mId=" + mId,
					mapMethod.get("getUsedCouponByCleanId"), requestEntity,
					String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("getUsedCouponByCleanId", "end");
		JSONObject result = returnResult(responseString.toString());
		// data is mapped to a single TotalRecordModel.
		return JsonUtil.convertJsonToObject(result.optString("data", ""),
				TotalRecordModel.class);
	}

	// 查看每日流水
	@Override
	public MonthRecordModel getUsedCouponMonthByCleanId(int mId, String date)
			throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getUsedCouponMonthByCleanId", "start");
		// Timing is recorded under getUsedCouponByCleanId because this method reuses that endpoint
		// and its verb.
		methodName = "getUsedCouponByCleanId";
		oldTime = System.currentTimeMillis();
		try {
			// The query is mId plus date, and date is appended as given.
			response = restTemplate.exchange(mapUrl
					.get("getUsedCouponByCleanId") + "?mId=" + mId + "&date="
					+ date, mapMethod.get("getUsedCouponByCleanId"),
					requestEntity, String.class);
		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getUsedCouponMonthByCleanId", "end");
		String responseString = response.getBody();
		JSONObject result = returnResult(responseString.toString());

		// data is used twice: first mapped as a whole onto MonthRecordModel, then parsed again as
		// a JSONObject to build the per-day map by hand.
		String data = result.optString("data", "");
		MonthRecordModel monthRecord = JsonUtil.convertJsonToObject(data,
				MonthRecordModel.class);
		JSONObject dataJson = null;
		try {
			// A data value that is not a JSON object fails here and becomes 0X100901.
			dataJson = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new DxException("0X100901");
		}
		// 按日期解析每日的结算状态和服务次数
		JSONObject eveDay = dataJson.optJSONObject("ereryDay");
		// Each key of ereryDay becomes one DayRecordModel, and missing fields default to 0. For
		// example, {"k1":{"isSettlement":1}} gives isSettlement 1 and serverCount 0 under key k1.
		Map<String, DayRecordModel> eveDayMap = new HashMap<String, DayRecordModel>();
		// JSONObject key order is unspecified, which does not matter because the results go into a
		// HashMap looked up by key.
		Iterator<String> it = eveDay.keys();
		while (it.hasNext()) {
			String key = it.next();
			Logger.i("getUsedCouponMonthByCleanId", key);
			DayRecordModel day = new DayRecordModel();
			day.setIsSettlement(eveDay.optJSONObject(key).optInt(
					"isSettlement", 0));
			day.setServerCount(eveDay.optJSONObject(key).optInt("serverCount",
					0));
			eveDayMap.put(key, day);
		}
		// The hand-built map is set into the ereryDay object that JsonUtil produced, replacing
		// whatever that mapping put in its map.
		monthRecord.getEreryDay().setMap(eveDayMap);
		return monthRecord;
	}

	// 修改boss密码
	@Override
	public boolean bossChangePwd(String telPhone, String newPwd, String oldPwd,
			String code) throws DxException {
		// Phone, both passwords and the code travel in the POST body.
		BossChangePwdRequest bossChangePwdReq = new BossChangePwdRequest();
		bossChangePwdReq.setTelPhone(telPhone);
		bossChangePwdReq.setNewPwd(newPwd);
		bossChangePwdReq.setOldPwd(oldPwd);
		bossChangePwdReq.setCode(code);
		Logger.i("bossChangePwd", "start");
		JSONObject jsonData = postOrPutWebInterface("BossChangePwd",
				bossChangePwdReq);
		Logger.i("bossChangePwd", "end");
		// returnResult returns only when status is "0", so after a normal return the comparison
		// below is true. Any other status reaches the caller as a DxException, not as false.
		MyTrafficStat.getRxbytes("BossChangePwd");
		// status=0成功
		return 0 == jsonData.optInt("status");
	}

	// boss手机号登录
	@Override
	public String bossLoginWithPhone(String telphone) throws DxException {
		// Mirrors loginWithPhone against the BossLoginWithPhone endpoint.
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("bossLoginWithPhone", "start");
		methodName = "BossLoginWithPhone";
		oldTime = System.currentTimeMillis();
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl.get("BossLoginWithPhone")
					+ "?telphone=" + telphone,
					mapMethod.get("BossLoginWithPhone"), requestEntity,
					String.class);
		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("bossLoginWithPhone", "end");
		JSONObject result = returnResult(responseString.toString());
		// The data member is returned as text, through optString as in loginWithPhone.
		return result.optString("data", "");
	}

	/**
	 * Fetches one day's detail for mId and date, using the same query shape as the monthly call
	 * but its own endpoint, and maps data onto DayRecordDetailModel.
	 */
	@Override
	public DayRecordDetailModel getUsedCouponDayByCleanId(int mId, String date)
			throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getUsedCouponDayByCleanId", "start");
		methodName = "getUsedCouponDayByCleanId";
		oldTime = System.currentTimeMillis();
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl
					.get("getUsedCouponDayByCleanId") + "?mId=" + mId + "&date="
					+ date, mapMethod.get("getUsedCouponDayByCleanId"),
					requestEntity, String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("getUsedCouponDayByCleanId", "end");
		JSONObject result = returnResult(responseString.toString());
		return JsonUtil.convertJsonToObject(result.optString("data", ""),
				DayRecordDetailModel.class);
	}

	// 上传图片
	@Override
	public String insertPicture(int userId, String mimeType,
			byte[] pictureBinary) throws DxException {
		// The image bytes travel inside the POST body model, which the Jackson converter from the
		// POST setup writes as JSON; Jackson writes byte arrays as Base64 text.
		UploadImgRequest uploadRequest = new UploadImgRequest();
		uploadRequest.setUserId(userId);
		uploadRequest.setMimeType(mimeType);
		uploadRequest.setPictureBinary(pictureBinary);
		Logger.i("insertPicture", "start");
		JSONObject jsonData = postOrPutWebInterface("InsertPicture", uploadRequest);
		Logger.i("insertPicture", "end");
		MyTrafficStat.getRxbytes("InsertPicture");
		// Returns the data member as text once returnResult has accepted the status.
		return jsonData.optString("data", "");
	}

	// 完成点单
	@Override
	public boolean finishOrder(String ordernumber, String cardNo)
			throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("finishOrder", "start");
		methodName = "finish";
		oldTime = System.currentTimeMillis();
		try {
			// ordernumber and cardNo are concatenated into the query string.
			response = restTemplate.exchange(mapUrl.get("finish")
					+ "?ordernumber=" + ordernumber + "&cardNo=" + cardNo,
					mapMethod.get("finish"), requestEntity, String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("finishOrder", "end");
		// The raw body skips returnResult and goes straight to JsonUtil.isSuccess. A non-zero
		// status therefore raises no DxException here, and the result is whatever that helper
		// reports.
		return JsonUtil.isSuccess(responseString.toString());
	}

	// 完成银联点单
	@Override
	public boolean finishUnionPayOrder(String ordernumber, String cardNo)
			throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("finishUnionPayOrder", "start");
		methodName = "finishUnionPayOrder";
		oldTime = System.currentTimeMillis();
		try {
			// Same request shape as finishOrder, sent to the finishUnionPayOrder endpoint.
			response = restTemplate.exchange(mapUrl.get("finishUnionPayOrder")
					+ "?ordernumber=" + ordernumber + "&cardNo=" + cardNo,
					mapMethod.get("finishUnionPayOrder"), requestEntity,
					String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("finishUnionPayOrder", "end");
		// As in finishOrder, the body goes to JsonUtil.isSuccess without passing through
		// returnResult.
		return JsonUtil.isSuccess(responseString.toString());
	}

	// 添加问题反馈
	@Override
	public boolean addProblemFeedback(String userTel, String content)
			throws DxException {
		// User phone and content travel in the POST body.
		FeedbackRequest feedbackRequest = new FeedbackRequest();
		feedbackRequest.setUserTel(userTel);
		feedbackRequest.setContent(content);
		Logger.i("addProblemFeedback", "start");
		JSONObject jsonData = postOrPutWebInterface("AddProblemFeedback", feedbackRequest);
		Logger.i("addProblemFeedback", "end");
		MyTrafficStat.getRxbytes("AddProblemFeedback");
		// returnResult has already required status "0", and its whole object is serialized again
		// for JsonUtil.isSuccess.
		return JsonUtil.isSuccess(jsonData.toString());
	}

	/**
	 * Looks up a red packet by coupon password alone and maps data onto ApplyRedPacketModel.
	 */
	@Override
	public ApplyRedPacketModel getRedPacketByCouponPwd(String couponPassword)
			throws DxException {
		ResponseEntity<String> response;
		// 头信息
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getRedPacketByCouponPwd", "start");
		methodName = "GetRedPacketByCouponPwd";
		oldTime = System.currentTimeMillis();
		// couponPassword is appended to the query as given, and the usual timing and error codes
		// apply.
		try {
			// 发送同步请求
			response = restTemplate.exchange(mapUrl
					.get("GetRedPacketByCouponPwd") + "?couponPassword="
					+ couponPassword, mapMethod.get("GetRedPacketByCouponPwd"),
					requestEntity, String.class);
		} catch (HttpClientErrorException e) { // 服务器未找到异常
			throw new DxException("0X100901");
		} catch (org.springframework.web.client.ResourceAccessException e) { // 网络异常
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException e) {// 服务端异常
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		String responseString = response.getBody();
		Logger.i("getRedPacketByCouponPwd", "end");
		JSONObject result = returnResult(responseString.toString());
		return JsonUtil.convertJsonToObject(result.optString("data", ""),
				ApplyRedPacketModel.class);
	}

}
