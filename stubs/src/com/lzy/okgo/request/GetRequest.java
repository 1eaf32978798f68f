// Stand-in for the OkGo HTTP library (com.lzy.okgo), not served by any registry: a GET request, its params
// going into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void build(okhttp3.Request.Builder builder) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            u.setQueryParameter(p.getKey(), p.getValue());
        }
        builder.url(u.build()).get();
    }
}
