/*
 * Gathers the app's log, server, app-info, startup and cache settings in one serializable object,
 * filled in by ConfigUtil and read back through getters. ConfigUtil's constructor checks
 * serverVersion to choose where server settings come from. A value of 1 reads them from a bundled
 * XML asset, and any other value builds them in code.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

public class Config implements Serializable {

    private static final long serialVersionUID = 7174058974063439329L;

    private LogConfig logConfig;

    private ServerConfig serverConfig;
    private AppInfoConfig appInfoConfig;
    private StartupConfig startupConfig;

    private CacheConfigModel cacheConfig;


    /**
     * Starts at 2, so a fresh Config makes ConfigUtil build the server settings in code rather
     * than reading the asset.
     */
    private int serverVersion = 2;


    public int getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }


    public void setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public AppInfoConfig getAppInfoConfig() {
        return appInfoConfig;
    }

    public void setAppInfoConfig(AppInfoConfig appInfoConfig) {
        this.appInfoConfig = appInfoConfig;
    }

    public StartupConfig getStartupConfig() {
        return startupConfig;
    }


    public void setStartupConfig(StartupConfig startupConfig) {
        this.startupConfig = startupConfig;
    }

    public CacheConfigModel getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfigModel cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /**
     * The hash follows toString, which leaves out serverVersion, so configs differing only there
     * hash alike. Nested parts contribute through their own toString.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("AppInfoConfig: ").append(this.appInfoConfig).append('\n');
        sb.append("StartupConfig: ").append(this.startupConfig).append('\n');
        sb.append("ServerConfig: ").append(this.serverConfig).append('\n');
        sb.append("LogConfig: ").append(this.logConfig).append('\n');
        sb.append("CacheConfigModel: ").append(this.cacheConfig);

        return sb.toString();
    }

}
