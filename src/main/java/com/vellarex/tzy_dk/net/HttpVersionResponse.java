/*
 * Read-only holder of a version check reply; the fields have no setters and start as zero, null
 * and false.
 */
package com.vellarex.tzy_dk.net;

/**
 * 版本检测接口的返回：result为10时有新版本，description为更新说明，mandatory为是否强制升级
 */
public class HttpVersionResponse {

    private int result;
    private String description;
    private boolean mandatory;

    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
