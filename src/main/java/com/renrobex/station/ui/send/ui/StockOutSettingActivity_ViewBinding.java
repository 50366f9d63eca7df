/*
 * Connects StockOutSettingActivity to its layout. The constructor looks up five widgets by id and
 * stores them in the activity's public fields. It then finds five clickable views and routes each
 * click to the activity's single onClick, which branches on the view id. unbind undoes both steps,
 * and it may be called once.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;

/**
 * 设置
 */

public class StockOutSettingActivity_ViewBinding implements Unbinder {
    private StockOutSettingActivity target;

    /**
     * Kept so unbind can detach the listener from each click source.
     */
    private View cameraView, backView, outSimilarView, mergePullView, autoPhotoView;

    @UiThread
    public StockOutSettingActivity_ViewBinding(StockOutSettingActivity target) {
        // Searches from the window's decor view, so the content layout must already be set before
        // this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockOutSettingActivity_ViewBinding(final StockOutSettingActivity target, View source) {
        this.target = target;


        // Each lookup fails if the id is absent or has another type; the quoted text is used only
        // in that error.
        target.sbCamera = Utils.findRequiredViewAsType(source, R.id.sb_camera, "field 'sbCamera'", Switch.class);
        target.cvMerge = Utils.findRequiredViewAsType(source, R.id.cv_merge, "field 'cvMerge'", CCardView.class);
        target.sbMergePull = Utils.findRequiredViewAsType(source, R.id.sb_mergePull, "field 'sbMergePull'", Switch.class);
        target.cvSimilar = Utils.findRequiredViewAsType(source, R.id.cv_similar, "field 'cvSimilar'", CCardView.class);
        target.sb_similar = Utils.findRequiredViewAsType(source, R.id.sb_similar, "field 'sb_similar'", Switch.class);

        backView = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");//返回
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, which limits duplicate toggle requests.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners forward the same view, so onClick tells them apart with
                // getId.
                target.onClick(v);
            }
        });
        cameraView = Utils.findRequiredView(source, R.id.rl_camera, "method 'onClick'");//设置相机
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        autoPhotoView = Utils.findRequiredView(source, R.id.iv_auto_photo, "method 'onClick'");//自动拍照
        autoPhotoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        mergePullView = Utils.findRequiredView(source, R.id.rl_mergePull, "method 'onClick'");//开启合并拉件提醒通知
        mergePullView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        outSimilarView = Utils.findRequiredView(source, R.id.rl_out_similar, "method 'onClick'");//是否开启相似手机号
        outSimilarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StockOutSettingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so later calls hit the check above.
        this.target = null;


        target.sbCamera = null;
        target.cvMerge = null;
        target.sbMergePull = null;
        target.cvSimilar = null;
        target.sb_similar = null;


        // Removing the listeners drops their captured reference to the activity before the view
        // references are cleared.
        backView.setOnClickListener(null);
        backView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        autoPhotoView.setOnClickListener(null);
        autoPhotoView = null;
        mergePullView.setOnClickListener(null);
        mergePullView = null;
        outSimilarView.setOnClickListener(null);
        outSimilarView = null;
    }
}
