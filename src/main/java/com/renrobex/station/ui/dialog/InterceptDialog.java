/*
 * Presents three choices and, on a tap, closes itself and starts one of three activities through
 * the stored context. The constructor styles the window. onCreate sets the layout, makes it full
 * width and binds the click handler. Each tap dismisses first, which releases the bindings, and
 * then starts the activity chosen by the view id.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.ui.stock.ui.CustomExpressNumInterceptActivity;
import com.renrobex.station.ui.stock.ui.ExpressCompanyInterceptActivity;
import com.renrobex.station.ui.stock.ui.ExpressNumInterceptActivity;

public class InterceptDialog extends Dialog {
    public Unbinder unbinder;
    private Context context;

    public InterceptDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        this.context = context;
        // A no-title feature must be requested before content is set, so it is requested here,
        // ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog() {
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.tv_custom, R.id.tv_express, R.id.tv_express_company})
    public void onClick(View view) {
        // Dismiss comes first and unbinds the listeners, but the view argument and the stored
        // context stay usable for the switch below.
        dismiss();
        Intent intent = new Intent();
        // An id outside the three cases only dismisses, and no activity starts.
        switch (view.getId()) {
            case R.id.tv_custom:
                intent.setClass(context, CustomExpressNumInterceptActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_express:
                intent.setClass(context, ExpressNumInterceptActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_express_company:
                intent.setClass(context, ExpressCompanyInterceptActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intercept);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window takes the full width and only the height its content needs.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Binding follows setContentView because the binder searches the decor view for the three
        // ids.
        unbinder = ButterKnife.bind(this);
    }
}
