/*
 * Marker annotation kept at runtime and allowed only on types, so registration code can detect it
 * on a class by reflection.
 */
package com.weldaro.lum.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BindEventBus {
    //如果加了此注解, 就代表这个Acitivity或Fragment需要注册和反注册EventBus

}
