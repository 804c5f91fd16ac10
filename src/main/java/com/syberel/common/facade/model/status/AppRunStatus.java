/*
 * Maps each run status to the integer it is saved as, and back. getRunTypeByStatus scans all
 * constants in order, so an integer with no match, such as 1, gives null.
 */
package com.syberel.common.facade.model.status;

/**
 * 应用运行状态，以整数值保存（StartupConfig 的 "AppRunType"）
 */
public enum AppRunStatus {

    /**
     * 首次安装
     */
    FIRST_INSTALL(0);

    private final int status;

    AppRunStatus(int status) {
        this.status = status;
    }

    /**
     * @return 保存用的整数值
     */
    public int valueOf() {
        return status;
    }

    /**
     * @return 整数值对应的状态，没有对应的状态时返回null
     */
    public static AppRunStatus getRunTypeByStatus(int status) {
        for (AppRunStatus runStatus : values()) {
            if (runStatus.status == status) {
                return runStatus;
            }
        }
        return null;
    }
}
