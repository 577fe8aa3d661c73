/*
 * Integer codes naming the kind of data a response carries: plain text, XML, a JSON object or a
 * JSON array.
 */
package com.fentania.module.common.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据类型
 */
public class DataType {
    /**
     * 文本数据
     */
    public static final int STRING = 1;
    /**
     * xml数据
     */
    public static final int XML = 2;
    /**
     * json数据
     */
    public static final int JSON_OBJECT = 3;
    public static final int JSON_ARRAY = 4;

    /**
     * Source retention, so the compiler discards this marker.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
