/*
 * Confirm handler for the retry dialog that OssUploadCallback shows when fetching the upload
 * config fails. It calls onComplete on that callback, then, only if the dialog's tag is a File
 * that still exists, restarts the whole two-step upload through presenter.uploadImage with the
 * original flag.
 */
package app.collection.presenter;

import com.renrobex.station.ui.dialog.MessageDialog;

import java.io.File;

public class RetryUploadListener implements MessageDialog.ConfirmListener {

    private final OssUploadCallback uploadCallback;

    public RetryUploadListener(OssUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onConfirm(Object tag) {

        uploadCallback.onComplete();
        if (tag != null && tag instanceof File) {
            File file = (File) tag;
            if (file != null && file.exists()) {
                uploadCallback.presenter.uploadImage(file, uploadCallback.type);
            }
        }
    }
}
