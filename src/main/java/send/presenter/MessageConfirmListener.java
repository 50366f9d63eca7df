/*
 * Handles confirmation of the message dialog. It closes the dialog, empties either the normal or
 * the third-party item list of the presenter that owns the callback, and switches to a tab. It
 * then rewrites the three count labels so they match the lists.
 */
package send.presenter;

import com.renrobex.station.ui.dialog.MessageDialog;

public class MessageConfirmListener implements MessageDialog.ConfirmListener {
    public final SendCallback callback;
    private final MessageDialog messageDialog;

    public MessageConfirmListener(SendCallback callback, MessageDialog messageDialog) {
        this.callback = callback;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onConfirm(Object payload) {
        messageDialog.dismiss();
        String str = payload.toString();
        // A payload whose string form is "1" empties smsOnlyList and selects layout 1. Any other
        // value empties thirdOnlyList and selects layout 0. selectTab rebuilds the shown list from
        // the emptied lists.
        if (String.valueOf(payload).equals("1")) {
            callback.sendPresenter.smsOnlyList.clear();
            callback.sendPresenter.selectTab(callback.sendPresenter.getView().getLinearLayouts().get(1));
        } else {
            callback.sendPresenter.thirdOnlyList.clear();
            callback.sendPresenter.selectTab(callback.sendPresenter.getView().getLinearLayouts().get(0));
        }

        // 更新标题中的数量统计
        callback.sendPresenter.getView().getTextViews().get(0).setText(callback.sendPresenter.smsOnlyList.size() + "");
        // Labels 0, 1 and 2 hold the normal, third-party and overall counts. allList is not
        // cleared here, so the overall count keeps its previous value.
        callback.sendPresenter.getView().getTextViews().get(1).setText(callback.sendPresenter.thirdOnlyList.size() + "");
        callback.sendPresenter.getView().getTextViews().get(2).setText(callback.sendPresenter.allList.size() + "");
    }
}
