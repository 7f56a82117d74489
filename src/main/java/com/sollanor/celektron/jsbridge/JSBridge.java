/*
 * Sends string data, with an optional callback for the response.
 */
package com.sollanor.celektron.jsbridge;

public interface JSBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);

}
