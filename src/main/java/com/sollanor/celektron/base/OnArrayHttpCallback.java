/*
 * Callback for HTTP requests whose result is a list of items.
 */
package com.sollanor.celektron.base;

import java.util.List;

public interface OnArrayHttpCallback<T> {
    void onBound();

    void onSuccessful(List<T> list);

    void onFailed(String message);

    void onAuthority();
}
