/*
 * Event payload holding generic data plus an int tag, both set only in the constructor.
 */
package com.fentania.module.login.mjb;

/**
 * description：消息事件
 */

public class MessageEvent<T> {

    private T data;
    private int what;

    public MessageEvent(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }
}
