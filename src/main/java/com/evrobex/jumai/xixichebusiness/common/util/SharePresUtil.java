/*
 * Stores the logged-in merchant's phone number, password, shop id and shop name in the private
 * SharedPreferences file "boss_info", accessed through a lazily created singleton. Each getter
 * reads through the application context, and each setter writes one key with commit, which writes
 * synchronously before returning.
 */
package com.evrobex.jumai.xixichebusiness.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syberel.common.MyApplication;

/**
 * 商户登录信息（手机号、密码、洗车店id和名称），保存在SharedPreferences中
 */
public class SharePresUtil {

    private static final String PREFS_NAME = "boss_info";
    private static final String KEY_TEL = "tel";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_VEHICLE_ID = "vehicleId";
    private static final String KEY_VEHICLE_NAME = "vehicleName";

    private static SharePresUtil instance;

    private SharePresUtil() {
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized SharePresUtil getInstance() {
        if (instance == null) {
            instance = new SharePresUtil();
        }
        return instance;
    }

    /**
     * Looked up on every access rather than cached; within a process the same name returns the
     * same preferences object.
     */
    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys give defaults: an empty string for the text values and 0 for the shop id.
     */
    public String getTel() {
        return prefs().getString(KEY_TEL, "");
    }

    public void setTel(String tel) {
        prefs().edit().putString(KEY_TEL, tel).commit();
    }

    public String getPwd() {
        return prefs().getString(KEY_PWD, "");
    }

    public void setPwd(String pwd) {
        prefs().edit().putString(KEY_PWD, pwd).commit();
    }

    public int getVehicleId() {
        return prefs().getInt(KEY_VEHICLE_ID, 0);
    }

    public void setVehicleId(int vehicleId) {
        prefs().edit().putInt(KEY_VEHICLE_ID, vehicleId).commit();
    }

    public String getVehicleName() {
        return prefs().getString(KEY_VEHICLE_NAME, "");
    }

    public void setVehicleName(String vehicleName) {
        prefs().edit().putString(KEY_VEHICLE_NAME, vehicleName).commit();
    }
}
