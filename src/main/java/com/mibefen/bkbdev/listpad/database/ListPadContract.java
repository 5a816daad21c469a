package com.mibefen.bkbdev.listpad.database;

import android.net.Uri;

/**
 * The provider registers every URI it handles under this authority.
 */
public final class ListPadContract{

    // Base content URI; table URIs append the table name.
    public static final Uri contentUri = Uri.parse("content://com.mibefen.bkbdev.listpad");

}
