/*
 * BleException subtype with the fixed code 100 and a fixed timeout message.
 */
package com.sollanor.celektron.bluetooth.exception;

public class TimeoutException extends BleException {

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
