/*
 * Cancel handler for the retry dialog that OssUploadCallback shows after a failed config request;
 * it keeps that callback as a field.
 */
package app.collection.presenter;

import com.renrobex.station.ui.dialog.MessageDialog;

public class CancelUploadListener implements MessageDialog.CancelListener {

    private final OssUploadCallback uploadCallback;

    public CancelUploadListener(OssUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onCancel() {

    }
}
