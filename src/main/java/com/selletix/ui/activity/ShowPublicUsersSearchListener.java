/*
 * Search box handler for the public-user list. Submitting always searches. While typing, an empty
 * query resets the suggestions, one or two characters do nothing, and three or more characters
 * search on each change.
 */
package com.selletix.ui.activity;

import android.database.MatrixCursor;
import android.support.v7.widget.SearchView;

import com.selletix.ui.adapters.SearchResultsAdapter;

class ShowPublicUsersSearchListener implements SearchView.OnQueryTextListener {
    final ShowPublicUsersActivity activity;
    final SearchView searchView;

    ShowPublicUsersSearchListener(final ShowPublicUsersActivity activity_, final SearchView searchView_) {
        activity = activity_;
        searchView = searchView_;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.searchServer(query, searchView);
        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // A cleared box gets an adapter with a null cursor, so no suggestions show.
        if (query.length() == 0) {
            searchView.setSuggestionsAdapter(new SearchResultsAdapter(activity.getApplicationContext(),
                    null, true, activity, null));
        }
        if (query.length() >= 3) {
            // A placeholder row is installed only at exactly three characters; for example, typing
            // abc installs it, while abcd searches again without replacing the adapter.
            if (query.length() == 3) {
                // Replace the suggestions with a single empty row
                Object[] columns = {0, "", 1};
                String[] columnNames = {"_id", "name", "type"};
                MatrixCursor cursor = new MatrixCursor(columnNames);
                cursor.addRow(columns);
                searchView.setSuggestionsAdapter(new SearchResultsAdapter(activity.getApplicationContext(),
                        cursor, true, activity, null));
            }
            activity.searchServer(query, searchView);
        }
        return true;
    }
}
