/*
 * BleException subtype that always carries code 102, together with a description supplied by the
 * caller.
 */
package com.sollanor.celektron.bluetooth.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }
}
