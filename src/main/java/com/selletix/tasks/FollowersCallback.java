/*
 * Renders the followers list returned by the server into the views LoadFollowersTask found in
 * onPreExecute, so it must run after that step. Success sets the toolbar title with the count,
 * fills the RecyclerView with one ContactItem per follower, toggles the empty-list message and
 * hides the loading panel; failure only logs and hides the loading panel, leaving the list
 * unchanged.
 */
package com.selletix.tasks;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Invitee;
import com.selletix.ui.adapters.LikesAdapter;
import com.selletix.ui.custom_components.ContactItem;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowersCallback implements Callback {

    final LoadFollowersTask outer;

    FollowersCallback(LoadFollowersTask outer) {
        this.outer = outer;
    }

    @Override
    public void success(Object object, Response response) {
        this.onFollowersLoaded((List<Invitee>) object, response);
    }

    public void onFollowersLoaded(List<Invitee> users, Response response) {
        outer.logger.debug("Followers " + users.size());

        final Toolbar toolbar = (Toolbar) outer.rootView.findViewById(R.id.tool_bar);

        // For example, three followers give the title "Followers (3)".
        toolbar.setTitle("Followers (" + users.size() + ")");

        List<ContactItem> likesItems = new ArrayList<>();

        if (users.size() > 0) {

            outer.messagePanel.setVisibility(View.GONE);

            for (Invitee user : users) {
                // The third argument is 0 here and 1 in FollowingCallback; email and thumbnail URL
                // come from the Invitee.
                ContactItem likesItem = new ContactItem(user.getName(), user.getEmail(), 0, 0, user.getThumbnailUrl());
                likesItems.add(likesItem);
            }
        } else {
            outer.messagePanel.setVisibility(View.VISIBLE);
            outer.messageText.setText(" No followers ");
        }

        // An empty list still gets a new adapter, so rows from an earlier adapter are replaced.
        LikesAdapter likesAdapter = new LikesAdapter(likesItems, outer.context, outer.activity);
        outer.viewers.setAdapter(likesAdapter);
        outer.loadingPanel.setVisibility(View.GONE);
    }


    @Override
    public void failure(RetrofitError error) {
        outer.logger.debug(" error fetching followers " + error.getMessage());
        outer.loadingPanel.setVisibility(View.GONE);
    }

}
