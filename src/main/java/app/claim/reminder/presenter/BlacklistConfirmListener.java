/*
 * Handles both buttons of a ConfirmDialog: each one dismisses the dialog stored at construction,
 * and confirm also reruns the owner's stage edit.
 */
package app.claim.reminder.presenter;

import app.dialog.ConfirmDialog;

public class BlacklistConfirmListener implements ConfirmDialog.Listener {

    public final StageEditCallback owner;
    public final ConfirmDialog dialog;
  public BlacklistConfirmListener(StageEditCallback callback, ConfirmDialog dialog) {
    this.owner = callback;
    this.dialog = dialog;
  }
  @Override
  public void onCancel(ConfirmDialog dialog) {
    this.dialog.dismiss();
  }

  @Override
  public void onConfirm(ConfirmDialog dialog) {
    this.dialog.dismiss();
    // Passing true makes editStage send over_refuse as 1, for the same stage and position the
    // owner was built with.
    owner.claimPresenter.editStage(owner.stage, owner.position, true);
  }
}
