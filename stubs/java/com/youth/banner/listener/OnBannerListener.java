// Stand-in for youth Banner 1.x (com.youth.banner, not served with this API): the page click
// listener. The method name keeps the library's capital O.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
