/*
 * Turns a user search reply into search suggestions. It builds a MatrixCursor of (_id, name, type)
 * rows from the returned invitees and installs a new SearchResultsAdapter on the task's
 * SearchView. A reply is applied only if the text now in the search box still starts with the
 * query that produced it.
 */
package com.selletix.tasks;

import android.database.MatrixCursor;

import com.selletix.restful.model.Invitee;
import com.selletix.ui.adapters.SearchResultsAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SearchUsersCallback implements Callback<List<Invitee>> {
    final SearchUsersTask task;

    SearchUsersCallback(SearchUsersTask task) {
        this.task = task;
    }

    @Override
    public void success(List<Invitee> invitees, Response response) {
        handleResults(invitees, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.logger.log(" error fetching viewers " + error.getMessage());
    }

    public void handleResults(List<Invitee> searchedUsers, Response response) {
        task.logger.log(" query " + task.query + " current query " + task.searchView.getQuery().toString());
        // Example: a reply for "jo" is shown if the box now reads "jon", but dropped if it reads
        // "j" or "ja".
        if (task.searchView.getQuery().toString().startsWith(task.query)) {
            String[] cols = {"_id", "name", "type"};
            MatrixCursor humanCursor = new MatrixCursor(cols);
            // One array is reused for every row. addRow copies its values, so rewriting the array
            // does not change rows already added.
            Object[] values = new Object[]{0, "", 1};
            if (searchedUsers.size() > 0) {
                for (int i = 0; i < searchedUsers.size(); i++) {
                    // Each found user gets type 0, with _id equal to its index in the list.
                    values[0] = i;
                    values[1] = searchedUsers.get(i).getName();
                    values[2] = 0;
                    humanCursor.addRow(values);
                }
                task.logger.log("done adding to searchCursor");
            } else {
                // With no results, one row with an empty name and type 2 is added, so the cursor
                // is never empty.
                values[0] = 0;
                values[2] = 2;
                humanCursor.addRow(values);
            }
            if (task.searchView.getSuggestionsAdapter() != null) {
                task.searchView.getSuggestionsAdapter().notifyDataSetChanged();
            }
            SearchResultsAdapter adapter = new SearchResultsAdapter(task.context, humanCursor, true, task.activity, searchedUsers);
            task.searchView.setSuggestionsAdapter(adapter);
        }
    }
}
