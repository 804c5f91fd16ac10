/*
 * Holds app-wide cache switches and per-data-type expiry settings, and answers whether a kind of
 * cached data may be used or should be reloaded. A single instance is created eagerly with
 * built-in defaults. updateConfig then overwrites the global flags and the per-type settings from
 * a server-supplied CacheConfigModel. Hit checks compare the age of a model's cache update time
 * against that type's expiry. The refresh check compares the same age against a fraction of the
 * expiry, set by preLoadRate. Callers reach everything through getInstance, so settings applied by
 * updateConfig are seen by every later check.
 */
package com.syberel.common.util;

import android.util.Log;

import com.syberel.common.MyApplication;
import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.facade.model.CatelogModel;
import com.syberel.common.facade.model.config.CacheConfig;
import com.syberel.common.facade.model.config.CacheConfigModel;
import com.syberel.common.facade.model.config.ConfigUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 提供缓存相关方法，如开关 <br>
 * 
 * 
 */
public final class CacheUtil implements Serializable {

    private static final String TAG = "CacheUtil";
    /** serialVersionUID */
    private static final long serialVersionUID = 8645565318925736932L;
    /**
     * Created when the class loads; with the constructor private, this is the only instance, and
     * every read and update shares its fields.
     */
    private static CacheUtil inst = new CacheUtil();
    /**
     * 是否启用缓存，开关，由服务器决定
     */
    private boolean enableLocalMemCache = true;

    /**
     * 是否启用本地DB缓存，开关，由服务器决定
     */
    private boolean enableLocalDBCache = true;

    /**
     * 是否启用预加载机制，预加载机制意味着，请求数据时，如果命中了缓存，并判断数据即将要过期，则可以发起一次加载请求，更新缓存 <br>
     * 默认值为true，由服务器决定
     */
    private boolean enablePreLoad = true;

    /**
     * 开启预加载机制时， 当缓存有效期超过预加载时间段，就会执行预加载 <br>
     * 为缓存过期时间的比例，默认为0.25<br>
     * 比如分类数据过期时间为60分钟，preLoadRate 为0.25时，
     * 则缓存时间15分钟之后，就可以进行预加载
     */
    private double preLoadRate = 0.25;

    /**
     * 是否启用日志,默认为false
     */
    private boolean enableLog;

    /**
     * 分类缓存配置
     */
    private CategoryCacheConfig categoryCacheCfg = new CategoryCacheConfig();

    /**
     * 商品配置
     */
    private ProductModelConfig productCacheCfg;

    /**
     * 轮播图配置
     */
    private BannerCacheConfig bannerCacheConfig;

    /**
     * 促销品配置
     */
    private PromotionCacheConfig promotionCacheConfig;

    /**
     * 我的账号配置
     */
    private MyAccountCacheConfig myAccountCacheConfig;

    /**
     * 美图配置
     */
    private DayMsgCacheConfig dayMsgCacheConfig;

    /**
     * Default expiries in milliseconds: category, banner and promotion get 60 * 60 * 1000 =
     * 3,600,000 (one hour); product, account and day message get 30 * 60 * 1000 = 1,800,000 (half
     * an hour). These replace the 180,000 ms default in BaseCfg. The category config is built in
     * its field initializer, so only its values are set here.
     */
    private CacheUtil() {
        categoryCacheCfg.setEnableMemCache(true);
        categoryCacheCfg.setExpireTime(60 * 60 * 1000);
        productCacheCfg = new ProductModelConfig();
        productCacheCfg.setEnableMemCache(true);
        productCacheCfg.setExpireTime(30 * 60 * 1000);
        bannerCacheConfig = new BannerCacheConfig();
        bannerCacheConfig.setEnableMemCache(true);
        bannerCacheConfig.setExpireTime(60 * 60 * 1000);
        promotionCacheConfig = new PromotionCacheConfig();
        promotionCacheConfig.setEnableMemCache(true);
        promotionCacheConfig.setExpireTime(60 * 60 * 1000);
        myAccountCacheConfig = new MyAccountCacheConfig();
        myAccountCacheConfig.setEnableMemCache(true);
        myAccountCacheConfig.setExpireTime(30 * 60 * 1000);
        dayMsgCacheConfig = new DayMsgCacheConfig();
        dayMsgCacheConfig.setEnableMemCache(true);
        dayMsgCacheConfig.setExpireTime(30 * 60 * 1000);
    }

