/*
 * Marks a field as the primary key and keeps this at runtime; autoIncrement has no default, so
 * each use must state whether the database generates the key or it is assigned explicitly.
 */
package com.chinamobile.ots.homebb.db.auto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注主键列
 * autoIncrement用于标注主键是否自动增加
 * -----autoIncrement=true，主键为自动增加，这种情况下数据新增一条数据时，其主键将自动增加，系统只更新其它字段值即可
 * -----autoIncrement=false，主键不自动增加，这种情况下数据新增一条数据时，其主键必须显示赋值
 */
@Target({ ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ID {
	public boolean autoIncrement();
}
