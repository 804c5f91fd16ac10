/*
 * Calls a remote product and coupon HTTP service and turns its JSON replies into model objects or
 * success flags. Each public method first rebuilds the shared RestTemplate and request entity
 * through one of the two setup methods. It then sends the request to the URL and HTTP method
 * stored under one key in the two static maps, times the call for MyTrafficStat, and passes the
 * body to returnResult, which turns any status other than "0" into a DxException. The three GET
 * calls build their query strings and do this inline, while gift goes through
 * postOrPutWebInterface. Every call maps transport failures to DxException codes in the same way.
 */
package com.syberel.common.facade.impl;

import com.syberel.common.constants.Constant;
import com.syberel.common.facade.ProductServiceProvider;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.CouponModel;
import com.syberel.common.facade.model.DriverInfo;
import com.syberel.common.facade.model.GiftRequest;
import com.syberel.common.facade.model.ProductDetailModel;
import com.syberel.common.util.JsonUtil;
import com.syberel.common.util.Logger;
import com.syberel.common.util.MyTrafficStat;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class ProductServiceProviderImpl implements ProductServiceProvider {

	
	/**
	 * 创建一个URL的Map
	 */
	private static Map<String,String> mapUrl = 
			new HashMap<String, String>() ;
	/**
	 * HTTP verb for each key in mapUrl. Only Gift is sent as POST; the others are GET calls that
	 * carry their arguments in the query string.
	 */
	private static Map<String,HttpMethod> mapMethod = 
			new HashMap<String, HttpMethod>() ;
	/**
	 * 静态代码块处理
	 */
	static {
		/** 放入元素 **/
		mapUrl.put("GetProductListByCity", "https://svc.example/api/Products/GetProductListByCity") ;
		mapUrl.put("GetProductDetail", "https://svc.example/api/Products/GetProductDetail") ;
		mapUrl.put("Gift", "https://svc.example/api/Coupons/Gift") ;
		mapUrl.put("use", "https://svc.example/api/Coupons/use") ;
		
		mapMethod.put("GetProductListByCity", HttpMethod.GET) ;
		mapMethod.put("GetProductDetail", HttpMethod.GET) ;
		mapMethod.put("Gift", HttpMethod.POST) ;
		mapMethod.put("use", HttpMethod.GET) ;
	}
	/**
	 * 执行http方法的对象
	 */
	RestTemplate  restTemplate ;
	
	/**
	 * 请求使用的验证信息和请求实体
	 */
	HttpAuthentication authHeader;
	/**
	 * Replaced on every call by a setup method: for GET it carries only headers, for POST it also
	 * carries the request object as body. Together with restTemplate and authHeader it is instance
	 * state shared between calls, so the setup call must come before each exchange.
	 */
	HttpEntity<Object> requestEntity ;
	HttpHeaders requestHeaders ;
	
	/**
	 * 记录网络流量
	 */
	private String methodName ;
	/**
	 * Start and end of the last timed request, in milliseconds. Their span is what
	 * MyTrafficStat.getNetSpeed receives. nowTime is set only when exchange returns, so a failed
	 * call reports no timing.
	 */
	private long oldTime ;
	private long nowTime ;
	
	
	/**
	 * 从返回的Json中集体再次解析
	 * 
	 * @param responseBody
	 * @return
	 * @throws DxException
	 */
	private JSONObject returnResult (String responseBody)throws DxException {
		
		JSONObject jsonObject = null;
		String status;

		// A null body, text that is not JSON, and a reply with no status field all end in the same
		// DxException code, so a caller cannot tell these three cases apart.
		if (responseBody == null) {
			throw new DxException("0X100901");
		}
		try {
			jsonObject = new JSONObject(responseBody);
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
		/**
		 * 解析出状态值
		 */
		status = jsonObject.optString("status", null) ;
		if (status == null) {
			throw new DxException("0X100901");
		}
		// Any status other than the string "0" is thrown as the DxException code itself, e.g.
		// {"status":"5"} gives DxException("5"). Only a reply like {"status":"0",...} is returned
		// to the caller.
		if (!"0".equals(status)) {
			throw new DxException(jsonObject.optString("status"));
		}
		return jsonObject ;
	}

	/**
	 * 执行服务端请求
	 * 
	 * @param methodUrl
	 * @param postRequest
	 * @return
	 * @throws DxException
	 */
	private JSONObject postOrPutWebInterface(String methodUrl, Object postRequest) throws DxException {
		/**
		 * 完成验证和请求头的设置
		 */
		postOrPutAuthenticationAndsetHeadAndmessage(postRequest);
		
		JSONObject jsonObject = null;

		try {
			
			// Timing starts after setup, so only the exchange itself is measured. getNetSpeed is
			// keyed by the map key, e.g. "Gift".
			oldTime = System.currentTimeMillis() ;
			
			// One key picks both the URL and the verb; for Gift this is a POST with the
			// GiftRequest as body.
			ResponseEntity<String> response = restTemplate
					.exchange(mapUrl.get(methodUrl), mapMethod.get(methodUrl), requestEntity,
							String.class);

			nowTime = System.currentTimeMillis() ;
			
			MyTrafficStat.getNetSpeed(methodUrl, oldTime, nowTime);
			
			String responseBody = response.getBody();

			if (responseBody == null) {
				throw new DxException("0X100901");
			}
			/**
			 * 调用解析的方法
			 */
			jsonObject = returnResult(responseBody);
			// The body is logged only after returnResult has accepted it, so rejected replies are
			// not printed here.
			Logger.d("===", "="+responseBody.toString());
			
			return jsonObject;
		} catch (HttpClientErrorException httpClientException) {
			
			// 4xx replies (here) and 5xx replies (below) get the same code as an unreadable body.
			throw new DxException("0X100901");
			
		} catch (ResourceAccessException resourceAccessException) {
			
			Logger.e(resourceAccessException.getMessage(), resourceAccessException);
			// A connect or read timeout arrives wrapped in ResourceAccessException. Its cause
			// decides between the timeout code and the general network code.
			if (resourceAccessException.getCause() instanceof SocketTimeoutException) {
				/**
				 * 连接超时
				 */
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
			
		} catch (HttpServerErrorException httpServerErrorException) {
			
			throw new DxException("0X100901");
		}
	}

	/**
	 * 完成验证和请求头的设置
	 * 
	 * @param postRequest
	 */
	void postOrPutAuthenticationAndsetHeadAndmessage(Object postRequest) {
		
		// POST setup: Basic authentication plus the short header set from postinfo(authHeader,
		// ""), which holds only authorization and no device headers, then a fresh RestTemplate.
		authHeader = new HttpBasicAuthentication("YOUR_USERNAME", "YOUR_PASSWORD");
		requestEntity = new HttpEntity<Object>(postRequest,new DriverInfo().postinfo(authHeader, ""));

		restTemplate = new RestTemplate();
		List<HttpMessageConverter<?>> messageConverters = 
				restTemplate.getMessageConverters();
		
		if (messageConverters == null) {
			messageConverters = new ArrayList<HttpMessageConverter<?>>();
		}
		// Both converters are appended to the defaults. The Jackson one lets RestTemplate write
		// the request object as JSON, and the String one reads the reply as text.
		messageConverters.add(new StringHttpMessageConverter());
		messageConverters.add(new MappingJacksonHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		
		// Connect and read timeouts both use Constant.CONNECTTIMEOUT.
		requestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		requestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(requestFactory);
	}
	
	/**
	 * 此方法完成验证和请求头的设置
	 */
	void getOrDeleteAuthenticationAndsetHeadAndmessage() {

		// GET setup: the same as the POST setup, except that the entity holds headers only. Those
		// come from info(authHeader, ""), which adds a text/xml content type. No Jackson converter
		// is added, since there is no body to write.
		authHeader = new HttpBasicAuthentication("YOUR_USERNAME", "YOUR_PASSWORD");
		requestEntity = new HttpEntity<Object>(new DriverInfo().info(authHeader, ""));
			
		restTemplate = new RestTemplate();
		List<HttpMessageConverter<?>> messageConverters = 
				restTemplate.getMessageConverters();

		if (messageConverters == null) {
			
			messageConverters = new ArrayList<HttpMessageConverter<?>>();
		}
		messageConverters.add(new StringHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);

		HttpComponentsClientHttpRequestFactory requestFactory = 
				new HttpComponentsClientHttpRequestFactory();
		requestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		requestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(requestFactory);

	}
	/**
	 * 获取洗车产品列表
	 */
	@Override
	public CouponModel getCouponList(int pageIndex, int pageSize, String orderBy,String citys,int typeid,int price,String keys) throws DxException {
		/**
		 * 此方法完成验证和请求头的设置
		 */
		getOrDeleteAuthenticationAndsetHeadAndmessage();

		ResponseEntity<String> response = null;
		Logger.i("selectFoodsList","star");

		this.methodName = "GetProductListByCity" ;
		
		oldTime = System.currentTimeMillis() ;
		
		try {

			// The placeholders are filled by position from the trailing arguments, so their order
			// must match the template: citys goes to city, typeid to Type, price to Price, and
			// keys to Keyword. With pageIndex 1 and pageSize 10, the query begins
			// ?pageIndex=1&pageSize=10.
			response = restTemplate.exchange(mapUrl.get("GetProductListByCity")+"?pageIndex={pageIndex}&pageSize={pageSize}&orderBy={orderBy}&city={city}&Type={Type}&Price={Price}&Keyword={Keyword}"
					,mapMethod.get("GetProductListByCity"), requestEntity, String.class, pageIndex, pageSize, orderBy, citys, typeid, price, keys);
			
		} catch (HttpClientErrorException httpClientException) {
			
			throw new DxException("0X100901");
			
		} catch (ResourceAccessException resourceAccessException) {
			Logger.e(resourceAccessException.getMessage(), resourceAccessException);
			if (resourceAccessException.getCause() instanceof SocketTimeoutException) {
				/**
				 * 连接超时
				 */
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
			
		} catch (HttpServerErrorException httpServerErrorException) {
			
			throw new DxException("0X100901");
		}
		
		// Reached only when exchange returned, so failed calls are not timed.
		nowTime = System.currentTimeMillis() ;
		
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		
		Logger.i("selectFoodsList","end");

		// 根据返回状态，如果不为0，则返回错误码。如果 为0，则info即为返回的JSON字符串对象
		String responseBody = response.getBody();
		JSONObject jsonObject = returnResult(responseBody);

		// Only the "data" object of an accepted reply is converted into the CouponModel.
		return JsonUtil.convertJsonToObject(jsonObject.optJSONObject("data").toString(), CouponModel.class);
	}
	/**
	 * 获取产品详细信息
	 */
	@Override
	public ProductDetailModel getProductDetail(int productId)
			throws DxException {
		/**
		 * 此方法完成验证和请求头的设置
		 */
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		
		ResponseEntity<String> response = null;

		Logger.i("getProductDetail","star");
		
		this.methodName = "GetProductDetail" ;
		
		oldTime = System.currentTimeMillis() ;
		
		try {

			// The int id is appended directly rather than through a template, e.g. productId 42
			// gives ?productId=42.
			response = restTemplate.exchange(mapUrl.get("GetProductDetail")+"?productId="+productId
					,mapMethod.get("GetProductDetail"), requestEntity, String.class);
			
		} catch (HttpClientErrorException httpClientException) {
			
			throw new DxException("0X100901");
			
		} catch (ResourceAccessException resourceAccessException) {
			Logger.e(resourceAccessException.getMessage(), resourceAccessException);
			if (resourceAccessException.getCause() instanceof SocketTimeoutException) {
				/**
				 * 连接超时
				 */
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
			
		} catch (HttpServerErrorException httpServerErrorException) {
			
			throw new DxException("0X100901");
		}
		
		nowTime = System.currentTimeMillis() ;
		
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		
		Logger.i("getProductDetail","end");

		// 根据返回状态，如果不为0，则返回错误码。如果 为0，则info即为返回的JSON字符串对象
		String responseBody = response.getBody();
		JSONObject jsonObject = returnResult(responseBody);

		return JsonUtil.convertJsonToObject(jsonObject.optJSONObject("data").toString(), ProductDetailModel.class);

	}
	
	/**
	 * 赠送卡券
	 */
	@Override
	public boolean gift(int CardId, String PhoneNum, String ReceiveNum)
			throws DxException {
		JSONObject jsonObject = null;
		// The card id and both phone numbers travel as the POST body, not in the URL.
		GiftRequest giftRequest = new GiftRequest() ;
		giftRequest.setCardid(CardId);
		giftRequest.setPhoneNum(PhoneNum);
		giftRequest.setReceiveNum(ReceiveNum);
		
		Logger.i("gift", "star");
		jsonObject = postOrPutWebInterface("Gift", giftRequest);		
		Logger.i("gift", "end");
		
		// After the POST, getRxbytes is called with the same key that was used to time it.
		MyTrafficStat.getRxbytes("Gift");
		
		// postOrPutWebInterface has already thrown for any status other than "0", so
		// JsonUtil.isSuccess only sees accepted replies and decides the boolean from the whole
		// reply.
		return JsonUtil.isSuccess(jsonObject.toString());
	}

	/**
	 * 兑换卡券
	 */
	@Override
	public boolean useCoupons(int merchantId, String cardPwd) throws DxException {
		/**
		 * 此方法完成验证和请求头的设置
		 */
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		
		ResponseEntity<String> response = null;

		Logger.i("useCoupons","star");
		
		this.methodName = "use" ;
		
		oldTime = System.currentTimeMillis() ;
		
		try {

			// mId and cardPwd are filled by position from merchantId and cardPwd. Because the verb
			// is GET, the card password is carried in the query string.
			response = restTemplate.exchange(mapUrl.get("use")+"?mId={mId}&cardPwd={cardPwd}"
					,mapMethod.get("use"), requestEntity, String.class, merchantId, cardPwd);
			
		} catch (HttpClientErrorException httpClientException) {
			
			throw new DxException("0X100901");
			
		} catch (ResourceAccessException resourceAccessException) {
			Logger.e(resourceAccessException.getMessage(), resourceAccessException);
			if (resourceAccessException.getCause() instanceof SocketTimeoutException) {
				/**
				 * 连接超时
				 */
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
			
		} catch (HttpServerErrorException httpServerErrorException) {
			
			throw new DxException("0X100901");
		}
		
		nowTime = System.currentTimeMillis() ;
		
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		
		Logger.i("useCoupons","end");

		// 根据返回状态，如果不为0，则返回错误码。如果 为0，则info即为返回的JSON字符串对象
		String responseBody = response.getBody();
		JSONObject jsonObject = returnResult(responseBody);

		// As in gift, returnResult has already rejected any status other than "0" before isSuccess
		// is asked.
		return JsonUtil.isSuccess(jsonObject.toString());
	}

}
