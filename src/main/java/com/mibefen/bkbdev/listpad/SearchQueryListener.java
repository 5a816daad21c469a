/*
 * Connects SearchActivity's SearchView to loadSearchResults. A submitted query runs the search,
 * while text changes return false and are left to the SearchView's default handling.
 */
package com.mibefen.bkbdev.listpad;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity a) {
        super();
        activity = a;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        activity.loadSearchResults(s);

        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
