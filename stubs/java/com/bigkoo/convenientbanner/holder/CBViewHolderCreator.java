// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served): makes the banner's
// pages, each inflated from getLayoutId() and handed to createHolder.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
