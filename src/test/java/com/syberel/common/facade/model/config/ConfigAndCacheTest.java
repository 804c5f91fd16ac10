/*
 * Checks the ConfigUtil singleton and the cache decisions CacheUtil makes from it. The server
 * config starts with a built-in base URL and is replaced by the one read from the asset when
 * updateServerConfig runs. A cache config parsed from JSON sets per-type enable flags and expiry
 * times, and CacheUtil compares an item's cacheUpdateTime against them; a config that fails to
 * parse leaves the last good one in place. The run status written through StartupConfig is saved
 * under the AppRunType key.
 */
package com.syberel.common.facade.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.facade.model.CatelogModel;
import com.syberel.common.facade.model.status.AppRunStatus;
import com.syberel.common.util.ActivityUtil;
import com.syberel.common.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9 job 3: server config, cache config with its hit/refresh checks, and the saved run status. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndCacheTest {

    private final ConfigUtil configUtil = ConfigUtil.getInstance();

    @Test
    public void serverConfigIsBuiltInThenReadFromTheAsset() {
        assertEquals("https://api.shop.example/svc/v1.0/api/",
                configUtil.getConfig().getServerConfig().getAddressCfg().getBaseUrl());
        // updateServerConfig returns the config it read, and that same object must now be what
        // getConfig hands out.
        ServerConfig read = configUtil.updateServerConfig();
        assertEquals("http://svc.service.example/api/", read.getAddressCfg().getBaseUrl());
        assertSame(read, configUtil.getConfig().getServerConfig());
    }

    @Test
    public void cacheConfigDecidesHitsAndRefreshesAndAMalformedOneChangesNothing() {
        CacheConfigModel model = CacheConfigModel.json2Cache("{\"preLoadRate\":0.5,\"CacheConfigList\":["
                + "{\"Type\":\"category\",\"Enable\":true,\"ExpireTime\":60000},"
                + "{\"Type\":\"adBanner\",\"Enable\":true,\"ExpireTime\":1000}]}");
        configUtil.updateCacheCfg(model);
        CacheUtil cache = CacheUtil.getInstance();
        // now is read once so the ages built from it are exact.
        long now = System.currentTimeMillis();
        // With category ExpireTime 60000 ms and preLoadRate 0.5, an item 10 s old hits without
        // refresh, 40 s old still hits but is past the 30 s refresh point, and 70 s old misses.
        assertTrue(cache.isCategoryModelHitCache(category(now - 10000)));
        assertFalse(cache.isNeedRefreshCache(category(now - 10000)));
        assertTrue(cache.isCategoryModelHitCache(category(now - 40000)));
        assertTrue(cache.isNeedRefreshCache(category(now - 40000))); // past half of the 60 s
        assertFalse(cache.isCategoryModelHitCache(category(now - 70000)));
        BannerModel banner = new BannerModel();
        banner.setCacheUpdateTime(now - 5000);
        assertFalse(cache.isBannerHitCache(banner)); // banners expire after 1 s

        // The JSON is cut off, so json2Cache gives null; passing that null to updateCacheCfg must
        // keep the earlier model, so the 70 s category still misses under the 60 s rule.
        CacheConfigModel malformed = CacheConfigModel.json2Cache("{\"CacheConfigList\":[");
        assertNull(malformed);
        configUtil.updateCacheCfg(malformed);
        assertSame(model, configUtil.getConfig().getCacheConfig());
        assertFalse(cache.isCategoryModelHitCache(category(now - 70000)));
    }

    @Test
    public void cacheSwitchedOffMissesAndAMissingListKeepsDefaults() {
        BannerModel banner = new BannerModel();
        banner.setCacheUpdateTime(System.currentTimeMillis());
        // The adBanner entry is enabled with a 60 s expiry and the banner was just stamped, so
        // only the two switched-off flags can make this a miss.
        configUtil.updateCacheCfg(CacheConfigModel.json2Cache("{\"EnableMemCache\":false,\"enableLocalDBCache\":false,"
                + "\"CacheConfigList\":[{\"Type\":\"adBanner\",\"Enable\":true,\"ExpireTime\":60000}]}"));
        assertFalse(CacheUtil.getInstance().isBannerHitCache(banner));

        // Without CacheConfigList the list is empty rather than null, and isEnableCache stays
        // true.
        CacheConfigModel noList = CacheConfigModel.json2Cache("{\"enableLog\":false}");
        assertTrue(noList.getCacheConfigList().isEmpty());
        assertTrue(noList.isEnableCache());
    }

    @Test
    public void runStatusIsSavedAndReadBack() {
        // A fresh StartupConfig reports FIRST_INSTALL before and after the write, and the write
        // must land in the saved config as the status's numeric value under AppRunType.
        assertEquals(AppRunStatus.FIRST_INSTALL, new StartupConfig().getRunStatus());
        configUtil.getConfig().getStartupConfig().setRunStatus(AppRunStatus.FIRST_INSTALL);
        assertEquals(String.valueOf(AppRunStatus.FIRST_INSTALL.valueOf()), ActivityUtil.getConfig("AppRunType", ""));
        assertEquals(AppRunStatus.FIRST_INSTALL, new StartupConfig().getRunStatus());
    }

    /**
     * Builds a category whose only set field is the cache stamp, the one value the checks here
     * vary.
     */
    private static CatelogModel category(long updateTime) {
        CatelogModel c = new CatelogModel();
        c.setCacheUpdateTime(updateTime);
        return c;
    }
}
