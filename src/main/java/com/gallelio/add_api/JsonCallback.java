package com.gallelio.add_api;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback that turns the response body into T with the reader's JsonConvert. T is taken from the
 * concrete subclass (e.g. new MyCallback<LzyResponse<Foo>>(){...}).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;

    public JsonCallback() {
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Worked out once per instance. The class must be a direct subclass with a concrete type
        // argument, or the cast or the index fails.
        if (type == null) {
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new JsonConvert<T>(type).convertResponse(response);
    }
}