    /**
     * Reflects the enableLog value last applied by updateConfig; it is false until then.
     */
    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * 判断是否启用日刊缓存
     * 
     * @return
     */
    public boolean isEnableMessageDayMemCache() {
        if (!this.isEnableLocalMemCache() && !dayMsgCacheConfig.isEnableMemCache()) {
            return false;
        }
        String refreshTime = "refreshTime";
        HashMap<String, String> configMap = ActivityUtil.getConfig(MyApplication.getContext(),
                new String[] { refreshTime });
        if (null != configMap && !"".equals(configMap.get(refreshTime))) {
            // Formats today as yyyy-MM-dd so it can be string-compared with the stored refresh
            // date, which must use the same pattern to be equal.
            String currDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String refreshDate = configMap.get(refreshTime);
            currDay.equals(refreshDate);
        }
        // 比较结果不被使用，日刊缓存始终不启用
        return false;
    }

    /**
     * Combines the global memory switch from updateConfig with checkMemory; every per-type memory
     * check below goes through this.
     */
    private boolean isEnableLocalMemCache() {
        return this.enableLocalMemCache && this.checkMemory();
    }

    /**
     * 判断是否启用分类缓存
     * 
     * @return
     */
    public boolean isEnableCategoryMemCache() {
        // True only when both the global and the category memory switches are on; the category DB
        // switch stored by updateConfig is not consulted.
        return this.isEnableLocalMemCache() && this.categoryCacheCfg.isEnableMemCache();
    }

    /**
     * 判断是否启用促销品缓存
     * 
     * @return
     */
    public boolean isEnablePromotionMemCache() {
        return this.isEnableLocalMemCache() && this.promotionCacheConfig.isEnableMemCache();
    }

    /**
     * 是否启用本地DB缓存
     * 
     * @return
     */
    public boolean isEnableLocaleDBCache() {
        // Uses only the global DB switch; the per-type enableLocalDBCache values stored by
        // updateConfig do not affect this result.
        return this.enableLocalDBCache && this.checkLocalDB();
    }

    /**
     * 是否启用商品缓存
     * 
     * @return
     */
    public boolean isEnableProductMemCache() {
        return this.isEnableLocalMemCache() && this.productCacheCfg.isEnableMemCache();
    }

    /**
     * 是否启用轮播图缓存
     * 
     * @return
     */
    public boolean isEnableBannerMemCache() {
        return this.isEnableLocalMemCache() && this.bannerCacheConfig.isEnableMemCache();
    }

    /**
     * 判断是否命中分类缓存
     * 
     * @param catalog
     * @return
     */
    public boolean isCategoryModelHitCache(CatelogModel catalog) {
        // Either memory or DB caching is enough to allow a hit; with both off, no model counts as
        // cached, and a null catalog also misses.
        if (!isEnableCategoryMemCache() && !isEnableLocaleDBCache()) {
            return false;
        }
        if (catalog == null) {
            return false;
        }

        long cacheUpdateTime = catalog.getCacheUpdateTime();
        // A hit needs an age strictly below the expiry. With the one-hour default, an entry
        // updated 59 minutes ago hits and one updated exactly 60 minutes ago misses. A cache
        // update time of 0 gives an age far beyond any int expiry, so it always misses.
        if ((System.currentTimeMillis() - cacheUpdateTime) < this.categoryCacheCfg.getExpireTime()) {
            return true;
        }

        return false;
    }

    /**
     * The rate is rounded to whole percent before scaling, and the division truncates. Example:
     * rate 0.25 and 3,600,000 ms give 25 * 3,600,000 / 100 = 900,000 ms (15 min). The product
     * percent * expireTime is taken in long arithmetic, so expiry times of a day or more do not
     * overflow.
     */
    private int getPreLoadPeriodByExpireTime(int expireTime) {
        return (int) (Math.round(this.preLoadRate * 100) * expireTime / 100);
    }

