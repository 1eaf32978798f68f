// Stand-in for the OkGo HTTP library (com.lzy.okgo), not served by any registry; hands each request on to OkHttp.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.base.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Requests here need nothing from the application: each goes straight to one shared OkHttp client. */
    public OkGo init(Application app) {
        // The library keeps the application and fails requests made before init; this stub ignores
        // it.
        return this;
    }

    /** Cancels the requests tagged with tag: their calls end, and no callback of theirs runs. */
    public void cancelTag(Object tag) {
        Request.cancel(tag);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }
}
