/*
 * Handles the reply to the upload-config request that uploadImage sends. On success it checks that
 * the config data and the local file are both present, then starts the second step through
 * presenter.uploadToOss with the original flag. On failure it offers a retry dialog when the file
 * is still on disk, wiring RetryUploadListener and CancelUploadListener to this callback.
 */
package app.collection.presenter;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.io.File;

import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class OssUploadCallback extends ResultCallback2<HttpOSSResult> {
    /**
     * Public so that RetryUploadListener can restart the upload with the same presenter and flag.
     */
    public final CollectionEditPresenter presenter;
    public final File file;
    /**
     * The flag passed to uploadImage, reused for uploadToOss and for any retry.
     */
    public final int type;

    public OssUploadCallback(CollectionEditPresenter presenter, Context context, File file, int type) {
        super(context);

        this.presenter = presenter;
        this.file = file;
        this.type = type;
    }

    @Override
    public void onRequestCancelled() {
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().showError("已取消上传");
        }
    }

    @Override
    public void onFailed(int status, String message) {
        // A retry is offered only when the params set by uploadImage still name an existing file;
        // the file goes to the dialog as its tag, which RetryUploadListener receives.
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            message = StringUtils.isEmpty(message) ? "获取配置信息失败" : message;
            File uploadFile = null;
            if (params != null && params.containsKey("file")) {
                uploadFile = (File) params.get("file");
            }
            if (uploadFile != null && uploadFile.exists()) {
                // An empty message becomes the default config-failure text followed by the retry
                // question.
                message += ",是否重新提交?";
                new MessageDialog(presenter.getView().getActivity()).showPlainMessage("提示", message, "取消", "提交", new RetryUploadListener(OssUploadCallback.this), new CancelUploadListener(OssUploadCallback.this), uploadFile);
            } else {
                presenter.getView().showError(message);
            }
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpOSSResult> result) {
        // Stops without a message when the view is gone.
        if (presenter.getView() == null) {
            return;
        }
        if (result != null && result.isSuccessfully()) {
            // Missing config data, or a file deleted since uploadImage ran, ends the upload with
            // an error.
            if (result.getData() == null || file == null || !file.exists()) {
                presenter.getView().dismissProgress();
                presenter.getView().showError("获取配置信息失败");
            } else {
                // onComplete runs before the upload dialog is shown and the second step starts.
                onComplete();
                presenter.getView().showDialog2("上传中...", false, false);
                presenter.uploadToOss(result.getData().getConfig(), file, type);
            }
        } else {
            presenter.getView().dismissProgress();
            presenter.getView().showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
        }
    }

    @Override
    public HttpOSSResult convertData(String json) {
        if (!StringUtils.isEmpty(json)) {
            // Parses with lenient Gson; empty text gives null, which onSucceeded reports as a
            // failed reply.
            return new GsonBuilder().setLenient().create().fromJson(json, new OssResultType(OssUploadCallback.this).getType());
        }
        return null;
    }
}
