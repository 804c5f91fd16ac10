/*
 * Wraps two JSON libraries: org.json reads single fields of a response string, and fastjson
 * converts between Java objects and JSON text. Each method catches its own parse or serialization
 * errors and returns a fallback value (false, an empty string or null) instead of throwing.
 */
package com.syberel.common.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类 提供JSON对象转换<br>
 * 
 * 
 */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * 返回client.execute 返回的json是否成功
     * 
     * @param result
     */
    public static boolean isSuccess(String result) {
        String stat = "";
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);

            // getString coerces non-string values, so a numeric status 0 also yields "0". A
            // missing status throws JSONException, and the method then returns false.
            stat = jObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return stat.equals("0");
    }

    /**
     * 获取json的某个数组的字符串
     * 
     * @param result
     * @param name
     * @return
     */
    public static String getArrayString(String result, String name) {
        // Returns "" when the text is not a JSON object, or when the named key is missing or not
        // an array.
        String jsonStr = "";
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);
            JSONArray jarray = jObject.getJSONArray(name);
            jsonStr = jarray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 转换一个java 对象到json
     * 
     * @param obj
     */
    public static String convertObjectToJson(Object obj) {

        try {
            // Null fields are still written: null lists become [], strings "", numbers 0 and
            // booleans false. Reference detection is disabled, so an object reached twice is
            // written out twice rather than as a $ref marker.
            SerializerFeature[] features = {

            SerializerFeature.QuoteFieldNames, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteNullStringAsEmpty,
                    SerializerFeature.WriteNullNumberAsZero, SerializerFeature.WriteNullBooleanAsFalse,
                    SerializerFeature.WriteSlashAsSpecial, SerializerFeature.BrowserCompatible,
                    SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteDateUseDateFormat };
            String jsonStr = JSON.toJSONString(obj, features);
            // The whole JSON text is logged at debug level on each call.
            Log.d(TAG, jsonStr);
            return jsonStr;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * 转换一个json对象到Model对象
     * 
     * @param jsonStr
     * @param clazz
     * @return Model对象，解析出错则返回null
     */
    public static <T> T convertJsonToObject(String jsonStr, Class<T> clazz) {
        T result = null;
        try {
            // Any parse failure, including text that does not fit clazz, is logged and yields
            // null.
            result = JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * 返回client.execute 返回错误码
     * 
     * @param result
     */
    public static String getErrcode(String result) {
        String errCode = "";
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);
            // The error text is read from the msg field; the result is "" if that field is absent
            // or the text cannot be parsed.
            errCode = jObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errCode;
    }

    /**
     * 转换一个json对象到List对象
     * 
     * @param jsonStr
     * @param clazz
     * @return List<T>对象
     */
    public static <T> List<T> convertJsonToList(String jsonStr, Class<T> clazz) {
        List<T> result = null;
        try {
            // Expects a JSON array; on failure it returns null rather than an empty list.
            result = JSON.parseArray(jsonStr, clazz);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
