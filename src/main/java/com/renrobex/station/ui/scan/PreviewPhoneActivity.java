/*
 * Shows the activity_preview_phone layout and does nothing else; it holds no state and sets up no
 * listeners or camera.
 */
package com.renrobex.station.ui.scan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrobex.station.R;

@Deprecated
public class PreviewPhoneActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_phone);
    }

}
