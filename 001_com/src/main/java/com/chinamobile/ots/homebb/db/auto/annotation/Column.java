/*
 * Marks a field with the database column name it maps to; kept at runtime so reflection can read
 * it.
 */
package com.chinamobile.ots.homebb.db.auto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用户标注列名
 * 	系统使用该值对应数据库的列名
 */
@Target({ ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Column {
	public String value();
}
