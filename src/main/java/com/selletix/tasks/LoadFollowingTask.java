/*
 * Loads the users that userId follows into a screen. onPreExecute finds the list, message and
 * loading views under rootView and shows the loading panel; doInBackground checks the session and,
 * when it passes, requests the following list with FollowingCallback as the receiver of the reply.
 * onPostExecute acts only on a failed check: it hides the loading panel and shows a no-internet
 * toast.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

public class LoadFollowingTask extends SessionCheckTask {


    /**
     * Package-private so FollowingCallback can fill them; set in onPreExecute, which must precede
     * any callback.
     */
    RecyclerView viewers;
    RelativeLayout messagePanel;
    TextView messageText;
    RelativeLayout loadingPanel;
    View rootView;
    Activity activity;
    /**
     * Id of the user whose following list is fetched.
     */
    private String userId;

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }


    @Override
    protected void onPostExecute(Object object) {
        showFollowingError((String) object);
    }


    public LoadFollowingTask(Context context, String userId, View rootView, Activity activity) {
        super(context);
        this.rootView = rootView;
        this.userId = userId;
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        messagePanel = (RelativeLayout) rootView.findViewById(R.id.message);
        messageText = (TextView) rootView.findViewById(R.id.messageText);
        loadingPanel = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        viewers = (RecyclerView) rootView.findViewById(R.id.viewers);

        // Hidden again by FollowingCallback on either outcome or by showFollowingError.
        loadingPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected String checkSession(Void... params) {
        final String result = super.checkSession(params);
        final boolean sessionValid = YearValidator.isSuccess(result);

        // Only a result that YearValidator.isSuccess accepts sends the request. Otherwise
        // onPostExecute hides the spinner.
        if (sessionValid) {

            RestfulClient restfulClient = RestfulClient.getInstance();
            // The shared client gets the session token before the call.
            RestfulClient.setAuthToken(oauthToken);
            FollowingCallback success = new FollowingCallback(this);
            logger.debug(" get following ");
            restfulClient.getFollowing(userId, success);
        }

        return result;
    }


    protected void showFollowingError(String result) {
        if (!YearValidator.isSuccess(result)) {
            logger.debug("Strange result " + result);

            // The loading panel is hidden here because no request, and so no callback, was sent.
            loadingPanel.setVisibility(View.GONE);
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }

    }


}
