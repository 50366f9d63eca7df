/*
 * Binds each failed-upload express record to one list row. A row shows a check mark for the item's
 * selection, the courier name and tracking number, a labelled creation time, an upload-status
 * label and a rounded thumbnail loaded with Glide. The storage type given at construction picks
 * between the two time labels. Ids passed to setReuploadYids override the stored upload status for
 * matching rows. Taps on the check area and on the status label are registered with the base
 * adapter, so the owning screen receives them through its item-child click callback.
 */
package com.renrobex.station.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressImgBean;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

public class UploadFailListItemAdapter extends BaseQuickAdapter<ExpressImgBean, BaseViewHolder> {

    /**
     * Used for resources in convert and as the Glide context; the image loads only when this is an
     * Activity that is not finishing.
     */
    private Context context;
    /**
     * Any value other than 0 selects the second time label in convert.
     */
    private int storageType = 0; //0 入库 1 出库
    /**
     * Null until setReuploadYids is called; while null, only upload_status decides the status
     * label.
     */
    private List<String> reuploadYids;

    public UploadFailListItemAdapter(Context context, int storageType) {
        // Starts with an empty list; rows are supplied later through the base adapter's data
        // methods.
        super(R.layout.item_upload_fail_list, new ArrayList<>());
        this.context = context;
        this.storageType = storageType;
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressImgBean item) {
        helper.addOnClickListener(R.id.ll_check);
        helper.addOnClickListener(R.id.tv_upload_status);
        ImageView iv_check = helper.getView(R.id.iv_check);
        iv_check.setSelected(item.isCheck());
        helper.setText(R.id.tv_ticket_no, item.getEname() + " " + item.getExpress_number());
        String dateStr = "";
        long createTimeStamp = 0;
        // An empty or null create_time leaves the timestamp at 0; a value that is not a decimal
        // number makes parseLong throw.
        if (!TextUtils.isEmpty(item.getCreate_time()))
            createTimeStamp = Long.parseLong(item.getCreate_time());
        // A zero or negative timestamp keeps dateStr empty, so the row shows the label with
        // nothing after it.
        if (createTimeStamp > 0)
            dateStr = DateUtils.formatMinuteMillis(createTimeStamp);
        if (storageType == 0) {
            helper.setText(R.id.tv_create_time, "入库时间 " + dateStr);
        } else {
            helper.setText(R.id.tv_create_time, "出库时间 " + dateStr);
        }

        // The re-upload list takes priority over upload_status; for example, an item with status 1
        // whose yid is in the list shows the red re-upload text, not the in-progress text.
        if (reuploadYids != null && reuploadYids.contains(item.getYid())){
            helper.setText(R.id.tv_upload_status, "重新上传");
            helper.setTextColor(R.id.tv_upload_status, context.getResources().getColor(R.color.red_new5));
        }else if (item.getUpload_status() == 1) {
            helper.setText(R.id.tv_upload_status, "上传中");
            helper.setTextColor(R.id.tv_upload_status, context.getResources().getColor(R.color.daichuku));
        } else if (item.getUpload_status() == 2) {
            helper.setText(R.id.tv_upload_status, "手动上传");
            helper.setTextColor(R.id.tv_upload_status, context.getResources().getColor(R.color.blue_new));
        }
        //圆角图片
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_4)));
        ImageView ivPic = helper.getView(R.id.iv_icon);
        // The load runs only when context is an Activity that is not finishing; from any other
        // context the row gets no image set.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            Glide.with(context)
                    .load(item.getPicture_path())
                    .apply(requestOptions)
                    .addListener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still passes the failure or the
                        // drawable on to the ImageView target as usual.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .thumbnail(0.1f)
                    .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                    .into(ivPic);
        }
    }

    /**
     * Stores the list as given; rows pick it up only when they are next bound, because nothing
     * here asks for a refresh.
     */
    public void setReuploadYids(List<String> reuploadYids) {
        this.reuploadYids = reuploadYids;
    }
}
