/*
 * Serializable bean with one monitoring switch that can only be set; toString renders it as
 * "enableMonitor: true" or "enableMonitor: false".
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

/**
 * Log settings.
 */
public class LogConfig implements Serializable {

    private static final long serialVersionUID = 2914873106634592851L;

    private boolean enableMonitor;//是否启用监控

    public void setEnableMonitor(boolean enableMonitor) {
        this.enableMonitor = enableMonitor;
    }

    @Override
    public String toString() {
        return "enableMonitor: " + this.enableMonitor;
    }
}
