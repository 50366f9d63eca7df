// Stand-in for Play services Tasks (Play services cannot be had here): failure callback.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
