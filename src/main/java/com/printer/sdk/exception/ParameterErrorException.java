/*
 * A checked exception that carries only a message, with nothing more.
 */
package com.printer.sdk.exception;

public class ParameterErrorException extends Exception {
    public ParameterErrorException(String message) {
        super(message);
    }
}
