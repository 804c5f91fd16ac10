/*
 * Calls a fixed set of remote HTTP endpoints and turns their JSON replies into model objects or
 * plain values. Two static maps resolve an operation key to its URL and HTTP verb. The query
 * methods first rebuild restTemplate and requestEntity through
 * getOrDeleteAuthenticationAndsetHeadAndmessage and append their parameters to the URL, while the
 * submit methods build a request object and go through postOrPutWebInterface. Every reply passes
 * through returnResult, which rejects anything whose status is not "0", and its data member is
 * then mapped by JsonUtil or by hand. Client, server and transport failures become DxException
 * codes, and each completed exchange is timed and reported to MyTrafficStat.
 */
package com.syberel.common.facade.impl;

import com.syberel.common.constants.Constant;
import com.syberel.common.facade.BusinessServiceProvider;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.AddReviewRequest;
import com.syberel.common.facade.model.AddUnFindVehicleCleaningReq;
import com.syberel.common.facade.model.BannerAdvertisementModel;
import com.syberel.common.facade.model.BusinessActivitiesModel;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.DriverInfo;
import com.syberel.common.facade.model.GetOnBannerModel;
import com.syberel.common.facade.model.ReportErrorsRequest;
import com.syberel.common.facade.model.ReviewsModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;
import com.syberel.common.facade.model.VehicleCleaningAndProductList.VehicleCleaning;
import com.syberel.common.facade.model.VehicleCleaningInfo;
import com.syberel.common.util.JsonUtil;
import com.syberel.common.util.Logger;
import com.syberel.common.util.MyTrafficStat;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * 业务逻辑类
 */
public class BusinessServiceProviderImpl implements BusinessServiceProvider {

	/**
	 * Maps an operation key to its endpoint URL. The same keys must also appear in mapMethod,
	 * because each call looks up both maps and a key absent from either yields null for the URL or
	 * the verb.
	 */
	private static Map<String, String> mapUrl = new HashMap<String, String>();

	/**
	 * Maps an operation key to its HTTP verb. Exactly three keys use POST, and those are the three
	 * sent through postOrPutWebInterface with a request body.
	 */
	private static Map<String, HttpMethod> mapMethod = null;
	/**
	 * Per-call request state shared by all methods. Each public method overwrites these fields
	 * through one of the two setup methods right before its exchange, so they only ever describe
	 * the most recent request.
	 */
	HttpAuthentication authHeader;
	HttpHeaders requestHeaders;
	HttpEntity<Object> requestEntity;
	RestTemplate restTemplate;

	static {
		// The query-string endpoints get their parameters appended by the calling method. The POST
		// endpoints take their content from the request object instead.
		mapUrl.put("GetVehicleCleaningAndProductList", "https://service.example/api/CarwashRooms/GetVehicleCleaningAndProductList");
		mapUrl.put("GetVehicleCleaningInfo", "https://service.example/api/CarwashRooms/GetVehicleCleaningInfo");

		mapUrl.put("GetReviewList", "https://service.example/api/Reviews/GetReviewList");
		mapUrl.put("AddReview", "https://service.example/api/Reviews/AddReview");
		mapUrl.put("ReportErrors", "https://service.example/api/ReportErrors/error");
		mapUrl.put("GetAllCityList", "https://service.example/api/Areas/GetAllCityList");
		mapUrl.put("AddUnFindVehicleCleaning", "https://service.example/api/VehicleCleaningUnFinds/AddUnFindVehicleCleaning");
		mapUrl.put("GetOnBanner", "https://service.example/api/OnBanners/GetOnBanner");
		mapUrl.put("GetReviewHotLabelList", "https://service.example/api/Reviews/GetReviewHotLabelList");
		mapUrl.put("GetAdvertisement", "https://service.example/api/OnBanners/GetAdvertisement");
		mapUrl.put("GetListPage", "https://service.example/api/BusinessActivities/GetListPage");

		mapMethod = new HashMap<String, HttpMethod>();
		mapMethod.put("GetVehicleCleaningAndProductList", HttpMethod.GET);
		mapMethod.put("GetVehicleCleaningInfo", HttpMethod.GET);

		mapMethod.put("GetReviewList", HttpMethod.GET);
		mapMethod.put("AddReview", HttpMethod.POST);
		mapMethod.put("ReportErrors", HttpMethod.POST);
		mapMethod.put("GetAllCityList", HttpMethod.GET);
		mapMethod.put("AddUnFindVehicleCleaning", HttpMethod.POST);
		mapMethod.put("GetOnBanner", HttpMethod.GET);
		mapMethod.put("GetReviewHotLabelList", HttpMethod.GET);
		mapMethod.put("GetAdvertisement", HttpMethod.GET);
		mapMethod.put("GetListPage", HttpMethod.GET);

	}

