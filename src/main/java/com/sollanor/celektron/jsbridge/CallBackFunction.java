/*
 * Single-method callback that hands a string reply back to its caller.
 */
package com.sollanor.celektron.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);

}
