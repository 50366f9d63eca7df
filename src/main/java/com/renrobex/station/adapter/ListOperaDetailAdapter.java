/*
 * Shows operation steps, each as a title plus an image loaded with Glide from the item's URL.
 * Tapping the image opens a preview dialog with that same URL; items without a URL show no image
 * and open no preview.
 */
package com.renrobex.station.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.OperaDetail;

import java.util.List;

import com.bumptech.glide.Glide;
import app.dialog.ImagePreviewDialog;
import app.util.StringUtils;

public class ListOperaDetailAdapter extends BaseQuickAdapter<OperaDetail, BaseViewHolder> {

    public ListOperaDetailAdapter(List<OperaDetail> data) {
        super(R.layout.item_list_opera_detail, data);
    }

    /**
     * Does nothing when the URL is empty. The dialog is shown before the URL is passed to it, so
     * showImageUrl runs on a dialog that is already visible.
     */
    private void openPreview(OperaDetail item, View view) {
        String url = item.getUrl();
        if (!StringUtils.isEmpty(url)) {
            ImagePreviewDialog dialog = new ImagePreviewDialog(mContext);
            dialog.show();
            dialog.showImageUrl(url);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, OperaDetail item) {
        if (StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_title, "");
        } else {
            helper.setText(R.id.tv_title, item.getTitle());
        }
        ImageView image = helper.getView(R.id.iv_image);
        // With a URL, Glide loads it into the row's image view.
        if (!StringUtils.isEmpty(item.getUrl())) {
            Glide.with(mContext).load(item.getUrl()).into(image);
        } else {
            // Without a URL, the pending or finished Glide request on this recycled view is
            // cleared first, so a slow earlier load cannot put another item's image into this row.
            Glide.with(mContext).clear(image);
            image.setImageResource(-1);
        }
        // The listener is reset on every bind and captures the current item, so a tap previews
        // this row's URL and not the URL of an item the view held before.
        image.setOnClickListener(view -> {
            openPreview(item, view);
        });
    }
}