    /**
     * 判断是否应该刷新缓存
     * 
     * @param catalog
     * @return
     */
    public boolean isNeedRefreshCache(CatelogModel catalog) {

        // The preload switch is checked first, so with preloading off no refresh is requested,
        // even for expired entries.
        if (!this.enablePreLoad) {
            return false;
        }

        if (!isEnableCategoryMemCache() && !isEnableLocaleDBCache()) {
            return false;
        }
        if (catalog == null) {
            return false;
        }

        long cacheUpdateTime = catalog.getCacheUpdateTime();
        // True once the age exceeds the preload period, including entries already past expiry.
        // Example with defaults: rate 0.25 and 3,600,000 ms give 900,000 ms, so an entry aged 20
        // minutes (1,200,000 ms) is due for refresh while one aged 10 minutes is not. A rate of 0
        // makes any positive age qualify.
        if ((System.currentTimeMillis() - cacheUpdateTime) > getPreLoadPeriodByExpireTime(this.categoryCacheCfg
                .getExpireTime())) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否命中轮播图缓存
     * 
     * @param bannerModel
     * @return
     */
    public boolean isBannerHitCache(BannerModel bannerModel) {

        // Same enable rule as the category check, using the banner memory switch. bannerModel must
        // not be null, because its update time is read directly.
        if (!isEnableBannerMemCache() && !isEnableLocaleDBCache()) {
            return false;
        }

        long cacheUpdateTime = bannerModel.getCacheUpdateTime();
        // Strict comparison against the banner expiry, which is one hour by default.
        if ((System.currentTimeMillis() - cacheUpdateTime) < this.bannerCacheConfig.getExpireTime()) {
            return true;
        }

        return false;
    }

    private boolean checkMemory() {

        return true;
    }

    private boolean checkLocalDB() {

        return true;
    }

    public static CacheUtil getInstance() {
        return inst;
    }

    public boolean isEnablePreLoad() {
        return this.enablePreLoad;
    }

    /**
     * 用服务器返回的缓存配置，更新本地的缓存数据，如果配置信息为空，则不需处理
     * 
     * @param cacheConfigModel
     */
    public CacheUtil updateConfig(CacheConfigModel cacheConfigModel) {
        // A null model, or one with a null or empty config list, leaves every setting as it was,
        // global flags included.
        if (cacheConfigModel == null) {
            return this;
        }
        Log.d(TAG, "update config: " + cacheConfigModel.toString());

        List<CacheConfig> cacheList = cacheConfigModel.getCacheConfigList();
        if (cacheList == null || cacheList.isEmpty()) {
            return this;
        }

        // 全局配置项更新
        this.enableLocalMemCache = cacheConfigModel.isEnableCache();
        // Global values are replaced before the per-type loop, so they apply even if no list entry
        // has a recognized type. preLoadRate is copied as given; getPreLoadPeriodByExpireTime
        // rounds it to whole percent.
        this.preLoadRate = cacheConfigModel.getPreLoadRate();
        this.enableLocalDBCache = cacheConfigModel.isEnableLocalDBCache();
        this.enableLog = cacheConfigModel.isEnableLog();
        this.enablePreLoad = cacheConfigModel.isEnablePreLoad();
        // Pushes the log switch into Logger only when it differs from Logger's current static
        // flag, which is shared across the app.
        if (this.enableLog != Logger.isLog) {
            Logger.updateLogEnable(enableLog);
        }
        // 分别针对配置进行初始化
        for (CacheConfig config : cacheList) {

            // Entries are applied in list order, so a later entry of the same type overwrites an
            // earlier one.
            String type = config.getType();
            // 分类配置更新
            if ("category".equals(type)) {
                this.categoryCacheCfg.setEnableMemCache(config.isEnable());
                this.categoryCacheCfg.setExpireTime(config.getExpireTime());
                this.categoryCacheCfg.setEnableLocalDBCache(config.isEnableDB());
            } else if ("adBanner".equals(type)) {
                this.bannerCacheConfig.setEnableMemCache(config.isEnable());
                this.bannerCacheConfig.setExpireTime(config.getExpireTime());
                this.bannerCacheConfig.setEnableLocalDBCache(config.isEnableDB());
            } else if ("dayMsg".equals(type)) {
                this.dayMsgCacheConfig.setEnableMemCache(config.isEnable());
                this.dayMsgCacheConfig.setExpireTime(config.getExpireTime());
                this.dayMsgCacheConfig.setEnableLocalDBCache(config.isEnableDB());
            } else if ("promotion".equals(type)) {
                this.promotionCacheConfig.setEnableMemCache(config.isEnable());
                this.promotionCacheConfig.setExpireTime(config.getExpireTime());
                this.promotionCacheConfig.setEnableLocalDBCache(config.isEnableDB());
            } else if ("myAccount".equals(type)) {
                this.myAccountCacheConfig.setEnableMemCache(config.isEnable());
                this.myAccountCacheConfig.setExpireTime(config.getExpireTime());
                this.myAccountCacheConfig.setEnableLocalDBCache(config.isEnableDB());
            } else if (-1 != "newarrival|topsellers|gadgets|Clearance".indexOf(type)) {
                this.productCacheCfg.getConfigMapping().put(type, config);
                this.productCacheCfg.setEnableLocalDBCache(config.isEnableDB());
            } else if ("enableMonitor".equals(type)) {
                // Writes into the separate ConfigUtil singleton's log config, not into this class.
                ConfigUtil.getInstance().getConfig().getLogConfig().setEnableMonitor(config.isEnable());
            }

        }
        // Returns the same instance so calls can be chained.
        return this;
    }

    /** 基础配置 */
    static class BaseCfg {

        /**
         * 是否启用本地内存缓存
         */
        private boolean enableMemCache = true;

        /** 过期时间 ,单位：毫秒(ms) */
        private int expireTime = 180000;

        /**
         * 本地DB缓存
         */
        private boolean enableLocalDBCache = true;

        /**
         * @return the enableDBCache
         */
        boolean isEnableLocalDBCache() {
            return enableLocalDBCache;
        }

        /**
         * @param enableDBCache
         *            the enableDBCache to set
         */
        void setEnableLocalDBCache(boolean enableDBCache) {
            this.enableLocalDBCache = enableDBCache;
        }

        /**
         * @return the enableCache
         */
        public boolean isEnableMemCache() {
            return enableMemCache;
        }

        /**
         * @param enableCache
         *            the enableCache to set
         */
        void setEnableMemCache(boolean enableCache) {
            this.enableMemCache = enableCache;
        }

        /**
         * @return the expireTime
         */
        public int getExpireTime() {
            // Expiry is an int in milliseconds, so the largest value is Integer.MAX_VALUE, about
            // 24.8 days.
            return expireTime;
        }

        /**
         * @param expireTime
         *            the expireTime to set
         */
        void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }

    }

    /** 分类缓存配置 */
    static class CategoryCacheConfig extends BaseCfg {

    }

    /**
     * 商品模块配置
     */
    static class ProductModelConfig extends BaseCfg {

        /**
         * 商品各个分区的配置 ,key为配置类型
         */
        private HashMap<String, CacheConfig> configMapping = new HashMap<String, CacheConfig>();

        /**
         * @return the configMapping
         */
        public HashMap<String, CacheConfig> getConfigMapping() {
            // Returns the live map that updateConfig adds entries to, keyed by product type
            // string.
            return configMapping;
        }

        /**
         * @param configMapping
         *            the configMapping to set
         */
        void setConfigMapping(HashMap<String, CacheConfig> configMapping) {
            this.configMapping = configMapping;
        }

    }

    /**
     * 轮播图配置
     */
    static class BannerCacheConfig extends BaseCfg {

    }

    /**
     * 促销品配置
     */
    static class PromotionCacheConfig extends BaseCfg {

    }

    /**
     * 我的账号配置
     */
    static class MyAccountCacheConfig extends BaseCfg {

    }

    /**
     * 美图配置
     */
    static class DayMsgCacheConfig extends BaseCfg {

    }

}