	/**
	 * 对返回结果的JSON格式进行解析
	 * 
	 * @param strJSON
	 * @return
	 * @throws DxException
	 */
	private JSONObject returnResult(String strJSON) throws DxException {
		// Parses the reply and enforces the status convention: only status "0" passes, and the
		// whole object is returned so the caller can read its data. Text that cannot be parsed
		// fails with the fixed code.
		JSONObject objstatus;
		try {
			objstatus = new JSONObject(strJSON);
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
		String status = objstatus.optString("status");
		if (status == null) {
			throw new DxException("0X100901");
		}
		// Any other status becomes the DxException message itself, e.g. {"status":"5"} throws
		// DxException("5"). A missing status key gives optString's "" and so throws
		// DxException("").
		if (!"0".equals(status)) {
			throw new DxException(objstatus.optString("status"));
		}
		return objstatus;

	}

	/**
	 * 返回值为json的网络请求
	 * @param MethodName
	 * @param postinfo
	 * @throws DxException
	 * @return
	 */
	private JSONObject postOrPutWebInterface(String MethodName, Object postinfo) throws DxException {
		// Builds a fresh RestTemplate and a request entity with postinfo as its body. This must
		// run before the exchange below, which reads both fields.
		postOrPutAuthenticationAndsetHeadAndmessage(postinfo);
		try {
			// 建立网络连接

			oldTime = System.currentTimeMillis();
			// 获取返回值
			ResponseEntity<String> responseEntity = restTemplate.exchange(mapUrl.get(MethodName), mapMethod.get(MethodName), requestEntity,
					String.class);
			// Timing is recorded only when the exchange returns; an exception skips the speed
			// report.
			nowTime = System.currentTimeMillis();
			MyTrafficStat.getNetSpeed(MethodName, oldTime, nowTime);
			// 返回值处理
			String responseBody = responseEntity.getBody().toString();
			if (responseBody == null) {
				throw new DxException("0X100901");
			} else {
				// A non-zero status thrown by returnResult is already a DxException, so the catch
				// blocks below, which handle only Spring exceptions, let it through unchanged.
				JSONObject obj = returnResult(responseBody);
				Logger.d("===", "=" + responseEntity.getBody().toString());
				return obj;
			}
		} catch (HttpClientErrorException ex) {
			// HTTP 4xx and 5xx replies both map to the same code that returnResult uses for an
			// unparsable body.
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			// I/O failures are split by cause: a socket timeout gets its own code, and every other
			// access failure gets a second code.
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
	}

	/**
	 * 身份认证和设置标头和内容
	 * @param postinfo 内容
	 */
	void postOrPutAuthenticationAndsetHeadAndmessage(Object postinfo) {

		// Basic-auth credentials for every endpoint; the GET setup below uses the same pair.
		String userName = "YOUR_USERNAME";
		String password = "YOUR_PASSWORD";
		// 身份认证
		authHeader = new HttpBasicAuthentication(userName, password);

		// 身份及请求信息
		requestEntity = new HttpEntity<Object>(postinfo, new DriverInfo().postinfo(authHeader, ""));

		// A new template is made on every call, so the converters and timeouts set here never
		// accumulate across requests.
		restTemplate = new RestTemplate();

		// The default converters are kept and two more are appended. The Jackson converter is what
		// lets an arbitrary request model be written as a JSON body.
		List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
		if (messageConverters == null) {
			messageConverters = new ArrayList<HttpMessageConverter<?>>();
		}
		messageConverters.add(new StringHttpMessageConverter());
		messageConverters.add(new MappingJacksonHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);
		//设置连接超时时间
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
		// One constant bounds both connecting and reading, so a timed-out read reaches the callers
		// as a ResourceAccessException whose cause they check for SocketTimeoutException.
		factory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		factory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(factory);
	}

	/**
	 * 身份认证和设置标头
	 *	
	 */
	void getOrDeleteAuthenticationAndsetHeadAndmessage() {

		// Same setup as the POST variant, except that the entity carries only the headers from
		// DriverInfo.info and no body, because the query methods pass everything in the URL.
		String userName = "YOUR_USERNAME";
		String password = "YOUR_PASSWORD";

		// 身份认证
		authHeader = new HttpBasicAuthentication(userName, password);

		// 身份及请求信息
		requestEntity = new HttpEntity<Object>(new DriverInfo().info(authHeader, ""));

		restTemplate = new RestTemplate();

		List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
		if (messageConverters == null) {
			messageConverters = new ArrayList<HttpMessageConverter<?>>();
		}
		// Only a String converter is added, since replies are read as String and no body is
		// written.
		messageConverters.add(new StringHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);

		//设置连接超时时间
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
		factory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		factory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(factory);
	}

	/**
	 * Start and end timestamps of the latest exchange and its operation key, which are passed to
	 * MyTrafficStat.getNetSpeed. Like the request fields, each call overwrites them.
	 */
	private long nowTime;
	private long oldTime;
	private String methodName;

	/**
	 * Fetches a filtered, paged listing and builds the result in two passes. First the listVC
	 * array is read element by element with fastjson, where an absent numeric key reads as 0 and
	 * an absent string key as null. Then the whole data object is mapped by JsonUtil and its
	 * listVC is replaced with the hand-built list.
	 */
	@Override
	public VehicleCleaningAndProductList getVehicleCleaningAndProductList(double lat, double lon, String city, double price, String searchkey,
			String Sorttype, int range, int pageIndex, int pageSize) throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		// The star/end log pair brackets the network part of the call; the end entry is written
		// only when the exchange succeeded.
		Logger.i("getVehicleCleaningList", "star");

		methodName = "GetVehicleCleaningAndProductList";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			// Query values are passed as URI variables, so they are encoded. A null String argument,
			// such as city or searchkey, is sent as an empty value.
			responseEntity = restTemplate.exchange(mapUrl.get("GetVehicleCleaningAndProductList") + "?lat={lat}&lon={lon}&city={city}"
					+ "&price={price}&searchkey={searchkey}&Sorttype={Sorttype}&range={range}&pageIndex={pageIndex}"
					+ "&pageSize={pageSize}", mapMethod.get("GetVehicleCleaningAndProductList"), requestEntity, String.class,
					lat, lon, city, price, searchkey, Sorttype, range, pageIndex, pageSize);
		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		// Reached only when the exchange returned, so the timing covers a completed request.
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getVehicleCleaningList", "end");

		// A non-zero status throws here, before any parsing of data. Data is kept as text ("" if
		// absent) so that it can be parsed twice below.
		JSONObject objstatus = returnResult(responseEntity.getBody().toString());
		String jsondata = objstatus.optString("data", "");

		List<VehicleCleaning> vehiclecleaninglist = new ArrayList<VehicleCleaning>();

		try {
			// If data is empty, is not an object, or lacks listVC, the JSONException is caught
			// below and the list stays empty instead of failing the call.
			JSONArray vehicleCleaningArray = new JSONObject(jsondata).getJSONArray("listVC");
			VehicleCleaning vehiclecleaning;
			for (int i = 0; i < vehicleCleaningArray.length(); i++) {
				vehiclecleaning = new VehicleCleaning();
				// Each element is serialized again and parsed by fastjson, so that the getXxxValue
				// calls can default missing or null numbers to 0 instead of throwing.
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(vehicleCleaningArray.get(i).toString());
				vehiclecleaning.setId(json.getIntValue("id"));
				vehiclecleaning.setUserId(json.getIntValue("userId"));
				vehiclecleaning.setNickName(json.getString("nickName"));
				vehiclecleaning.setPhoto(json.getString("photo"));
				vehiclecleaning.setProvince(json.getIntValue("province"));
				vehiclecleaning.setProvinceName(json.getString("provinceName"));
				vehiclecleaning.setCity(json.getIntValue("city"));
				vehiclecleaning.setCityName(json.getString("cityName"));
				vehiclecleaning.setArea(json.getIntValue("area"));
				vehiclecleaning.setAreaName(json.getString("areaName"));
				vehiclecleaning.setTown(json.getIntValue("town"));
				vehiclecleaning.setTownName(json.getString("townName"));
				vehiclecleaning.setAddress(json.getString("address"));
				vehiclecleaning.setPosition_X(json.getDoubleValue("position_X"));
				vehiclecleaning.setPosition_y(json.getDoubleValue("position_y"));
				vehiclecleaning.setContent(json.getString("content"));
				vehiclecleaning.setCardNo(json.getString("cardNo"));
				vehiclecleaning.setLevel(json.getString("level"));
				vehiclecleaning.setmPrice(json.getDoubleValue("mPrice"));
				vehiclecleaning.setaPrice(json.getDoubleValue("aPrice"));
				vehiclecleaning.setsPrice(json.getDoubleValue("sPrice"));
				vehiclecleaning.setStatus(json.getIntValue("status"));
				vehiclecleaning.setRan(json.getDoubleValue("ran"));
				vehiclecleaning.setTotalReviewCount(json.getIntValue("totalReviewCount"));
				vehiclecleaning.setAvgScope(json.getDoubleValue("avgScope"));
				vehiclecleaning.setTotalServerCount(json.getIntValue("totalServerCount"));
				vehiclecleaning.setProdu(json.getString("produ"));
				vehiclecleaning.setTel(json.getString("tel"));
				vehiclecleaning.setSettlement(json.getString("settlement"));
				vehiclecleaning.setBank(json.getString("bank"));
				vehiclecleaning.setSmallPhoto(json.getString("smallPhoto"));

				vehiclecleaninglist.add(vehiclecleaning);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// JsonUtil fills the other members from the same data text. setListVC then overrides
		// whatever listVC it produced, e.g. three elements in listVC always give a list of three
		// hand-built entries.
		VehicleCleaningAndProductList vehiclecleaningandproductlist = JsonUtil.convertJsonToObject(jsondata,
				VehicleCleaningAndProductList.class);
		vehiclecleaningandproductlist.setListVC(vehiclecleaninglist);

		return vehiclecleaningandproductlist;

	}

	/**
	 * Fetches one record by id. vcid is appended to the URL as a decimal number, and the data
	 * member must be a JSON object that JsonUtil maps to VehicleCleaningInfo.
	 */
	@Override
	public VehicleCleaningInfo getVehicleCleaningInfo(int vcid) throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getVehicleCleaningInfo", "star");

		methodName = "GetVehicleCleaningInfo";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			responseEntity = restTemplate.exchange(mapUrl.get("GetVehicleCleaningInfo") + "?vcid=" + vcid, mapMethod.get("GetVehicleCleaningInfo"),
					requestEntity, String.class);

		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getVehicleCleaningInfo", "end");
		JSONObject objstatus = returnResult(responseEntity.getBody().toString());
		VehicleCleaningInfo vehiclecleaningInfo = JsonUtil.convertJsonToObject(objstatus.optJSONObject("data").toString(), VehicleCleaningInfo.class);

		return vehiclecleaningInfo;

	}

	/**
	 * Fetches one page of reviews; all four int arguments go straight into the query string, e.g.
	 * objectId 12, type 1, pageIndex 1 and pageSize 10 give
	 * ?objectId=12&type=1&pageIndex=1&pageSize=10.
	 */
	@Override
	public ReviewsModel getReviewList(int objectId, int type, int pageIndex, int pageSize) throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getReviewList", "star");

		methodName = "GetReviewList";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			responseEntity = restTemplate.exchange(mapUrl.get("GetReviewList") + "?objectId=" + objectId + "&type=" + type + "&pageIndex=" + pageIndex
					+ "&pageSize=" + pageSize, mapMethod.get("GetReviewList"), requestEntity, String.class);

		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getReviewList", "end");

		JSONObject objstatus = returnResult(responseEntity.getBody().toString());

		// Data is read as an object, not an array, because it maps to a single ReviewsModel.
		ReviewsModel model = JsonUtil.convertJsonToObject(objstatus.optJSONObject("data").toString(), ReviewsModel.class);
		return model;

	}

	/**
	 * Submits a review as a POST body built from the arguments, with couponNumber stored in the
	 * request's couponPwd member. Failures arrive as DxException from postOrPutWebInterface;
	 * otherwise the boolean comes from JsonUtil.isSuccess on the accepted reply.
	 */
	@Override
	public boolean addReview(int objectID, int scope, String title, String content, int CreateUserId, int type, String couponNumber)
			throws DxException {
		AddReviewRequest addreviewreq = new AddReviewRequest();

		addreviewreq.setObjectID(objectID);
		addreviewreq.setScope(scope);
		addreviewreq.setTitle(title);
		addreviewreq.setContent(content);
		addreviewreq.setCreateUserId(CreateUserId);
		addreviewreq.setType(type);
		addreviewreq.setCouponPwd(couponNumber);
		Logger.i("addReview", "star");
		JSONObject objstatus = postOrPutWebInterface("AddReview", addreviewreq);
		Logger.i("addReview", "end");
		// Runs only after the request has completed; a DxException above skips it.
		MyTrafficStat.getRxbytes("AddReview");

		return JsonUtil.isSuccess(objstatus.toString());

	}

	/**
	 * Sends an error report for the given washRoomId as a POST body. The int flags are copied
	 * unchanged into the request object, and the result is the reply's data text, or "" when data
	 * is absent.
	 */
	@Override
	public String reportErrors(String userPhone, int washRoomId, int IsAddressError, String address, int IsPhoneError, int IsMapError,
			double position_X, double position_y, int IsBusinessClose, int IsBusinessSame, int SubmitUserId) throws DxException {

		ReportErrorsRequest report = new ReportErrorsRequest();

		report.setUserPhone(userPhone);
		report.setWashRoomId(washRoomId);
		report.setIsAddressError(IsAddressError);
		report.setAddress(address);
		report.setIsPhoneError(IsPhoneError);
		report.setIsMapError(IsMapError);
		report.setPosition_X(position_X);
		report.setPosition_y(position_y);
		report.setIsBusinessClose(IsBusinessClose);
		report.setIsBusinessSame(IsBusinessSame);
		report.setSubmitUserId(SubmitUserId);

		Logger.i("reportErrors", "star");
		JSONObject jsonObj = postOrPutWebInterface("ReportErrors", report);
		Logger.i("reportErrors", "end");
		MyTrafficStat.getRxbytes("ReportErrors");

		return jsonObj.optString("data", "");
	}

	/**
	 * Returns the city list for AreaId. Data is read as text, which for an array is its JSON form,
	 * and JsonUtil turns it into CityListModel entries.
	 */
	@Override
	public List<CityListModel> getAllCityList(int AreaId) throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getAllCityList", "star");

		methodName = "GetAllCityList";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			responseEntity = restTemplate.exchange(mapUrl.get("GetAllCityList") + "?AreaId=" + AreaId, mapMethod.get("GetAllCityList"),
					requestEntity, String.class);

		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getAllCityList", "end");

		JSONObject objstatus = returnResult(responseEntity.getBody().toString());

		List<CityListModel> citylist = JsonUtil.convertJsonToList(objstatus.optString("data"), CityListModel.class);
		return citylist;

	}

