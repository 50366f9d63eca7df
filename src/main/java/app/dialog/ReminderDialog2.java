/*
 * Builds a confirm/cancel reminder dialog whose title, body, button labels and colors are fixed at
 * construction or before the first show. Two constructors take the body either as plain text or as
 * a Spannable. onCreate reads every field once to style the header, body and buttons, so
 * setThemeColor and the listener must be set before show(). The dialog can only be closed through
 * its buttons. Each button reports which one was pressed to the ReminderClickListener and then
 * dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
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

public class ReminderDialog2 extends Dialog {
    /**
     * Layout variant. 0 and 2 give a solid theme-colored header with a white title; 1 and 3 give a
     * white header with a theme-colored title. 2 and 3 also left-align the body. Any other value
     * shows the header without applying either style.
     */
    private final int type;
    private final String title;
    private final String content;
    private final String cancelText;
    private final String confirmText;
    /**
     * When true, onCreate sets the window type to TYPE_APPLICATION_PANEL.
     */
    private final boolean overlay;

    /**
     * Set only by the Spannable constructor. onCreate uses it only when content is empty.
     */
    private final Spannable spannableContent;
    private ReminderClickListener clickListener;
    private float cornerRadius;

    private ShapeLinearLayout headLayout;
    private TextView titleView;
    /**
     * 0 means no theme color was set, and onCreate then falls back to colorPrimaryDark.
     */
    private int themeColor = 0;
    private Context ownerContext;

    public interface ReminderClickListener {
        void onReminderClick(boolean isPositive);
    }

    public ReminderDialog2(Context context, int type, String title, String content, String cancelText, String confirmText) {
        // Plain-text form with overlay off.
        this(context, type, title, content, cancelText, confirmText, false);
    }

    public ReminderDialog2(Context context, int type,
                           String title, String content,
                           String cancelText, String confirmText, boolean overlay
    ) {
        super(context, R.style.Loading_Dialog);

        this.type = type;
        this.title = title;
        this.content = content;
        this.spannableContent = null;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.overlay = overlay;
        // Back presses and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.ownerContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ReminderDialog2(Context context, int type, String title,
                           Spannable spannableContent,
                           String cancelText, String confirmText, boolean overlay) {
        super(context, R.style.Loading_Dialog);

        this.type = type;
        this.title = title;
        this.content = null;
        this.spannableContent = spannableContent;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.overlay = overlay;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.ownerContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Takes effect only if called before the dialog is first created, because onCreate reads this
     * value once.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window spans the full display width.
            attributes.width = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(attributes);
        }

        headLayout = findViewById(R.id.ll_head);
        titleView = findViewById(R.id.tv_title);

        final TextView contentView = findViewById(R.id.tv_content);
        ShapeTextView cancelView = findViewById(R.id.tv_cancel);
        final ShapeTextView confirmView = findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);

        titleView.setText(title);
        // Plain text wins whenever it is non-empty. Otherwise the Spannable is shown, which is
        // null for the plain-text constructor.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setText(spannableContent);
        }
        if (type == 2 || type == 3) {
            contentView.setGravity(Gravity.START | Gravity.LEFT);
        }
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);

        cornerRadius = getContext().getResources().getDimension(R.dimen.dp_8);
        // With no theme color set, the header, the confirm background and the cancel text all use
        // colorPrimaryDark. With one set, the header and confirm take it, and the cancel text
        // switches to default_new.
        int themeColor = this.themeColor == 0 ? getContext().getResources().getColor(R.color.colorPrimaryDark) : this.themeColor;
        int confirmColor = this.themeColor != 0 ? getContext().getResources().getColor(R.color.default_new) : getContext().getResources().getColor(R.color.colorPrimaryDark);
        ShapeLinearLayout contentLayout = findViewById(R.id.ll_content);
        // Without a title, the header is hidden and the body's top corners are rounded so the card
        // still looks rounded.
        if (TextUtils.isEmpty(title)) {
            headLayout.setVisibility(View.GONE);
            contentLayout.getShapeDrawableBuilder().setTopLeftRadius(cornerRadius)
                    .setTopRightRadius(cornerRadius).intoBackground();
        } else {
            headLayout.setVisibility(View.VISIBLE);
            // With a header shown, the body's top corners are squared so that it joins the header.
            contentLayout.getShapeDrawableBuilder().setTopLeftRadius(0).setTopRightRadius(0).intoBackground();

            switch (type) {
                case 0:
                case 2: {
                    headLayout.getShapeDrawableBuilder()
                            .setSolidColor(themeColor)
                            .intoBackground();
                    titleView.setTextColor(Color.WHITE);
                    break;
                }
                case 1:
                case 3: {
                    headLayout.getShapeDrawableBuilder()
                            .setSolidColor(Color.WHITE)
                            .intoBackground();
                    // The bottom padding is cleared so the title sits directly on the white body.
                    headLayout.setPadding(headLayout.getPaddingLeft(), headLayout.getPaddingTop(), headLayout.getPaddingRight(), 0);
                    titleView.setTextColor(themeColor);
                    break;
                }
            }
        }

        // If one label is empty, that button is hidden and the other gets both bottom corners
        // rounded. When both labels are empty, the first branch runs, so cancel is hidden and
        // confirm remains with empty text.
        if (TextUtils.isEmpty(cancelText) || TextUtils.isEmpty(confirmText)) {
            if (TextUtils.isEmpty(cancelText)) {
                cancelView.setVisibility(View.GONE);
                confirmView.getShapeDrawableBuilder().setBottomLeftRadius(cornerRadius)
                        .setBottomRightRadius(cornerRadius).setSolidColor(themeColor).intoBackground();
            } else {
                confirmView.setVisibility(View.GONE);
                cancelView.getShapeDrawableBuilder().setBottomLeftRadius(cornerRadius)
                        .setBottomRightRadius(cornerRadius).intoBackground();
                cancelView.getTextColorBuilder().setTextColor(confirmColor).intoTextColor();
            }
        } else {
            cancelView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.VISIBLE);
            // With both buttons visible, each rounds only its outer bottom corner, so together
            // they form one rounded bottom edge.
            cancelView.getShapeDrawableBuilder().setBottomLeftRadius(cornerRadius).setBottomRightRadius(0).intoBackground();
            cancelView.getTextColorBuilder().setTextColor(confirmColor).intoTextColor();
            confirmView.getShapeDrawableBuilder().setBottomLeftRadius(0)
                    .setBottomRightRadius(cornerRadius).setSolidColor(themeColor).intoBackground();
        }

        // The measured height is known only after layout, so the minimum height is enforced in a
        // layout callback.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the check run only once, even though the
                // height change below triggers another layout.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int dp_60 = (int) getContext().getResources().getDimension(R.dimen.dp_60);
                int tvHeight = contentView.getMeasuredHeight();
                LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                // Margins count toward the minimum. In pixels, margins of 10 and 10 plus a
                // measured 30 give 50; with a dp_60 of 60 that is below the minimum, so the view's
                // own height becomes 60.
                int height = contentLP.topMargin + contentLP.bottomMargin + tvHeight;
                if (height < dp_60) {
                    contentLP.height = dp_60;
                    contentView.setLayoutParams(contentLP);
                }
            }
        });

        if (overlay && getWindow() != null) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
    }

    /**
     * The listener, if any, gets false before the dialog closes.
     */
    private void onCancelClick(View v) {
        if (clickListener != null) {
            clickListener.onReminderClick(false);
        }
        dismiss();
    }

    /**
     * The listener, if any, gets true before the dialog closes.
     */
    private void onConfirmClick(View v) {
        if (clickListener != null) {
            clickListener.onReminderClick(true);
        }
        dismiss();
    }

    public void setOnReminderClickListener(ReminderClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
