/*
 * Simple alert with an optional title, a message and one OK button, set through chained setters
 * before it is shown. The fragment is retained across configuration changes, so the title, message
 * and dismiss listener held in fields survive without a bundle, and onDestroyView keeps the
 * retained dialog alive. Subclasses change the dialog through createBuilder, since onCreateDialog
 * is final.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class MessageDialog extends BaseDialogFragment {

  public static final String TAG = MessageDialog.class.getSimpleName();

  private String title;
  private String message;

  private DialogInterface.OnDismissListener dismissListener;

  public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    dismissListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Retaining the instance is what keeps the plain fields across a rotation.
    setRetainInstance(true);
  }

  public MessageDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public MessageDialog setMessage(String message) {
    this.message = message;
    return this;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // super runs first, then the listener, if one is set, with the same dialog.
    super.onDismiss(dialog);

    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
  }

  @Override
  public final void onDestroyView() {
    Dialog dialog = getDialog();

    // Keeps a retained dialog from being dismissed when its view is destroyed.
    if (dialog != null && getRetainInstance()) {
      dialog.setDismissMessage(null);
    }

    super.onDestroyView();
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    return createBuilder(savedInstanceState).create();
  }

  protected AlertDialog.Builder createBuilder(Bundle savedInstanceState) {
    // The OK button has no listener; the AlertDialog closes itself on the click, which reaches
    // onDismiss.
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null);

    // A null or empty title leaves the dialog untitled; the message is set even when null.
    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(title);
    }

    return builder;
  }
}
