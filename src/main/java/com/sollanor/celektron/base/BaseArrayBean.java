package com.sollanor.celektron.base;

import java.util.List;

/**
 * Server reply envelope whose payload is a list: a result code ("8001" on success), a message and
 * the data.
 */
public class BaseArrayBean<T> {
    private String code;
    private String msg;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseArrayBean{code='" + code + "', msg='" + msg + "', data=" + data + '}';
    }
}
