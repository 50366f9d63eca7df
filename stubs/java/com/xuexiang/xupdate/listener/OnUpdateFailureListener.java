// Plain stand-in for the XUpdate library's failure listener (the XUpdate stand-in reports every
// update through it).
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
