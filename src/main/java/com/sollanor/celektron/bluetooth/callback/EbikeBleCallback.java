/*
 * Abstract type that declares no members of its own.
 */
package com.sollanor.celektron.bluetooth.callback;

public abstract class EbikeBleCallback {
}
