package com.sollanor.celektron.bluetooth.exception;

/**
 * Why a BLE operation failed: a code and a description, both in the message.
 */
public class BleException extends Exception {
    private final String description;

    public BleException(int code, String description) {
        super(code + ": " + description);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
