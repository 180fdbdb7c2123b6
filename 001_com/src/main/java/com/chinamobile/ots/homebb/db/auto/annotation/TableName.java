/*
 * Class-level annotation, kept at runtime, whose name() gives the database table name; it has no
 * default, so it must always be given.
 */
package com.chinamobile.ots.homebb.db.auto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注表名
 * 	系统使用该值对应数据库的表名
 *
 */

@Target({ ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TableName {
	public String name();
}
