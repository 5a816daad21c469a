/*
 * Shows a titled list dialog of the items array; tapping an entry calls clickListener with that
 * entry's index and closes the dialog. The three public fields are read when the dialog is
 * created, so set them before showing it.
 */
package com.mibefen.bkbdev.listpad.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.app.AlertDialog;

public final class ItemsDialogFragment extends AppCompatDialogFragment {
    public DialogInterface.OnClickListener clickListener;
    public String[] items;
    public String title;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title);
        builder.setItems(this.items, this.clickListener);
        return builder.create();
    }
}
