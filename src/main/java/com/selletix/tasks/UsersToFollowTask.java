/*
 * Fetches the users the signed-in user may follow and controls the loading and empty panels.
 * onPreExecute shows the loading panel. After the inherited session check, checkSession queues
 * getUsersToFollow with a FollowingListCallback. onPostResult handles only a rejected session: it
 * hides both panels and shows a no-internet toast.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Invitee;
import com.selletix.utils.YearValidator;

import java.util.List;

import retrofit.Callback;

public class UsersToFollowTask extends SessionCheckTask {

    RecyclerView usersList;
    Activity activity;
    List<Invitee> users;
    RelativeLayout loadingPanel;
    final RelativeLayout emptyPanel;
    String pendingQuery;
    Callback<List<Invitee>> usersCallback = new FollowersListCallback(this);

    public UsersToFollowTask(Context context, RecyclerView followList, RelativeLayout loadingPanel,
                             Activity activity, RelativeLayout emptyPanel) {
        super(context);
        this.usersList = followList;
        this.loadingPanel = loadingPanel;
        this.activity = activity;
        this.emptyPanel = emptyPanel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingPanel.setVisibility(View.VISIBLE);
        emptyPanel.setVisibility(View.GONE);
    }

    @Override
    protected String checkSession(Void... voids) {

        String result = super.checkSession();
        // No request is made unless YearValidator.isSuccess accepts the session result.
        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            // The inherited oauthToken is put on the client class before the request.
            RestfulClient.setAuthToken(oauthToken);
            Callback<List<Invitee>> followingCallback = new FollowingListCallback(this, client);

            // Asynchronous: the list arrives in FollowingListCallback, which is also given the
            // client.
            client.getUsersToFollow(followingCallback);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        onPostResult(result);
    }

    protected void onPostResult(String result) {
        // After an accepted session, updating the panels is left to the callback.
        if (!YearValidator.isSuccess(result)) {
            logger.info("Strange result " + result);
            loadingPanel.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.GONE);
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan with exact, case-sensitive email matching. users must already be set.
     */
    final boolean containsUser(String userEmail) {
        for (Invitee user : users) {
            if (user.getEmail().equals(userEmail)) {
                return true;
            }
        }
        return false;
    }
}
