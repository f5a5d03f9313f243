/*
 * First step of loading users to follow. It stores the returned list on the presenter as its user
 * list, then requests getFollowing for the user's own email, whose reply goes to the presenter's
 * usersCallback. A failure of this request or of the database lookup hides the loading panel and
 * shows the empty panel and a generic error toast.
 */
package com.selletix.tasks;

import android.view.View;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Invitee;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowingListCallback implements Callback {

    final UsersToFollowTask presenter;
    final RestfulClient client;

    FollowingListCallback(UsersToFollowTask presenter, RestfulClient client) {
        this.presenter = presenter;
        this.client = client;
    }

    @Override
    public void success(Object o, Response response) {
        handleFollowing((List<Invitee>) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        presenter.logger.debug(" error fetching viewers " + retrofitError.getMessage());
        presenter.loadingPanel.setVisibility(View.GONE);
        presenter.emptyPanel.setVisibility(View.VISIBLE);
        Toast.makeText(presenter.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }

    public void handleFollowing(List<Invitee> result, Response response) {
        presenter.users = result;
        AlbumDataSource datasource = AlbumDataSource.getInstance(presenter.context);
        try {
            datasource.open();
            // pendingQuery must be set before the second request, because FollowersListCallback
            // compares contacts against it.
            presenter.pendingQuery = datasource.getSelfEmail();
            client.getFollowing(presenter.pendingQuery, presenter.usersCallback);
        } catch (SQLException e) {
            e.printStackTrace();
            presenter.loadingPanel.setVisibility(View.GONE);
            presenter.emptyPanel.setVisibility(View.VISIBLE);
            Toast.makeText(presenter.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        }
    }
}
