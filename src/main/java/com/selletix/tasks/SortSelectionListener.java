/*
 * Reacts to the sort spinner by re-querying the album in the chosen order and updating the owning
 * task's photos and recentFirst. It then redraws through refreshViews and gives the RecyclerView a
 * fresh three-column grid plus a matching date scroll listener. It keeps the last scroll listener
 * it added so the next selection can remove it.
 */
package com.selletix.tasks;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;

class SortSelectionListener implements AdapterView.OnItemSelectedListener {
    final AlbumPhotosTask owner;
    private RecyclerView.OnScrollListener scrollListener;

    SortSelectionListener(final AlbumPhotosTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.owner.fragment.getActivity() != null) {
            Context context = this.owner.fragment.getContext().getApplicationContext();
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
            try {
                albumDataSource.open();
                // Position 0 is "Recently Added" in setupSortSpinner; any other position falls
                // back to posted order.
                if (i == 0) {
                    this.owner.recentFirst = true;
                    this.owner.photos = albumDataSource.getPhotosByLastModified(this.owner.albumId);
                    this.owner.refreshViews();
                    //Setup the date scroll listener
                    final GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                    // The scroll listener must receive this same manager, because it asks that
                    // manager for the first visible position.
                    this.owner.recyclerView.setLayoutManager(layoutManager);
                    // Each selection replaces the scroll listener added by the previous one,
                    // so only the current one updates the date label.
                    replaceScrollListener(new DateScrollListener(this, layoutManager));
                } else {
                    this.owner.recentFirst = false;
                    this.owner.photos = albumDataSource.getPostedPhotos(this.owner.albumId);
                    this.owner.refreshViews();
                    final GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                    this.owner.recyclerView.setLayoutManager(layoutManager);
                    replaceScrollListener(new ReverseDateScrollListener(this, layoutManager));
                }

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                albumDataSource.close();
            }
        }
    }

    /**
     * Removes the previous listener, if any, before adding the new one. On the first call
     * scrollListener is null, so only the add happens.
     */
    private void replaceScrollListener(RecyclerView.OnScrollListener listener) {
        if (this.scrollListener != null) {
            this.owner.recyclerView.removeOnScrollListener(this.scrollListener);
        }
        this.scrollListener = listener;
        this.owner.recyclerView.addOnScrollListener(listener);
    }

    /**
     * Losing the selection changes nothing, and the last chosen order stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
