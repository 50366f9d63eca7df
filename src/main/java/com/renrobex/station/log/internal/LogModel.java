/*
 * Source-only annotation whose int constants name the release and debug logging modes.
 */
package com.renrobex.station.log.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogModel {
    int MODEL_RELEASE = 16;
    int MODEL_DEBUG = 17;
}
