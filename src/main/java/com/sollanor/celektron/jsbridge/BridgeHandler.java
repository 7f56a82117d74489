/*
 * Receives a string payload and may reply through the supplied CallBackFunction.
 */
package com.sollanor.celektron.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
