/*
 * Does the same date-label update as DateScrollListener, but is installed when the sort spinner
 * picks posted order. It reads the owning task's photos through SortSelectionListener, which
 * replaces it on the next selection.
 */
package com.selletix.tasks;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selletix.utils.StringUtils;

class ReverseDateScrollListener extends RecyclerView.OnScrollListener {
    final SortSelectionListener owner;
    final GridLayoutManager layoutManager;

    ReverseDateScrollListener(final SortSelectionListener owner, final GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        //Find first visible item position
        int position = this.layoutManager.findFirstVisibleItemPosition();
        // Position -1 (no visible item) is skipped. Any other position indexes the owner's photos
        // list, which must be in the grid's order.
        if (position != -1) {
            long time = this.owner.owner.photos.get(position).getAlbumId();
            String dateSelected = StringUtils.formatDate(time, "dd MMM yyyy");
            this.owner.owner.dateView.setText(dateSelected);
        }
    }
}
