/*
 * Marks a class with a table name string, kept at runtime so reflection can read it from the
 * class.
 */
package com.fenvetix.qcodeapp.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给定table name解析实体类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {

    String value();

}
