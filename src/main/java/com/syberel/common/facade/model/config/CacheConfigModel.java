/*
 * Parses cache settings from JSON into a model. The model holds a memory-cache switch, a preload
 * rate, database, log and preload flags, an entity ID, and a list of per-type CacheConfig entries.
 * The String overload of json2Cache parses the text and hands it to the JSONObject overload, which
 * fills missing keys with defaults. Parse failures are printed and give null or a partly filled
 * model instead of an exception.
 */
package com.syberel.common.facade.model.config;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheConfigModel implements Serializable {

    private static final long serialVersionUID = 1830988218152915907L;
    private boolean enableMemoryCache; //内存缓存
    private double preLoadRate; //预加载比例
    private boolean enableLocalDBCache;//本地二级缓存
    private boolean enableLog;//是否记录log数据
    private boolean enablePreLoad;//是否启用预加载


    public boolean isEnablePreLoad() {
        return enablePreLoad;
    }

    public double getPreLoadRate() {
        return preLoadRate;
    }

    public boolean isEnableLocalDBCache() {
        return enableLocalDBCache;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * @see #cacheConfigList
     */
    private String entityID;
    private List<CacheConfig> cacheConfigList;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    /**
     * @return 缓存配置
     */
    public List<CacheConfig> getCacheConfigList() {
        return cacheConfigList;
    }

    public void setCacheConfigList(List<CacheConfig> cacheConfigList) {
        this.cacheConfigList = cacheConfigList;
    }

    /**
     * isEnableCache and setEnableCache read and write enableMemoryCache, whose JSON key is
     * EnableMemCache.
     */
    public boolean isEnableCache() {
        return enableMemoryCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableMemoryCache = enableCache;
    }

    /**
     * Missing keys take defaults: EnableMemCache, enableLocalDBCache, enableLog and enablePreLoad
     * default to true, and preLoadRate to 0.25. An empty object {} therefore yields all flags
     * true, rate 0.25, no entity ID and an empty list.
     */
    public static CacheConfigModel json2Cache(JSONObject json) {
        if (json == null)
            return null;
        CacheConfigModel model = null;
        try {
            model = new CacheConfigModel();
            model.setEnableCache(json.optBoolean("EnableMemCache",true));


            model.preLoadRate = json.optDouble("preLoadRate",0.25);
            model.enableLocalDBCache = json.optBoolean("enableLocalDBCache",true);
            model.enableLog = json.optBoolean("enableLog",true);
            model.enablePreLoad = json.optBoolean("enablePreLoad",true);

            if (json.optString("EntityID") != JSONObject.NULL && !json.isNull("EntityID")) {
                model.setEntityID(json.optString("EntityID"));
            }
            List<CacheConfig> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("CacheConfigList");
            // Each array element becomes one CacheConfig, kept in array order. A missing array
            // gives an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                CacheConfig config = new CacheConfig();
                if (array.getJSONObject(i).optString("Type") != JSONObject.NULL && !array.getJSONObject(i).isNull("Type")) {
                    config.setType(array.getJSONObject(i).optString("Type"));
                }
                // Within each entry, a missing Enable gives false and a missing ExpireTime gives
                // 0, while a missing EnableDatabase gives true.
                config.setEnable(array.getJSONObject(i).optBoolean("Enable"));
                config.setExpireTime(array.getJSONObject(i).optInt("ExpireTime"));
                if (array.getJSONObject(i).optString("EntityID") != JSONObject.NULL && !array.getJSONObject(i).isNull("EntityID")) {
                    config.setEntityID(array.getJSONObject(i).optString("EntityID"));
                }
                config.setEnableDB(array.getJSONObject(i).optBoolean("EnableDatabase",true));

                list.add(config);
            }
            model.setCacheConfigList(list);


        } catch (JSONException e) {
            // Reached when an array element is not a JSON object. Parsing stops, cacheConfigList
            // stays null, and the model is still returned with the flags already set.
            e.printStackTrace();
        }


        return model;
    }

    public static CacheConfigModel json2Cache(String data) {
        // Null or empty text gives null; malformed JSON is printed and also gives null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        CacheConfigModel model = null;
        try {
            JSONObject json = new JSONObject(data);
            model = json2Cache(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }


    /**
     * The hash follows toString, which leaves out entityID, so models that differ only in entityID
     * hash alike.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();


        sb.append("enableMemoryCache: ").append(this.enableMemoryCache).append('\n');
        sb.append("preLoadRate: ").append(this.preLoadRate).append('\n');
        sb.append("enableLocalDBCache: ").append(this.enableLocalDBCache).append('\n');
        sb.append("enableLog: ").append(this.enableLog).append('\n');
        sb.append("enablePreLoad: ").append(this.enablePreLoad).append('\n');

        // The list prints through its own toString inside brackets, so a null list shows as
        // [null].
        sb.append("cacheConfigList: [").append(this.cacheConfigList).append(']');

        return sb.toString();
    }
}
