/*
 * A deprecated screen whose onCreate only inflates activity_post_setting, with no views bound and
 * no behaviour added.
 */
package com.renrobex.station.ui.post.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrobex.station.R;

@Deprecated
public class PostSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_setting);
    }
}
