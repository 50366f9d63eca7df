/*
 * Shows a notice dialog whose text depends on a note type passed at construction. Type 1 puts in a
 * fixed notice text and date label and hides the learn-more button, while any other type keeps the
 * layout's text. Learn-more and I-know taps each report to the optional OnSignForNoteListener and
 * then close the dialog, which releases its bindings. onCreate sets the layout, binds the views
 * and sizes the window to four fifths of the display width, and only then fills in the text,
 * because the text views exist only after binding.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class SignForNoteDialog extends Dialog {

    private Activity activity;
    private Unbinder unbinder;
    private OnSignForNoteListener listener;
    /**
     * Set only by the constructor; 1 selects the built-in notice, and any other value leaves the
     * layout's text as it is.
     */
    private int noteType = 0;

    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_to_learn)
    public TextView tv_to_learn;

    public SignForNoteDialog(@NonNull Context context, int noteType) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.noteType = noteType;
    }

    /**
     * Writes to the bound text views, so it must run after ButterKnife.bind; called earlier, it
     * would meet null fields.
     */
    private void updateContent() {

        if (noteType==1){
            String content = "  已开通申通快递代收的用户请注意，蓝鲸驿站已取消自动签收功能，批量签收不出库可至签收记录进行操作！\n" +
                    "  蓝鲸驿站的每一次进步，都离不开您的支持，蓝鲸驿站助你在快递末端风生水起！";
            tv_content.setText(content);

            String date = "2022年4月25日";
            tv_date.setText(date);

            // With this button hidden for type 1, only the I-know path can reach the listener.
            tv_to_learn.setVisibility(View.GONE);
        }
    }

    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_to_learn, R.id.tv_i_know})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_learn:
                if (null != this.listener) {
                    this.listener.onLearnMore();
                }
                this.dismiss();
                break;
            case R.id.tv_i_know:
                if (null != this.listener) {
                    this.listener.onKnow();
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signfor_note);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = this.activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(lp);

        updateContent();
    }

    public void setOnConfirmClickListener(OnSignForNoteListener listener) {
        this.listener = listener;
    }


    public interface OnSignForNoteListener {
        void onLearnMore();

        void onKnow();
    }
}
