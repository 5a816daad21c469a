package com.mibefen.bkbdev.listpad;

import android.support.v7.widget.fs;

final class SearchQueryListener implements fs {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity a) {
        super();
        activity = a;
    }

    @Override
    public final boolean a(String s) {
        // Each call reruns the search with s and reports it handled.
        activity.loadSearchResults(s);

        return true;
    }
}
