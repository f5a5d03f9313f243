/*
 * SortSelectedListener installs this listener for the earliest-first order. On each scroll it sets
 * the owning PhotoListLoadTask's date label to the clicked date of the first fully visible photo,
 * formatted as day, short month and year.
 */
package com.selletix.tasks;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selletix.utils.StringUtils;

class EarliestFirstScrollListener extends RecyclerView.OnScrollListener {
    final SortSelectedListener owner;
    final GridLayoutManager layoutManager;

    EarliestFirstScrollListener(SortSelectedListener owner, GridLayoutManager layoutManager) {
        super();
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        // The position is -1 when no item is fully visible, and the label then keeps its last
        // text; otherwise the position indexes photos directly, so photos must be in the adapter's
        // order.
        if (pos != -1) {
            long dt = StringUtils.toEpochMillis(
                owner.owner.photos.get(pos).getClickedTimeLocal());
            owner.owner.dateLabel.setText(StringUtils.formatDate(dt, "dd MMM yyyy"));
        }
    }
}
