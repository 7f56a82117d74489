package com.sollanor.celektron.base;

/**
 * Server reply envelope whose payload is one object: a result code ("8001" on success), a message
 * and the data.
 */
public class BaseObjectBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseObjectBean{code='" + code + "', msg='" + msg + "', data=" + data + '}';
    }
}
