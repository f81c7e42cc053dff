/*
 * Marks a field with a column name string, kept at runtime so reflection can read it from the
 * field.
 */
package com.fenvetix.qcodeapp.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给定column name解析字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnName {

    String value();

}
