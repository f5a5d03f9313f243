/*
 * First step after the session check on the contributors screen: stores the album's viewer emails
 * on the owning task, then requests the album with the task's AlbumInfoCallback. The two requests
 * run in this order so viewerNames exists before populateContributors filters the contacts.
 */
package com.selletix.tasks;

import android.view.View;

import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Invitee;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ViewersCallback implements Callback {
    final AlbumContributorsTask owner;
    final RestfulClient client;

    ViewersCallback(AlbumContributorsTask owner, RestfulClient client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public void success(Object body, Response response) {
        this.onViewersLoaded((List<Invitee>) body, response);
    }

    public void onViewersLoaded(List<Invitee> viewers, Response response) {
        // A fresh list replaces any earlier one, so a repeated call does not add duplicates.
        this.owner.viewerNames = new ArrayList<>();
        for (Invitee viewer : viewers) {
            this.owner.viewerNames.add(viewer.getEmail());
        }
        this.client.getAlbumInfo(this.owner.albumId, this.owner.albumInfoCallback);
    }

    @Override
    public void failure(RetrofitError error) {
        this.owner.taskLogger.info(" error fetching viewers " + error.getMessage());
        // On failure the album request is never made. The content is shown, and the contact list
        // stays unfilled.
        this.owner.loadingPanel.setVisibility(View.GONE);
        this.owner.contentLayout.setVisibility(View.VISIBLE);

    }
}
