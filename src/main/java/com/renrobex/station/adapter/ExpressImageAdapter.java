/*
 * Shows courier images bundled in the app's assets as square thumbnails. Each item is a file name
 * under the kuaidi asset folder and is loaded through Glide.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.ArrayList;

import app.util.DensityUtils;
import com.bumptech.glide.Glide;

public class ExpressImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ExpressImageAdapter() {
        super(R.layout.item_express_image, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        int w = DensityUtils.getScreenWidth(mContext);
        // The side of the square is a quarter of the screen width less 40 pixels, so a 1080-pixel
        // screen gives 230.
        imageView.getLayoutParams().width = w / 4 - 40;
        imageView.getLayoutParams().height = w / 4 - 40;
        Glide.with(mContext).load("file:///android_asset/kuaidi/" + item).into(imageView);
    }
}
