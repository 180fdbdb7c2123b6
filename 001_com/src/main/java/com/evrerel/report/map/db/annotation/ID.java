/*
 * Field annotation holding one required boolean, kept at runtime so reflection can read it.
 */
package com.evrerel.report.map.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库id自增长
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {

    /**
     * Required, since no default is given.
     */
    boolean autoIncrement();
}
