/*
 * Shows a reward notice whose title and body are filled from the given reward's action title,
 * title and description, with a button that dismisses it. The reward must be non-null by the time
 * the dialog is first shown, since onCreate reads it directly.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.GetSmsBean;

public class SmsRewardDialog extends Dialog {
    private GetSmsBean.ActivityInfoDTO.ListDTO reward;
    public SmsRewardDialog(@NonNull Context context,GetSmsBean.ActivityInfoDTO.ListDTO reward) {
        super(context, R.style.Loading_Dialog);
        this.reward = reward;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_sms_reward);
        TextView title = findViewById(R.id.tv_title);
        TextView content = findViewById(R.id.tv_content);
        ImageView imageView = findViewById(R.id.btn_know);
        title.setText(String.format("累计%s",reward.getActionTitle()));
        // The body breaks after "可立即", so the second line reads "领取" followed by the reward's
        // title and description joined with no separator.
        content.setText(String.format("累计%s,可立即\n领取%s%s",reward.getActionTitle(),reward.getTitle(),reward.getDesc()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
