/*
 * Handles the confirm button of the dialog that offers to send the remaining stages. It closes the
 * dialog, removes every presenter stage whose Yid matches one of the callback's selected stages,
 * rebuilds the derived lists and opens a tab: row layout 1 when the selected id reads "1",
 * otherwise row layout 0. It then refreshes the three count labels.
 */
package app.stage.pull;

import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageSelectListener implements MessageDialog.ConfirmListener {

    private final SendStageCallback callback;

    private final MessageDialog dialog;

    public MessageSelectListener(SendStageCallback callback, MessageDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(Object selectedId) {
        this.dialog.dismiss();
        selectedId.toString();
        // Both branches remove the same stages and differ only in the row layout passed to
        // onTabSelected.
        if (String.valueOf(selectedId).equals("1")) {
            for (PostStage track : (List<PostStage>) callback.selectedStages) {
                // Matches are collected first and removed after the inner loop, because removing
                // from getStages() while iterating it would throw ConcurrentModificationException.
                List<PostStage> matched = new ArrayList<>();
                for (PostStage stage : callback.presenter.getStages()) {
                    // Yid equality is the only key, so duplicates sharing one selected stage's Yid
                    // are all removed together.
                    if (stage.getYid().equals(track.getYid())) {
                        matched.add(stage);
                    }
                }
                callback.presenter.getStages().removeAll(matched);
            }

            // Runs after all removals, so the local, third-party and all lists are rebuilt from
            // the shortened list.
            callback.presenter.rebuildStageLists();
            callback.presenter.onTabSelected(callback.presenter.getView().getRowLayouts().get(1));
        } else {
            for (PostStage track : (List<PostStage>) callback.selectedStages) {
                List<PostStage> matched = new ArrayList<>();
                for (PostStage stage : callback.presenter.getStages()) {
                    if (stage.getYid().equals(track.getYid())) {
                        matched.add(stage);
                    }
                }
                callback.presenter.getStages().removeAll(matched);
            }
            callback.presenter.rebuildStageLists();
            callback.presenter.onTabSelected(callback.presenter.getView().getRowLayouts().get(0));
        }
        // Counts are read after rebuildStageLists, so they match the shortened list.
        callback.presenter.getView().getTextViews().get(0).setText(callback.presenter.getLocalStages().size() + "");
        callback.presenter.getView().getTextViews().get(1).setText(callback.presenter.getThirdStages().size() + "");
        callback.presenter.getView().getTextViews().get(2).setText(callback.presenter.getAllStages().size() + "");
    }
}
