/*
 * Callback for the HTTP library that parses each response body with Gson into the type argument
 * its subclass names. It then hands the object to onGsonResponse and any failure's message to
 * onError(String).
 */
package com.vellarex.framework.callback;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调：响应体用Gson解析为子类声明的泛型类型（如HttpDataResponse<List<X>>）
 */
public abstract class GsonCallback<T> extends Callback<T> {

    private static final Gson GSON = new Gson();

    private final Type type;

    public GsonCallback() {
        // Reads the type argument of the runtime class's direct superclass, so create it as new
        // GsonCallback<Foo>() {}; a raw subclass fails this cast.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return GSON.fromJson(response.body().charStream(), type);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(e.getMessage());
    }

    @Override
    public void onResponse(T response, int id) {
        onGsonResponse(response);
    }

    /**
     * 解析后的响应
     */
    public abstract void onGsonResponse(T response);

    /**
     * 网络或解析出错
     */
    public abstract void onError(String error);
}
