/*
 * Holds one server answer, with a success flag, code, message and typed payload, and exposes them
 * read-only.
 */
package com.fentania.module.common.entity;

/**
 * The server's answer envelope: {"success":..,"code":"..","msg":"..","data":..}.
 */
public class BaseEntity<T> {

    /**
     * A primitive, so it reads false if it was never set.
     */
    private boolean success;
    private String code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
