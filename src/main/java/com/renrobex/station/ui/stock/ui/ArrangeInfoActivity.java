/*
 * Shows a static information screen: onCreate inflates the layout, binds views and sets the title
 * text, and tapping the back area finishes the activity.
 */
package com.renrobex.station.ui.stock.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrobex.station.R;

public class ArrangeInfoActivity extends AppCompatActivity{

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_info);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; tvTitle is null until then.
        ButterKnife.bind(this);
        tvTitle.setText("盘库说明");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked() {
            finish();
    }
}
