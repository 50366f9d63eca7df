// Stand-in for the CCardView card widget (com.biandanquan.cardview, not served): a plain
// AndroidX CardView (a FrameLayout with rounded corners and a shadow). The app calls only View
// members on it.
package com.biandanquan.cardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class CCardView extends CardView {
    public CCardView(Context context) {
        super(context);
    }

    public CCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
