// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served): one page of the
// banner. The constructor hands the page view to initView; updateUI shows the page's data.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
