/*
 * Fills the viewers screen from the server's list of album viewers. It sets the action bar title
 * with the count, wraps each viewer in a ContactItem and hands the list to a LikesAdapter on the
 * task's RecyclerView. On failure it swaps the loading panel for the empty panel and shows a
 * toast.
 */
package com.selletix.tasks;

import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Invitee;
import com.selletix.ui.adapters.LikesAdapter;
import com.selletix.ui.custom_components.ContactItem;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumViewersCallback implements Callback {

    final AlbumViewersTask task;

    AlbumViewersCallback(AlbumViewersTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        handleViewers((List<Invitee>) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        task.logger.debug(" error fetching viewers " + retrofitError.getMessage());
        task.loadingView.setVisibility(View.GONE);
        task.emptyView.setVisibility(View.VISIBLE);
        Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }

    public void handleViewers(List<Invitee> result, Response response) {
        task.logger.debug("Viewers " + result.size());
        android.support.v7.app.ActionBar actionBar = task.activity.getSupportActionBar();
        if (actionBar != null) {
            // The count excludes the extra item added below; three viewers give "Viewers (3)".
            actionBar.setTitle("Viewers (" + result.size() + ")");
        }

        List<ContactItem> invitees = new ArrayList<ContactItem>();
        if (result.size() > 0) {
            for (Invitee u : result) {
                invitees.add(new ContactItem(u.getName(), u.getEmail(), 0, 0, u.getThumbnailUrl()));
            }
        }
        // An extra item is appended after every viewer, so the adapter always receives at least
        // one item; three viewers give four items.
        invitees.add(new ContactItem("zzzzzz", "", 0, View.GONE));

        LikesAdapter adapter = new LikesAdapter(invitees,
                task.context, task.albumId, task.activity);
        task.recyclerView.setAdapter(adapter);
        task.loadingView.setVisibility(View.GONE);
    }
}