	/**
	 * Sends name, tel, address and userId through the POST path. The result follows the same
	 * isSuccess rule as addReview.
	 */
	@Override
	public boolean addUnFindVehicleCleaning(String name, String tel, String address, int userId) throws DxException {
		AddUnFindVehicleCleaningReq addUnFindVehicleCleaning = new AddUnFindVehicleCleaningReq();
		addUnFindVehicleCleaning.setName(name);
		addUnFindVehicleCleaning.setTel(tel);
		addUnFindVehicleCleaning.setAddress(address);
		addUnFindVehicleCleaning.setUserId(userId);

		Logger.i("addUnFindVehicleCleaning", "star");
		JSONObject result = postOrPutWebInterface("AddUnFindVehicleCleaning", addUnFindVehicleCleaning);
		Logger.i("addUnFindVehicleCleaning", "end");
		MyTrafficStat.getRxbytes("AddUnFindVehicleCleaning");

		return JsonUtil.isSuccess(result.toString());
	}

	/**
	 * Fetches the banner data for a city. city is concatenated into the URL as given, so a null
	 * city is sent as the text null.
	 */
	@Override
	public GetOnBannerModel getOnBanner(String city) throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getOnBanner", "star");

		methodName = "GetOnBanner";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			responseEntity = restTemplate.exchange(mapUrl.get("GetOnBanner") + "?city=" + city, mapMethod.get("GetOnBanner"), requestEntity,
					String.class);

		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getOnBanner", "end");

