package com.gallelio.add_api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过定义注释，使每一个类都能够被识别并注册绑定
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})

public @interface BindEventBus {
}
