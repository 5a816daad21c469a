/*
 * Builds a confirmation AlertDialog from string arguments: a title and a message, plus right and
 * left button titles that map to the positive and negative buttons. Both buttons share
 * clickListener, which receives which button was pressed.
 */
package com.mibefen.bkbdev.listpad.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.app.AlertDialog;

public final class ConfirmDialogFragment extends AppCompatDialogFragment {
    /**
     * Read only when the dialog is built, so assign it before showing; a null value leaves the
     * buttons only dismissing the dialog.
     */
    public DialogInterface.OnClickListener clickListener;
    private String leftButtonTitle;
    private String message;
    private String rightButtonTitle;
    private String title;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must be non-null here; every key is optional, and a missing one leaves its
        // part out of the dialog.
        Bundle arguments = getArguments();
        this.title = arguments.getString("title", null);
        this.message = arguments.getString("messgae", null);
        this.leftButtonTitle = arguments.getString("left_btn_title", null);
        this.rightButtonTitle = arguments.getString("right_btn_title", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (this.title != null) {
            builder.setTitle(this.title);
        }
        if (this.message != null) {
            builder.setMessage(this.message);
        }
        if (this.rightButtonTitle != null) {
            builder.setPositiveButton(this.rightButtonTitle, this.clickListener);
        }
        if (this.leftButtonTitle != null) {
            builder.setNegativeButton(this.leftButtonTitle, this.clickListener);
        }
        // Without any button titles the dialog gets a single dismiss button
        if (this.leftButtonTitle == null && this.rightButtonTitle == null) {
            builder.setNeutralButton("Dismiss", null);
        }
        return builder.create();
    }
}
