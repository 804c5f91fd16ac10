/*
 * Builds the HTTP headers for outgoing requests. The one-argument info and postinfo first call
 * Verification, which reads device model, SDK and release versions, IP and MAC from the session
 * config in GlobalConfig and puts a placeholder text in any that is empty. They then add these
 * values as UserAgent, Ip and Mac headers. The two-argument forms skip all of this and send only
 * authorization, and info adds a text/xml content type where postinfo does not.
 */
package com.syberel.common.facade.model;

import android.text.TextUtils;

import com.syberel.common.util.GlobalConfig;

import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * 设置USER-AGENT的类
 */
public class DriverInfo {
	String Android ;
	String Device_model ;	//手机型号
	String Version_sdk ;
	String Version_release ;
	String IP ;
	String MAC ;
	
	/**
	 * 校验并填充设备信息，无数据时使用默认值
	 */
	public void Verification(){

		
		/**
		 * 判断是android手机类型
		 */
		if (this.Android == null || this.Android.equals("")) {
			Android = "Android";
		}

		/**
		 * 判断是否有手机型号
		 */
		if (!TextUtils.isEmpty(GlobalConfig.getInstance().getUserSessionCfg().getDevice_model())) {
				Device_model = GlobalConfig.getInstance().getUserSessionCfg().getDevice_model();
		}else {
			Device_model = "暂无数据";
		}

		/**
		 * 判断是否有SDK版本
		 */
		if (!TextUtils.isEmpty(GlobalConfig.getInstance().getUserSessionCfg().getVersion_sdk())) {
			Version_sdk = (GlobalConfig.getInstance().getUserSessionCfg().getVersion_sdk());
		}else {
			Version_sdk = "暂无数据";
		}

		/**
		 * 判断是否有系统版本
		 */
		if (!TextUtils.isEmpty(GlobalConfig.getInstance().getUserSessionCfg().getVersion_release())) {
			Version_release = (GlobalConfig.getInstance().getUserSessionCfg().getVersion_release());
		}else {
			Version_release = "暂无数据";
		}
		
		/**
		 * 判断是否有IP
		 */
		if (!TextUtils.isEmpty(GlobalConfig.getInstance().getUserSessionCfg().getIP())) {
			IP = GlobalConfig.getInstance().getUserSessionCfg().getIP();
		}else {
			IP = "暂无数据";
		}
		
		/**
		 * 判断是否有MAC
		 */
		if (!TextUtils.isEmpty(GlobalConfig.getInstance().getUserSessionCfg().getMAC())) {
			MAC = GlobalConfig.getInstance().getUserSessionCfg().getMAC();
		}else {
			MAC = "暂无数据";
		}
		
		
	}
	
	public HttpHeaders info(HttpAuthentication authHeader) {
		
		this.Verification() ;
		
		HttpHeaders requestHeaders = new HttpHeaders();
		
		requestHeaders.setContentType(new MediaType("text", "xml"));
		
		requestHeaders.setAuthorization(authHeader);
		
		// Joins four fields with commas, e.g. model X1, SDK 19 and release 4.4 give
		// "Android,X1,19,4.4".
		requestHeaders.add("UserAgent", Android+","+Device_model+","+Version_sdk+","+Version_release);
		requestHeaders.add("Ip", IP);
		requestHeaders.add("Mac", MAC);
		
		return requestHeaders;
	}
	
	/**
	 * The string argument is ignored; passing it only selects this overload, which skips
	 * Verification and the device headers.
	 */
	public HttpHeaders info(HttpAuthentication authHeader,String nul) {
		
		HttpHeaders requestHeaders = new HttpHeaders();

		requestHeaders.setContentType(new MediaType("text", "xml"));
		
		requestHeaders.setAuthorization(authHeader);
		
		return requestHeaders;
	}
	
	public HttpHeaders postinfo(HttpAuthentication authHeader) {
		
		this.Verification();

		HttpHeaders requestHeaders = new HttpHeaders();
		
		requestHeaders.setAuthorization(authHeader);
		
		requestHeaders.add("UserAgent", Android+","+Device_model+","+Version_sdk+","+Version_release);
		requestHeaders.add("Ip", IP);
		requestHeaders.add("Mac", MAC);
		
		return requestHeaders;
	}
	
	/**
	 * Like the two-argument info but without a content type, leaving it to whatever writes the
	 * body.
	 */
	public HttpHeaders postinfo(HttpAuthentication authHeader,String nul) {
		
		HttpHeaders requestHeaders = new HttpHeaders();
		
		requestHeaders.setAuthorization(authHeader);
		
		return requestHeaders;
	}
}
