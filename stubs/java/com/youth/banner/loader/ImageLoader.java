// Stand-in for youth Banner 1.x (com.youth.banner, not served with this API): the base of the
// app's image loaders, whose pages are ImageViews.
package com.youth.banner.loader;

import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
}
