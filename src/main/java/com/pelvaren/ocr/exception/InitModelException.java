/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package com.pelvaren.ocr.exception;

public class InitModelException extends Exception {
    public InitModelException(String message) {
        super(message);
    }
}
