/*
 * Three string fields with getters only; nothing in this class assigns them, so each reads null
 * until something sets the private fields.
 */
package com.vellarex.framework.net;

/**
 * 接口返回的基本结构：type为"success"/"error"/"warning"，code为十进制数字字符串
 */
public class HttpBaseResponse {

    private String type;
    private String code;
    private String message;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
