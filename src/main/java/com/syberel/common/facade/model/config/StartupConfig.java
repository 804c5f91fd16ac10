/*
 * Holds startup options: a delay, two preload switches, and the app run status. The run status is
 * loaded lazily from, and saved to, persisted settings under the key AppRunType through
 * ActivityUtil.
 */
package com.syberel.common.facade.model.config;

import com.syberel.common.facade.model.status.AppRunStatus;
import com.syberel.common.util.ActivityUtil;
import com.syberel.common.util.StringUtil;

import java.io.Serializable;

public class StartupConfig implements Serializable {

    private static final long serialVersionUID = -3164343609109830236L;

    private AppRunStatus runType;
    private long startupDelay;
    private boolean enablePreLoadCategory;
    private boolean enablePreLoadProduct;

    public boolean isEnablePreLoadCategory() {
        return enablePreLoadCategory;
    }

    public void setEnablePreLoadCategory(boolean enablePreLoadCategory) {
        this.enablePreLoadCategory = enablePreLoadCategory;
    }

    public boolean isEnablePreLoadProduct() {
        return enablePreLoadProduct;
    }

    public void setEnablePreLoadProduct(boolean enablePreLoadProduct) {
        this.enablePreLoadProduct = enablePreLoadProduct;
    }

    /**
     * On the first call, reads the stored AppRunType text, defaulting to the FIRST_INSTALL code.
     * It converts that text with StringUtil.parsetInt and maps it through getRunTypeByStatus, then
     * caches the result in runType for later calls.
     */
    public AppRunStatus getRunStatus() {
        if (runType == null) {
            this.runType = AppRunStatus.getRunTypeByStatus(StringUtil.parsetInt(ActivityUtil
                            .getConfig("AppRunType",
                                            String.valueOf(AppRunStatus.FIRST_INSTALL
                                                            .valueOf())),
                            0));
        }
        return runType;
    }

    /**
     * A non-null status is saved before being cached. Null is not saved but clears the cache, so
     * the next getRunStatus reloads the stored value.
     */
    public void setRunStatus(AppRunStatus runType) {
        if (runType != null)
            ActivityUtil.saveConfig("AppRunType", String.valueOf(runType.valueOf()));
        this.runType = runType;
    }


    public long getStartupDelay() {
        return startupDelay;
    }

    public void setStartupDelay(long startupDelay) {
        this.startupDelay = startupDelay;
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }


    /**
     * Prints the runType field directly rather than calling getRunStatus, so it shows null until
     * the status has been read or set.
     */
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("startupDelay: ").append(startupDelay).append('\n');
        b.append("enablePreLoadCategory: ").append(enablePreLoadCategory).append('\n');
        b.append("enablePreLoadProduct: ").append(enablePreLoadProduct).append('\n');
        b.append("runType: ").append(runType);
        return b.toString();
    }
}
