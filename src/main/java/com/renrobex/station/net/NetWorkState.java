/*
 * Network connection states: Wi-Fi, GPRS, or no connection.
 */
package com.renrobex.station.net;

public enum NetWorkState {
    WIFI, GPRS, NONE;
}
