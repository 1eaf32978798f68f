// Stand-in for the OkGo HTTP library (com.lzy.okgo), not served by any registry: collects url, headers and
// params, then hands the call on to OkHttp (a background thread); the callback's onStart/onSuccess/onError/
// onFinish run on the Android main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    /**
     * Each call runs once on a default OkHttpClient, whereas the library's requests can also apply
     * a cache mode, retries, and the common headers and params set on OkGo, none of which happens
     * here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    /** Cancels the calls whose request carries the tag (OkGo.cancelTag). */
    public static void cancel(Object tag) {
        for (Call c : CLIENT.dispatcher().queuedCalls()) if (tag.equals(c.request().tag())) c.cancel();
        for (Call c : CLIENT.dispatcher().runningCalls()) if (tag.equals(c.request().tag())) c.cancel();
    }

    /** Sets url, method and body of the OkHttp request from the collected params. */
    protected abstract void build(okhttp3.Request.Builder builder);

    public void execute(final AbsCallback<T> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(callback);
        } else {
            onMain(new Runnable() {
                @Override
                public void run() {
                    start(callback);
                }
            });
        }
    }

    private void start(final AbsCallback<T> callback) {
        callback.onStart(this);   // may still add headers and params
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            build(builder);
            request = builder.build();
        } catch (Exception e) {
            deliver(null, callback, Response.<T>error(e, null));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    result = Response.success(callback.convertResponse(response), response);
                } catch (Throwable t) {
                    result = Response.error(t, response);
                } finally {
                    response.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    /** Hands the result to the callback on the main thread, unless the call was cancelled meanwhile. */
    private void deliver(final Call call, final AbsCallback<T> callback, final Response<T> result) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                try {
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
