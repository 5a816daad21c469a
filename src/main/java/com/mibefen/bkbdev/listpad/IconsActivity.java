/*
 * Shows icons in a six-column grid and returns the one the user taps to the caller. IconAdapter
 * reports a tap through setItem with the drawable name, which goes back as the "selectedIcon"
 * extra with RESULT_OK before the screen finishes. HomeActivity reads this under request code 121.
 */
package com.mibefen.bkbdev.listpad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mibefen.bkbdev.listpad.adapter.IconAdapter;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;

public class IconsActivity extends BaseAdActivity implements ItemDataListener {

    private RecyclerView iconList;
    private IconAdapter iconAdapter;

    @Override
    public final void setItem(Object item) {
        // Items that are not strings are ignored and the screen stays open.
        if (item instanceof String) {
            String selectedIconName = (String) item;

            Intent intent = new Intent();
            intent.putExtra("selectedIcon", selectedIconName);

            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * Does nothing; this screen has no selection mode.
     */
    @Override
    public final void release() {
    }

    /**
     * Leaves through the back path without setting a result, so the caller gets RESULT_CANCELED
     * and keeps its current icon.
     */
    public void dismiss(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icons);

        loadAd();

        this.iconList = (RecyclerView) findViewById(R.id.rv_icons);
        // Six columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        iconList.setLayoutManager(layoutManager);
        iconAdapter = new IconAdapter(this, this);
        iconList.setAdapter(iconAdapter);
    }
}
