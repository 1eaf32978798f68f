// Stand-in for the OkGo HTTP library (com.lzy.okgo), not served by any registry: a request with a body, sent
// as a form, or as multipart when isMultipart(true) or files are given.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private boolean multipart;

    protected BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return (R) this;
    }

    public R params(String key, File file) {
        List<File> list = new ArrayList<>();
        list.add(file);
        files.put(key, list);
        return (R) this;
    }

    public R addFileParams(String key, List<File> list) {
        files.put(key, new ArrayList<>(list));
        return (R) this;
    }

    protected abstract String method();

    @Override
    protected void build(okhttp3.Request.Builder builder) {
        // Only params and files go into the body here, while the library's BodyRequest can also
        // send a raw string, JSON or bytes set with upString, upJson or upBytes.
        builder.url(url).method(method(), body());
    }

    private RequestBody body() {
        if ((multipart || !files.isEmpty()) && !(params.isEmpty() && files.isEmpty())) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                b.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, List<File>> f : files.entrySet()) {
                for (File file : f.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    b.addFormDataPart(f.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
                }
            }
            return b.build();
        }
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            b.add(p.getKey(), p.getValue());
        }
        return b.build();
    }
}
