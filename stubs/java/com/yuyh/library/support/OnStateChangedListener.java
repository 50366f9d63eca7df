// Stand-in for EasyGuideView (com.yuyh.easyguideview, not served): what a guide reports, its
// showing, its dismissal and a tap on a highlighted view (the library's spelling).
package com.yuyh.library.support;

import android.view.View;

public interface OnStateChangedListener {
    void onShow();

    void onDismiss();

    void onHeightlightViewClick(View view);
}
