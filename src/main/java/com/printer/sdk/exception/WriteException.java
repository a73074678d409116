/*
 * A checked exception holding only a message, with no extra fields.
 */
package com.printer.sdk.exception;

public class WriteException extends Exception {
    public WriteException(String message) {
        super(message);
    }
}
