/*
 * Runtime-visible field annotation that names a target class and carries optional values of six
 * kinds: a string, int, long, float, double and boolean, each defaulting to empty, zero or false.
 */
package com.tencent.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 安全成员变量
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SafeField {
    Class<?> target();

    String string() default "";

    int int32() default 0;

    long int64() default 0;

    float float32() default 0.0f;

    double float64() default 0.0;

    boolean bool() default false;
}
