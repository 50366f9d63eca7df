package app.viewfinder;

import com.renrobex.station.zxing.view.ViewfinderView;

import o.h.f.l_2;
import o.h.f.m_2;

/**
 * 描述解码后的信息点
 */
public final class ViewfinderCallback implements m_2 {
    private final ViewfinderView viewfinder;

    public ViewfinderCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    /**
     * Each point passed to a() goes straight to the viewfinder.
     */
    @Override
    public void a(l_2 point) {
        viewfinder.addPoint(point);//将解码的信息点添加到ViewfinderView上
    }
}
