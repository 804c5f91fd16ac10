/*
 * Stores and reads search history strings in a private SharedPreferences file named history, one
 * string per history type key. saveHistory writes a batch, and the two getHistory overloads read
 * one key or several.
 */
package com.syberel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 历史存储工具类 <br>
 * 
 */
public class SearchHistoryUtil {

    /**
     * 
     * DESC：保存搜索历史
     * 
     * @param context
     * @param rootMap
     */
    public static void saveHistory(Context context, HashMap<String, String> rootMap) {

        if (context == null || null == rootMap || rootMap.isEmpty()) {
            return;
        }

        // All three methods share the "history" preferences file.
        SharedPreferences sp = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Iterator<String> iter = rootMap.keySet().iterator();
        String hisType;
        String hisRoot;
        while (iter.hasNext()) {
            hisType = iter.next();
            hisRoot = rootMap.get(hisType);
            // A null or empty value deletes that key rather than storing an empty string.
            if (TextUtils.isEmpty(hisRoot)) {
                editor.remove(hisType);
                continue;
            }
            editor.putString(hisType, hisRoot);
        }

        // commit writes synchronously and applies all the puts and removes together.
        editor.commit();
    }

    /**
     * 
     * DESC：根据历史类型获取历史存储根
     * 
     * @param historyType
     * @return
     */
    public static String getHistory(Context context, String historyType) {
        String hisRoot = null;
        // Returns null for a null context or an empty type, but "" for a type that has no stored
        // value.
        if (context == null || TextUtils.isEmpty(historyType)) {
            return hisRoot;
        }

        SharedPreferences sp = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        hisRoot = sp.getString(historyType, "");
        return hisRoot;
    }

    /**
     * 
     * DESC：获取存储的历史信息
     * 
     * @param context
     * @return
     */
    public static HashMap<String, String> getHistory(Context context, String[] arry) {

        HashMap<String, String> rootMap = null;
        if (context == null || arry == null) {
            return rootMap;
        }
        SharedPreferences sp = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        if (sp == null) {
            return rootMap;
        }

        // Every requested key gets an entry, with "" for keys never saved; duplicate keys collapse
        // into one entry.
        rootMap = new HashMap<String, String>(arry.length);
        for (int idx = 0; idx < arry.length; idx++) {
            rootMap.put(arry[idx], sp.getString(arry[idx], ""));
        }

        return rootMap;
    }

}
