/*
 * Base OkGo callback that parses each response by building a new JsonConvert from an explicit
 * Type, an explicit Class, or the type argument written in the subclass declaration, in that order
 * of precedence.
 */
package com.weldaro.lum.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 描    述：gson的回调，用于解析自定义的Bean数据，内部使用{@link JsonConvert}进行解析，支持所有定义的解析方法
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;  //解析数据
    private Class<T> clazz;   //解析数据


    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // After the parent's setup, one fixed header and two fixed params are added to every
        // request that reaches this method; MyCallback overrides onStart without calling it, so
        // its requests get none of them.
        super.onStart(request);
        /** 这里去掉也可以，做一个测试而已，外部使用 addInterceptor 的效果跟这里一样*/
        request.headers("header1", "HeaderValue1")//
                .params("params1", "ParamsValue1")  //这里可以上传参数，最后都会拼接到url后面
                .params("token", "3215sdf13ad1f65asd4f3ads1f");  //支持参数逐个添加，也可以统一添加
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) { //没有传入type
            if (clazz == null) {    //没有字节码
                Type genType = getClass().getGenericSuperclass();//获得父类
                // Needs a parameterized superclass, as in new MyCallback<LzyResponse<Foo>>() {};
                // the result is cached in type, so later responses skip this reflection.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0]; // 获得第一个泛型参数
                JsonConvert<T> convert = new JsonConvert<T>(type);  //字节码去解析

                return convert.convertResponse(response);//对数据进行解析
            } else {
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            }
        }

        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }
}
