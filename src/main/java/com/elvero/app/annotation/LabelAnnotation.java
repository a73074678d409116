/*
 * Marks fields and methods with a name and a type that stay readable at runtime through
 * reflection.
 */
package com.elvero.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解
 */
@Target({ElementType.FIELD, ElementType.METHOD}) //注解写在域和方法上
@Retention(RetentionPolicy.RUNTIME)
public @interface LabelAnnotation {
    String name() ;
    String type() ;
}
