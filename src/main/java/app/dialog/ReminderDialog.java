/*
 * A full-width consent dialog that asks the user to accept the user agreement and privacy policy
 * before logging in. Its body text has two clickable links: one opens the agreement screen, the
 * other opens a web page with the privacy policy. The two buttons report true or false through
 * OnReminderClickListener and then dismiss. onCreate builds the whole view, including colored
 * header, corner radii and a minimum content height enforced after the first layout pass.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.renrobex.station.R;
import com.renrobex.station.ui.AboutAgreementActivity;
import com.renrobex.station.ui.WebUrlActivity;

import java.util.HashMap;
import java.util.Map;

import app.util.SpannableTextBuilder;

public class ReminderDialog extends Dialog {

    private Context context;
    private ShapeLinearLayout headLayout;
    private TextView titleView;
    private OnReminderClickListener listener;

    /**
     * The listener is told before dismiss. The dialog closes even when no listener is set.
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onAction(false);
        }
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onAction(true);
        }
        dismiss();
    }

    private void onAgreementClick(View view) {
        openUserAgreement();
    }

    private void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(getContext(), WebUrlActivity.class);
        // WebUrlActivity receives its page through the title and url extras.
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "https://app.example/privacy.html");
        getContext().startActivity(intent);
    }

    private void openUserAgreement() {
        Intent intent = new Intent(getContext(), AboutAgreementActivity.class);
        // AboutAgreementActivity is told which document to show through the integer extra type,
        // here 2.
        intent.putExtra("type", 2);
        getContext().startActivity(intent);
    }


    /**
     * Create a Dialog window that uses the default dialog theme.
     *
     * @param context the context in which the dialog should run
     */
    public ReminderDialog(Context context) {
        super(context);
        // Back presses and outside touches are ignored, so the user must press one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Stretches the window to the full display width.
            params.width = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(params);
        }

        headLayout = findViewById(R.id.ll_head);
        titleView = findViewById(R.id.tv_title);

        TextView contentView = findViewById(R.id.tv_content);
        ShapeTextView cancelView = findViewById(R.id.tv_cancel);
        ShapeTextView confirmView = findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);

        titleView.setText("温馨提示");
        cancelView.setText("拒绝");
        confirmView.setText("同意并登录");

        // 协议部分设置
        int privacyColor = getContext().getResources().getColor(R.color.colorPrimaryDark);
        contentView.setGravity(Gravity.START);

        // Each key is a substring of the body text. buildClickableText is given its color and the
        // click handler to attach. LinkMovementMethod below is needed for those spans to receive
        // taps.
        Map<String, Pair<Integer, View.OnClickListener>> linkMap = new HashMap<>();
        linkMap.put("《用户协议》", new Pair<>(privacyColor, this::onAgreementClick));
        linkMap.put("《隐私政策》", new Pair<>(privacyColor, this::onPrivacyClick));

        contentView.setText(SpannableTextBuilder.buildClickableText(
                "请先阅读并同意《用户协议》和《隐私政策》", linkMap));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        int colorPrimary = getContext().getResources().getColor(R.color.colorPrimaryDark);

        ShapeLinearLayout contentLayout = findViewById(R.id.ll_content);

        headLayout.setVisibility(View.VISIBLE);
        // The content's top corners are squared so it joins the colored header above it.
        contentLayout.getShapeDrawableBuilder()
                .setTopLeftRadius(0.0F)
                .setTopRightRadius(0.0F)
                .intoBackground();
        headLayout.getShapeDrawableBuilder()
                .setSolidColor(privacyColor)
                .intoBackground();
        titleView.setTextColor(Color.WHITE);

        cancelView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);

        float mRadius = getContext().getResources().getDimension(R.dimen.dp_8);
        // The cancel button rounds only its bottom-left corner and the confirm button only its
        // bottom-right, with dp_8, so together they form the rounded bottom of the card.
        cancelView.getShapeDrawableBuilder()
                .setBottomLeftRadius(mRadius)
                .setBottomRightRadius(0.0F)
                .intoBackground();
        cancelView.getTextColorBuilder()
                .setTextColor(colorPrimary)
                .intoTextColor();
        confirmView.getShapeDrawableBuilder()
                .setBottomLeftRadius(0.0F)
                .setBottomRightRadius(mRadius)
                .setSolidColor(privacyColor)
                .intoBackground();

        // Runs once after layout, because the listener removes itself. If the measured content
        // height plus its vertical margins is below dp_60, the height is fixed to dp_60. For
        // example, 30 plus 8 plus 8 is 46, which is below 60, so the height becomes 60.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int minHeight = (int) getContext().getResources().getDimension(R.dimen.dp_60);
                int measuredHeight = contentView.getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                if (measuredHeight + params.topMargin + params.bottomMargin < minHeight) {
                    params.height = minHeight;
                    contentView.setLayoutParams(params);
                }
            }
        });
    }

    public void setOnReminderClickListener(OnReminderClickListener listener) {
        this.listener = listener;
    }

    public interface OnReminderClickListener {
        void onAction(boolean sure);
    }
}
