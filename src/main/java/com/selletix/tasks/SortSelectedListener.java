package com.selletix.tasks;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;
import java.util.Collections;

/**
 * Re-sorts the owner's photo list in place when the sort spinner changes, then rebuilds the grid
 * around it.
 */
class SortSelectedListener implements AdapterView.OnItemSelectedListener {
    final PhotoListLoadTask owner;
    private RecyclerView.OnScrollListener scrollListener;

    SortSelectedListener(PhotoListLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Once the fragment is detached there is no grid to update.
        if (owner.fragment.getActivity() == null) {
            return;
        }
        Context context = owner.fragment.getContext().getApplicationContext();
        // first get the db
        AlbumDataSource ds = AlbumDataSource.getInstance(context);
        try {
            ds.open();
            // Position 0 is "Recently Added" in setupSortSpinner's array; every other position
            // sorts earliest first.
            owner.recyclerView.removeOnScrollListener(scrollListener);
            if (position == 0) {
                // sort by date descending
                owner.sortNewestFirst = true;
                // Sorting owner.photos in place keeps it the same list the adapter and scroll
                // listeners read, so a photo's index equals its grid position.
                Collections.sort(owner.photos, owner.descendingComparator);
                // the photo list is now sorted
                // feed the adapter the new order
                owner.adapter.updateItems(owner.photos, owner.sortNewestFirst);
                // Now that the adapter has the sorted list,
                // feed it to the recycler view
                owner.recyclerView.swapAdapter(owner.adapter, false);
                // attach a grid layout manager to the view
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                        context, 3, GridLayoutManager.VERTICAL, false);
                // A new three-column grid manager is set on each change, and the scroll listener
                // gets this same instance, so the two must stay paired.
                owner.recyclerView.setLayoutManager(layoutManager);
                scrollListener = new RecentFirstScrollListener(this, (GridLayoutManager) layoutManager);
                owner.recyclerView.addOnScrollListener(scrollListener);
            } else {
                // sort by date ascending
                owner.sortNewestFirst = false;
                Collections.sort(owner.photos, owner.ascendingComparator);
                // the photo list is now sorted
                // feed the adapter the new order
                owner.adapter.updateItems(owner.photos, owner.sortNewestFirst);
                // Now that the adapter has the sorted list,
                // feed it to the recycler view
                owner.recyclerView.swapAdapter(owner.adapter, false);
                // attach a grid layout manager to the view
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                        context, 3, GridLayoutManager.VERTICAL, false);
                owner.recyclerView.setLayoutManager(layoutManager);
                scrollListener = new EarliestFirstScrollListener(this,
                        (GridLayoutManager) layoutManager);
                owner.recyclerView.addOnScrollListener(scrollListener);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The data source is closed on every path, including when open throws.
            ds.close();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
