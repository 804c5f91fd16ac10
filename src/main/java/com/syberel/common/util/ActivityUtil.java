package com.syberel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syberel.common.MyApplication;

import java.util.HashMap;

/**
 * 本地配置的读写（SharedPreferences）
 */
public final class ActivityUtil {

	/**
	 * SharedPreferences 文件名
	 */
	private static final String CONFIG_NAME = "config";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取配置
	 * 
	 * @param context
	 * @param key
	 * @return 配置值，未保存时为""
	 */
	public static String getConfig(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	/**
	 * 读取多个配置
	 * 
	 * @param context
	 * @param keys
	 * @return 每个key都有值，未保存的为""
	 */
	public static HashMap<String, String> getConfig(Context context, String[] keys) {
		SharedPreferences preferences = getPreferences(context);
		HashMap<String, String> configMap = new HashMap<String, String>();
		for (String key : keys) {
			configMap.put(key, preferences.getString(key, ""));
		}
		return configMap;
	}

	/**
	 * 读取配置
	 * 
	 * @param key
	 * @param defaultValue 未保存时的返回值
	 * @return
	 */
	public static String getConfig(String key, String defaultValue) {
		return getPreferences(MyApplication.getContext()).getString(key, defaultValue);
	}

	/**
	 * 保存配置
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveConfig(String key, String value) {
		getPreferences(MyApplication.getContext()).edit().putString(key, value).commit();
	}
}
