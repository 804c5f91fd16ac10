/*
 * Holds the cache settings of one data type as a serializable bean: the type key, switches for the
 * in-memory cache and the local database cache, and an expiry in milliseconds. Getters and setters
 * store values as given with no checks, so a zero or negative expiry is kept unchanged.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

/**
 * One entry of CacheConfigModel's CacheConfigList: the cache settings of one data type.
 */
public class CacheConfig implements Serializable {

    private static final long serialVersionUID = -6203516364829715311L;

    private String type;//数据类型
    private boolean enable;//是否启用内存缓存
    private int expireTime;//过期时间，单位：毫秒(ms)
    private String entityID;
    private boolean enableDB;//是否启用本地数据库缓存

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public boolean isEnableDB() {
        return enableDB;
    }

    public void setEnableDB(boolean enableDB) {
        this.enableDB = enableDB;
    }
}
