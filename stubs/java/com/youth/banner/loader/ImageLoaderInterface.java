// Stand-in for youth Banner 1.x (com.youth.banner, not served with this API): what a banner asks
// of its image loader, a view per page and the loading of one image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
