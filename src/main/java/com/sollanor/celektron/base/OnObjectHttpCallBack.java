/*
 * Base HTTP callback for single-object results; every method has an empty default, so subclasses
 * override only the events they handle.
 */
package com.sollanor.celektron.base;

import io.reactivex.disposables.Disposable;

/**
 * onDispatchFailed carries a code with its message, unlike onFailed.
 */
abstract public class OnObjectHttpCallBack<T> {
    /**
     * 线程绑定
     */
    public void onBound() {

    }

    /**
     * 成功
     */
    public void onSuccessful(T t) {

    }

    /**
     * 异常
     */
    public void onFailed(String message) {

    }

    /**
     * 调度异常
     */
    public void onDispatchFailed(String code, String message) {

    }

    /**
     * 权限错误
     */
    public void onAuthority() {

    }

    /**
     * 订阅绑定
     */
    public void onDisposite(Disposable d) {

    }
}
