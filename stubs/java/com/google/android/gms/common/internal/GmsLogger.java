// Stand-in for Play services' tagged logger (Play services cannot be had here): it holds the tag
// and writes through android.util.Log.
package com.google.android.gms.common.internal;

import android.util.Log;

public final class GmsLogger {
    private final String tag;

    public GmsLogger(String logTag) {
        this.tag = logTag;
    }

    public boolean canLog(int level) {
        return Log.isLoggable(tag, level);
    }
}
