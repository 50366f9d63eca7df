/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package com.pelvaren.ocr.exception;

public class RunModelException extends Exception {
    public RunModelException(String message) {
        super(message);
    }
}