		JSONObject objstatus = returnResult(responseEntity.getBody().toString());

		GetOnBannerModel getOnBannerModel = JsonUtil.convertJsonToObject(objstatus.optString("data"), GetOnBannerModel.class);
		return getOnBannerModel;

	}

	/**
	 * Takes no parameters; data is read as text and mapped to a list of plain strings.
	 */
	@Override
	public List<String> getReviewHotLabelList() throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getReviewHotLabelList", "star");

		methodName = "GetReviewHotLabelList";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			responseEntity = restTemplate.exchange(mapUrl.get("GetReviewHotLabelList"), mapMethod.get("GetReviewHotLabelList"), requestEntity,
					String.class);

		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getReviewHotLabelList", "end");

		JSONObject objstatus = returnResult(responseEntity.getBody().toString());
		List<String> labellist = JsonUtil.convertJsonToList(objstatus.optString("data"), String.class);
		return labellist;

	}

	/**
	 * Fetches advertisement entries with no query parameters and maps the data array to
	 * BannerAdvertisementModel items.
	 */
	@Override
	public List<BannerAdvertisementModel> getAdvertisement() throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getAdvertisement", "start");

		methodName = "GetAdvertisement";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			responseEntity = restTemplate.exchange(mapUrl.get("GetAdvertisement"), mapMethod.get("GetAdvertisement"), requestEntity, String.class);

		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getAdvertisement", "end");
		JSONObject objstatus = returnResult(responseEntity.getBody().toString());
		List<BannerAdvertisementModel> advertisementlist = JsonUtil.convertJsonToList(objstatus.optString("data"), BannerAdvertisementModel.class);
		return advertisementlist;

	}

	/**
	 * Fetches one page of activities. Unlike the other list methods, it reads the array under
	 * data.dataList by hand and keeps only id, title, imgUrl, startDate, endDate and linkUrl.
	 */
	@Override
	public List<BusinessActivitiesModel> getListPage(int pageIndex, int pageSize) throws DxException {
		// 身份认证及设置标头
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("GetListPage", "star");

		methodName = "GetListPage";
		// 建立网络连接

		oldTime = System.currentTimeMillis();
		ResponseEntity<String> responseEntity;
		try {
			responseEntity = restTemplate
					.exchange(mapUrl.get("GetListPage") + "?pageIndex=" + pageIndex + "&pageSize=" + pageSize, mapMethod.get("GetListPage"),
							requestEntity, String.class);

		} catch (HttpClientErrorException ex) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException ex) {
			Logger.e(ex.getMessage(), ex);
			if (ex.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			} else {
				throw new DxException("0X100201");
			}
		} catch (HttpServerErrorException ex) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("GetListPage", "end");

		JSONObject objstatus = returnResult(responseEntity.getBody().toString());

		String jsondata = objstatus.optString("data", "");

		List<BusinessActivitiesModel> list = new ArrayList<BusinessActivitiesModel>();

		try {
			// Data that is empty, malformed or without dataList is caught below and yields an
			// empty list rather than an exception. A non-zero status has already thrown above.
			JSONArray activityArray = new JSONObject(jsondata).getJSONArray("dataList");
			BusinessActivitiesModel model;
			for (int i = 0; i < activityArray.length(); i++) {
				model = new BusinessActivitiesModel();
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(activityArray.get(i).toString());
				model.setId(json.getIntValue("id"));
				model.setTitle(json.getString("title"));
				model.setImgUrl(json.getString("imgUrl"));
				model.setStartDate(json.getString("startDate"));
				model.setEndDate(json.getString("endDate"));
				model.setLinkUrl(json.getString("linkUrl"));


				list.add(model);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}

}
