/*
 * Unchecked exception that carries only a message.
 */
package com.solsalix.common.newstatistic;

public class NDDebugException extends RuntimeException {
    public NDDebugException(String message) {
        super(message);
    }
}
