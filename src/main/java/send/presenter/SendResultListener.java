/*
 * Handles confirm on a message dialog. It dismisses the dialog, empties one stage list chosen by
 * the dialog tag, switches to another tab view and refreshes the three count labels.
 */
package send.presenter;

import com.renrobex.station.ui.dialog.MessageDialog;

    public class SendResultListener implements MessageDialog.ConfirmListener {
        private final SendCallback callback;
        private final MessageDialog messageDialog;

        public SendResultListener(SendCallback callback, MessageDialog messageDialog) {
            this.callback = callback;
            this.messageDialog = messageDialog;
        }

        @Override
        public void onConfirm(Object tag) {
            messageDialog.dismiss();
            tag.toString();
            SendStagePresenter presenter = callback.stagePresenter;
            // Tag 1 clears normalStages and selects tab view 1; any other tag clears thirdStages
            // and selects tab view 0. allStages is never cleared here, so the total count keeps
            // every stage.
            if (String.valueOf(tag).equals("1")) {
                presenter.getNormalStages().clear();
                presenter.onTabSelected(presenter.getView().getLinearLayouts().get(1));
            } else {
                presenter.getThirdStages().clear();
                presenter.onTabSelected(presenter.getView().getLinearLayouts().get(0));
            }
            presenter.getView().getTextViews().get(0).setText(presenter.getNormalStages().size() + "");
            presenter.getView().getTextViews().get(1).setText(presenter.getThirdStages().size() + "");
            presenter.getView().getTextViews().get(2).setText(presenter.getAllStages().size() + "");
        }
    }
