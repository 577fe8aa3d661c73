/*
 * Holds one shared HTTP setting, a time value of 15.
 */
package com.fentania.module.common.http;

public interface HttpConfig {

    int HTTP_TIME = 15;

}
