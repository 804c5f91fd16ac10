/*
 * Holds the address the app can be downloaded from; toString prints it with a label, giving
 * "appDownloadUrl: null" before the setter has run.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

/**
 * App information settings.
 */
public class AppInfoConfig implements Serializable {

    private static final long serialVersionUID = -1178354262013417624L;

    private String appDownloadUrl;//应用下载地址

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    @Override
    public String toString() {
        return "appDownloadUrl: " + this.appDownloadUrl;
    }
}
