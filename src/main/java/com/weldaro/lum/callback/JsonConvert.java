/*
 * Converts an OkHttp response into T: it picks a parse path from the target type, reads the body
 * with Gson through Convert.fromJson, and for LzyResponse envelopes checks the HTTP status and the
 * code field. Failures become an IllegalStateException carrying a message, and a code beginning
 * with 13 also finishes all activities and starts LoginActivity first.
 */
package com.weldaro.lum.callback;

import com.google.gson.stream.JsonReader;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.SimpleResponse;
import com.weldaro.lum.ui.activity.LoginActivity;
import com.weldaro.lum.utils.ActivityCollector;
import com.weldaro.lum.utils.Convert;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描    述：gson的解析类，接收到服务器返回的数据后，解析工作在这里完成
 */
public class JsonConvert<T> implements Converter<T> {     //自己定义的解析类
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {    //解析数据
        if (type == null) {      //泛型没有传
            // With neither type nor clazz, T comes from this class's generic superclass, so this
            // works only in a subclass such as new JsonConvert<Foo>() {}; a plain instance has
            // Object there and fails the cast.
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();//这里处理泛型
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];

            } else {//解析自定义的javaBean
                return parseClass(response, clazz);
            }
        }

        //解析泛型
        if (type instanceof ParameterizedType) {
            // LzyResponse<List<Foo>> goes here; Foo.class goes to parseClass, and other Type kinds
            // such as a generic array go to parseType.
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else { //使用type解析

            return parseType(response, type);
        }
    }

    @SuppressWarnings("unchecked")
    private T parseClass(okhttp3.Response response, Class<?> rawType) throws Exception {   //解析自定义的Bean
        // A null target or a missing body yields null, not an exception.
        if (rawType == null) return null;
        T o = null;
        ResponseBody body = response.body();

        if (body == null) return null;

        // The reader is built on every path but only the Gson branch consumes it; the String and
        // JSON branches read the whole body with body.string(), which in OkHttp also closes it.
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) o = (T) body.string();

        else if (rawType == JSONObject.class) o = (T) new JSONObject(body.string());
        else if (rawType == JSONArray.class) o = (T) new JSONArray(body.string());
        else {
            o = Convert.fromJson(jsonReader, rawType);//这是核心解析方法
            response.close();
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private T parseType(okhttp3.Response response, Type type) throws Exception {
        if (type == null) return null;
        T o = null;
        ResponseBody body = response.body();
        if (body == null) return null;

        // 对于泛型的解析
        JsonReader jsonReader = new JsonReader(body.charStream());     //****这个就是json的读取流****

        o = Convert.fromJson(jsonReader, type);
        response.close();
        return o;
    }

    /**
     * 解析带泛型的数据；LzyResponse 格式中 code 为 200 表示成功，以 13 开头表示登录失效
     */
    @SuppressWarnings("unchecked")
    private T parseParameterizedType(okhttp3.Response response, ParameterizedType type) throws Exception {    //解析服务器
        if (type == null) return null;
        T data = null;
        int httpCode = response.code();
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());

        // For LzyResponse<List<Foo>>, rawType is LzyResponse and typeArgument is List<Foo>; only
        // the first argument is looked at.
        Type rawType = type.getRawType();                  // 泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0];        // 泛型的参数

        // Any other parameterized type, such as List<Foo>, is parsed as-is with no HTTP status or
        // code checks.
        if (rawType != LzyResponse.class) {//处理一般实体类的抽象
            data = Convert.fromJson(jsonReader, type);
            response.close();
            return data;
        } else {
            // A Void argument means the reply has no data part, so it is read as SimpleResponse
            // and converted with toLzyResponse once the checks pass.
            if (typeArgument == Void.class) {        // 无数据类型,表示没有data数据的解析
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                // The body is parsed and closed before the status check, so the response is closed
                // on every outcome past this point.
                if (httpCode != 200) {
                    throw new IllegalStateException("网络请求失败");
                }
                int dataCode = simpleResponse.code;
                if (dataCode != 200) {           // 200表示成功,其他表示失败
                    String temp = dataCode + "";
                    // The code is tested as decimal text: 1301 gives "1301" and matches, while 301
                    // or 500 do not; a negative code never matches because its text starts with a
                    // minus sign.
                    if (temp.startsWith("13")) {
                        ActivityCollector.finishAll();
                        LoginActivity.startAction(ZLAndroidApplication.AppContext);
                        throw new IllegalStateException(simpleResponse.msg);
                    }
                    throw new IllegalStateException(simpleResponse.msg);
                }
                return (T) simpleResponse.toLzyResponse();     // 对于无data的数据，不需要解析内部数据
            } else {
                // Here T is the whole envelope type, so the parsed LzyResponse itself is returned,
                // not its data.
                LzyResponse<T> lzyResponse = Convert.fromJson(jsonReader, type);
                response.close(); //关闭流
                if (httpCode != 200) {
                    throw new IllegalStateException("网络请求失败");
                }
                int dataCode = lzyResponse.code;
                if (dataCode != 200) {           // 200表示成功,其他表示失败

                    String temp = dataCode + "";
                    if (temp.startsWith("13")) {
                        ActivityCollector.finishAll();
                        LoginActivity.startAction(ZLAndroidApplication.AppContext);
                        throw new IllegalStateException(lzyResponse.msg);
                    }
                    throw new IllegalStateException(lzyResponse.msg);

                }
                return (T) lzyResponse;      //对于有data的数据，返回LzyResponse类的子类
            }
        }
    }
}
