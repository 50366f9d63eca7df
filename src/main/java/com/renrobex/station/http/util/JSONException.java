/*
 * Checked exception that carries a message and, when it wraps another failure, that cause, so
 * callers must catch or declare it.
 */
package com.renrobex.station.http.util;

/**
 * Thrown by JsonFieldReader when a body is not a JSON object or a field is missing or of the wrong
 * type.
 */
public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
