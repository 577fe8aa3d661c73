/*
 * Base callback whose success, failure and error hooks do nothing, so subclasses override only the
 * ones they need.
 */
package com.fentania.module.common.http;

/**
 * 结果回调
 */

public class OnResultListener<T> {

    public void onSuccess(T bean){

    }

    public void onFailure(String errorMsg) {

    }

    public void onError(int errorType, String exception){

    }
}
