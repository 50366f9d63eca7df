/*
 * Shows a fixed explanatory message in a transparent, untitled dialog four fifths of the screen
 * wide. The message has a red highlighted phrase rendered from inline HTML, and the confirm button
 * just dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

public class ClaimDesDialog extends Dialog {

    private Activity activity;
    private TextView contentView;

    public ClaimDesDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, because adjustWidth reads the display through the
        // activity's window manager; any other context fails this cast.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_claim_des);

        adjustWidth();
        contentView = findViewById(R.id.tv_1);
        contentView.setText(Html.fromHtml("由主账户统一入库形成“库存池”,各子账户 (设置”库存管理”不共享)通过扫描运单号来<font color=\"#ff0000\">”认领”</font>归属它区域的快递包裹。"));

        TextView confirm = findViewById(R.id.tv_send_confirm);
        confirm.setOnClickListener(view -> onConfirmClick(view));

    }

    private void adjustWidth()
    {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Integer division runs before the multiplication, so a 1080-pixel-wide display gives
        // 1080/5*4 = 864 pixels.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth()/5*4;
        win.setAttributes(lp);
    }

    private void onConfirmClick(View view)
    {
        this.dismiss();
    }
}
