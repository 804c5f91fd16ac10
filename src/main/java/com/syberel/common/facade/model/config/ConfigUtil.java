/*
 * Builds one process-wide Config in a private constructor run at class initialization, and hands
 * it out through getInstance. The constructor fills startup, app-info, server and log settings.
 * Server settings come either from the config/server-config.xml asset via updateServerConfig or
 * from values set in code. Later, updateCacheCfg stores cache settings in the same Config and
 * forwards them to CacheUtil.
 */
package com.syberel.common.facade.model.config;

import android.util.Log;

import com.syberel.common.MyApplication;
import com.syberel.common.util.CacheUtil;
import com.syberel.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class ConfigUtil {
    private final static String TAG = ConfigUtil.class.getName();
    /**
     * Created eagerly, and the constructor calls getPackageName on MyApplication.getContext(). The
     * first use of this class must therefore come after that method can return a context.
     */
    private static ConfigUtil inst = new ConfigUtil();
    private Config config = new Config();

    private ConfigUtil() {
        // 启动设置
        StartupConfig sc = new StartupConfig();
        sc.setStartupDelay(3000);
        sc.setEnablePreLoadCategory(true);
        sc.setEnablePreLoadProduct(true);
        this.config.setStartupConfig(sc);
        //  APP信息配置
        AppInfoConfig aic = new AppInfoConfig();
        aic.setAppDownloadUrl("https://play.google.com/store/apps/details?id="
                + MyApplication.getContext().getPackageName());
        this.config.setAppInfoConfig(aic);

        // 1: read server config from the bundled XML asset
        if (this.config.getServerVersion() == 1) {
            updateServerConfig();
        } else {
            // Any serverVersion other than 1 lands here; with Config's default of 2, this is the
            // path taken.
            ServerConfig serverConfig = new ServerConfig();
            AddressCfg addressCfg = new AddressCfg();
            addressCfg.setBaseUrl("https://api.shop.example/svc/v1.0/api/");
            addressCfg.setFaqUrl("https://api.shop.example/Appweb/v1.0/Faq.htm");
            addressCfg.setShippingAddressUrl("https://api.shop.example/Appweb/v1.0/PaypalFrom.aspx");
            AuthenticateCfg authenticate = new AuthenticateCfg();

            authenticate.setAccount("app.account.shop.example");
            authenticate.setPassword("YOUR_PASSWORD_HERE");
            serverConfig.setAddressCfg(addressCfg);
            serverConfig.setAhthenticate(authenticate);
            config.setServerConfig(serverConfig);
        }



        // log配置
        LogConfig lc = new LogConfig();
        lc.setEnableMonitor(true);
        this.config.setLogConfig(lc);

        Log.d(TAG, "Config.init: " + this.config);
    }


    /**
     * Reads the XML asset through an 8192-byte buffer and the Simple XML Persister. On any failure
     * a warning is logged, and null is both stored in the Config and returned, replacing earlier
     * server settings. The stream is closed in finally whether or not parsing succeeded.
     */
    public ServerConfig updateServerConfig() {
        InputStream in = null;
        ServerConfig serverConfig = null;
        try {
            Serializer serializer = new Persister();
            in = new BufferedInputStream(MyApplication.getContext()
                    .getAssets().open("config/server-config.xml"), 8192);
            serverConfig = serializer.read(ServerConfig.class, in);
        } catch (Exception e) {
            Logger.w(TAG, "readlocalServerConfig error.", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.w(TAG, "readlocalServerConfig close error.", e);
                }
            }
        }
        this.config.setServerConfig(serverConfig);
        return serverConfig;
    }

    /**
     * A null argument leaves both the Config and CacheUtil untouched. The method returns this so
     * calls can be chained.
     */
    public ConfigUtil updateCacheCfg(CacheConfigModel cacheConfig){
        if (cacheConfig!=null){
            this.config.setCacheConfig(cacheConfig);
            CacheUtil.getInstance().updateConfig(cacheConfig);
        }
        return this;
    }

    public Config getConfig() {
        return config;
    }

    public static ConfigUtil getInstance() {
        return inst;
    }
}
