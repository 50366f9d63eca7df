/*
 * Untitled dialog with a transparent background, one text field and a send button; it passes the
 * trimmed text to a listener, or shows a toast when the text is empty.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrobex.station.R;

import app.util.StringUtils;

public class CommentDialog extends Dialog {
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_content_send)
    public TextView tvContentSend;

    private OnCommentSubmitListener listener;

    public CommentDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // requestWindowFeature has to come before content is added, so it runs here, before
        // onCreate calls setContentView. Colour 0 makes the window background fully transparent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_content_send)
    public void onViewClicked() {
        // Whitespace-only input trims to empty and takes the toast branch. Non-empty text is
        // handed over without dismissing the dialog or clearing the field, and it is dropped
        // silently when no listener is set.
        String content = etContent.getText().toString().trim();
        if (!StringUtils.isEmpty(content)) {
            if (listener != null)
                listener.onSubmit(content);
        } else {
            Toast.makeText(getContext(), "评论不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    public void setListener(OnCommentSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnCommentSubmitListener {
        void onSubmit(String content);
    }
}
