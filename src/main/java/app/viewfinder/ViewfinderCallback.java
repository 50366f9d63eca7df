/*
 * Forwards each candidate result point reported by ZXing during decoding to a ViewfinderView
 * through addPoint.
 */
package app.viewfinder;

import com.renrobex.station.zxing.view.ViewfinderView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 描述解码后的信息点
 */
public final class ViewfinderCallback implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    public ViewfinderCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPoint(point);//将解码的信息点添加到ViewfinderView上
    }
}
