/*
 * Enumerates the HTTP verbs a request may be sent with.
 */
package com.renrobex.station.http.retrofit;

/**
 * HTTP method of a request built by HttpRequest.Builder; POST when none is chosen.
 */
public enum Method {
    GET,
    POST,
    DELETE,
    PUT
}
