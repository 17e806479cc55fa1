/*
 * Shows and removes dialog fragments by tag through a FragmentManager, so at most one progress
 * dialog and one message dialog exist under their tags at a time. Each show first removes any
 * fragment under the same tag, then adds the new one. Every transaction uses
 * commitAllowingStateLoss, so calls do not throw after the activity has saved its state, but such
 * a change may be lost if that state is restored.
 */
package com.calrator.androidclient.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import unnamed.MessageDialog;
import unnamed.ProgressDialogFragment;

/**
 * Package-private; VpnDialogs extends it and exposes these helpers.
 */
class DialogHelper {



    public static ProgressDialogFragment showProgressDialog(Context context, FragmentManager fm, String title, String message) {
        // Removes any earlier progress dialog so that only one stays under
        // ProgressDialogFragment.TAG.
        dismissProgressDialog(fm);
        ProgressDialogFragment dialog = new ProgressDialogFragment()
                .setTitle(title)
                .setMessage(message)
                .setContext(context);

        // Transactions are queued in order, so the remove queued by dismissProgressDialog runs
        // before this add.
        fm.beginTransaction().add(dialog, ProgressDialogFragment.TAG).commitAllowingStateLoss();
        // The user cannot dismiss this dialog, so the caller must call dismissProgressDialog.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context, int title, int message, int positive, DialogInterface.OnClickListener positiveListener, int negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener);

        // A title of 0 means no title resource, so the dialog is built without one.
        if (title != 0)
            builder.setTitle(title);

        return builder;

    }

    public static void dismissProgressDialog(FragmentManager fm) {
        Fragment dialog = fm.findFragmentByTag(ProgressDialogFragment.TAG);
        if (dialog != null) {
            fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    public static MessageDialog showConfirmDialog(FragmentManager fm, String title, String message) {
        MessageDialog dialog = new MessageDialog()
                .setTitle(title)
                .setMessage(message);

        showDialogFragment(fm, dialog);
        return dialog;
    }
    /**
     * Replaces any message dialog already shown under MessageDialog.TAG.
     */
    public static void showDialogFragment(FragmentManager fm, MessageDialog dialog) {
        dismissConfirmDialog(fm);
        fm.beginTransaction().add(dialog, MessageDialog.TAG).commitAllowingStateLoss();
    }

    public static void dismissConfirmDialog(FragmentManager fm) {
        dismissDialogByTag(fm, MessageDialog.TAG);
    }

    private static void dismissDialogByTag(FragmentManager fm, String tag) {
        Fragment dialog = fm.findFragmentByTag(tag);
        if (dialog != null) {
            fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }
}
