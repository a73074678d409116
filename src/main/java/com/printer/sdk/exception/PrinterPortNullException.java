/*
 * A checked exception with just a message and no other state.
 */
package com.printer.sdk.exception;

public class PrinterPortNullException extends Exception {
    public PrinterPortNullException(String message) {
        super(message);
    }
}
