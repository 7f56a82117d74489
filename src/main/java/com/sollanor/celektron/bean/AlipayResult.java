package com.sollanor.celektron.bean;

/**
 * Alipay order created by the server; body is the signed order string handed to the payment SDK.
 */
public class AlipayResult {
    private String body;

    public String getBody() {
        return body;
    }
}
