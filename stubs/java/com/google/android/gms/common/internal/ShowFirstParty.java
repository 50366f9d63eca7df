// Stand-in for a Play services marker annotation (Play services cannot be had here); it has no effect.
package com.google.android.gms.common.internal;

public @interface ShowFirstParty {
}
