/*
 * Shows a dialog with the given coin amount prefixed by a plus sign and a close button that
 * dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

public class SignSuccessDialog extends Dialog {
    private String coinAmount;

    public SignSuccessDialog(@NonNull Context context, String coinAmount) {
        super(context, R.style.Loading_Dialog);
        this.coinAmount = coinAmount;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_success1);

        TextView coinTV = findViewById(R.id.tv_coin);

        ImageView closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A coinAmount of "5" shows "+5". A null amount is formatted as "+null".
        coinTV.setText(String.format("+%s", coinAmount));
    }
}
