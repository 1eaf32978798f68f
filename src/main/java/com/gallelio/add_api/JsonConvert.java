/*
 * Turns an HTTP response body into a typed result. The target comes from an explicit Class, an
 * explicit Type, or the type argument of an anonymous subclass. convertResponse then picks one of
 * three parsers by the kind of type. Plain String, JSONObject and JSONArray targets read the raw
 * body text. Any other target goes through Convert.fromJson with a streaming reader. When the
 * target is LzyResponse, the envelope's code field decides between returning a result and
 * throwing.
 */
package com.gallelio.add_api;

import com.gallelio.model.SimpleResponse;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    /**
     * At most one of clazz and type is set by the constructors; with the no-argument constructor
     * both start null.
     */
    private Class<T> clazz;
    private Type type;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz != null) return parseClass(response, clazz);
            // Only works when the converter was created as a subclass with a concrete argument,
            // e.g. new JsonConvert<LzyResponse<User>>(){}. A plain new JsonConvert() has no
            // ParameterizedType superclass, so this cast throws a ClassCastException.
            Type genType = getClass().getGenericSuperclass();
            // Storing the resolved type in the field means later calls skip this reflection.
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        if (type instanceof ParameterizedType) return parseParameterizedType(response, (ParameterizedType) type);
        else if (type instanceof Class) return parseClass(response, (Class<?>) type);
        else return parseType(response, type);
    }

    /** 对返回数据进行解析 和 Gson 较为接近 */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        T t = null;
        if (rawType != null) {
            ResponseBody body = response.body();
            if (body != null) {
                // Created before the branch, but only the final else branch reads from it.
                JsonReader jsonReader = new JsonReader(body.charStream());
                // These three targets consume the whole body as one string and parse it
                // themselves.
                if (rawType == String.class) t = (T) body.string();
                else if (rawType == JSONObject.class) t = (T) new JSONObject(body.string());
                else if (rawType == JSONArray.class) t = (T) new JSONArray(body.string());
                else {
                    // For any other class the reader streams the body into that class, and the
                    // response is closed afterwards.
                    t = Convert.fromJson(jsonReader, rawType);
                    response.close();
                }
            }
        }
        return t;
    }

    /** 对返回数据进行解析 根据用户定制的字节码 */
    private T parseType(Response response, Type type) throws Exception {
        T t = null;
        if (type != null) {
            ResponseBody body = response.body();
            if (body != null) {
                JsonReader jsonReader = new JsonReader(body.charStream());
                t = Convert.fromJson(jsonReader, type);
                response.close();
            }
        }
        return t;
    }

    /** 对返回数据进行解析 {"code":0, "msg":"error", "data":{.....}} */
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        T t = null;
        if (type != null) {
            ResponseBody body = response.body();

            if (body != null) {
                JsonReader jsonReader = new JsonReader(body.charStream());
                Type rawType = type.getRawType();
                // Only the first type argument is taken, e.g. List<Book> for
                // LzyResponse<List<Book>>.
                Type typeArgument = type.getActualTypeArguments()[0];

                // Parameterized types other than LzyResponse, such as List<Book>, are parsed as
                // they are, with no envelope check.
                if (rawType != LzyResponse.class) {
                    t = Convert.fromJson(jsonReader, type);
                    response.close();
                } else {
                    // LzyResponse<Void> means the call has no data: the body is parsed as
                    // SimpleResponse and converted by its toLzyResponse method.
                    if (typeArgument == Void.class) {
                        SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                        response.close();
                        t = (T) simpleResponse.toLzyResponse();
                    } else {
                        LzyResponse<T> lzyResponse = Convert.fromJson(jsonReader, type);
                        response.close();

                        int code = lzyResponse.code;
                        // Only code 200 counts as success. A body like {"code":500,"msg":"x"}
                        // throws IllegalStateException("x") instead of returning a value.
                        if (code == 200) {
                            t = (T) lzyResponse;
                        } else {
                            throw new IllegalStateException(lzyResponse.msg);
                        }
                    }
                }
            }
        }
        return t;
    }
}
