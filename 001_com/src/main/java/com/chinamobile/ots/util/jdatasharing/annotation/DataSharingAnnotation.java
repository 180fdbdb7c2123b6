package com.chinamobile.ots.util.jdatasharing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that SharedPreferences.Editor.putPreferencesObject stores and
 * SharedPreferences.getPreferencesObject reads back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataSharingAnnotation {
}
