/*
 * A checked exception carrying a message string and nothing else.
 */
package com.printer.sdk.exception;

public class ReadException extends Exception {
    public ReadException(String message) {
        super(message);
    }
}
