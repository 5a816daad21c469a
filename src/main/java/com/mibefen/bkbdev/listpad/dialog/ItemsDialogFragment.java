package com.mibefen.bkbdev.listpad.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.a.at;
import android.support.v7.a.r;

/**
 * List dialog; set title, items and clickListener before it is shown, because they are read when
 * the dialog is built.
 */
public final class ItemsDialogFragment extends at {
    public DialogInterface.OnClickListener clickListener;
    public String[] items;
    public String title;

    @Override
    public final Dialog b() {
        r builder = new r(f());
        r titledBuilder = builder.a(this.title);
        String[] items = this.items;
        DialogInterface.OnClickListener clickListener = this.clickListener;
        titledBuilder.a.s = items;
        titledBuilder.a.u = clickListener;
        return builder.a();
    }
}
