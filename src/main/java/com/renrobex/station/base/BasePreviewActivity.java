/*
 * Activity base that holds a no-op keyboard listener for subclasses to register and override.
 */
package com.renrobex.station.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.KeyboardStateWatcher;

public class BasePreviewActivity extends AppCompatActivity {
    /**
     * Both callbacks do nothing; keyboardHeight is ignored.
     */
    public KeyboardStateWatcher.StateListener previewListener = new KeyboardStateWatcher.StateListener() {
        @Override
        public void onKeyboardOpened(int keyboardHeight) {

        }

        @Override
        public void onKeyboardClosed() {

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
