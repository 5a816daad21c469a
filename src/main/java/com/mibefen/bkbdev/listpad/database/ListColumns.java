package com.mibefen.bkbdev.listpad.database;

import android.provider.BaseColumns;

public interface ListColumns extends BaseColumns {

}
