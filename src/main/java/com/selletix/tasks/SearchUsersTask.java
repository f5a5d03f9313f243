/*
 * Runs the session check in the background. If the session is accepted, it sets the oauth token
 * and sends the search query to the REST client with a SearchUsersCallback. The query, SearchView
 * and Activity are package-private because the callback compares the query with the live search
 * text and builds its adapter from them.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

public class SearchUsersTask extends SessionCheckTask {

    String query;
    SearchView searchView;
    Activity activity;

    public SearchUsersTask(Context context, String query, SearchView searchView, Activity activity) {
        super(context);
        this.query = query;
        this.searchView = searchView;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onSearchResults(result);
    }

    /**
     * Runs on the main thread. A result that YearValidator.isSuccess rejects shows a generic error
     * toast. The search results themselves arrive later through the callback.
     */
    protected void onSearchResults(String result) {
        if (!YearValidator.isSuccess(result)) {
            logger.log("Strange result " + result);
            Toast.makeText(context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession(params);
        // The static auth token is set before searchUsers so the request carries it. A rejected
        // session sends no request.
        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            SearchUsersCallback callback = new SearchUsersCallback(this);
            client.searchUsers(query, callback);
        }
        return result;
    }
}
