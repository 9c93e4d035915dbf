/*
 * Adds one typed payload field; getData returns null until it is filled.
 */
package com.vellarex.framework.net;

/**
 * 带数据的接口返回结构
 */
public class HttpDataResponse<T> extends HttpBaseResponse {

    private T data;

    public T getData() {
        return data;
    }
}
