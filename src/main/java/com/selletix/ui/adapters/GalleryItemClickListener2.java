/*
 * Toggles selection of a tapped gallery cell, redraws that cell's selected look in place, then
 * reports the new selected count through the adapter's callback. It needs the adapter's recycler
 * view to map the tapped view to a position and holder, so it does nothing while the adapter is
 * detached or has no callback.
 */
package com.selletix.ui.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

class GalleryItemClickListener2 implements View.OnClickListener {
    final SelectableGalleryAdapter adapter;

    GalleryItemClickListener2(SelectableGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.recyclerView != null && adapter.listener != null) {
            int pos = adapter.recyclerView.getChildAdapterPosition(v);
            adapter.toggleSelection(pos);
            GalleryViewHolder3 holder = (GalleryViewHolder3) adapter.recyclerView.getChildViewHolder(v);
            // Selection is read back after toggling because the toggle can refuse a new pick at
            // the 20 limit, and the cell must then stay unselected.
            if (adapter.selected.get(pos, false)) {
                holder.image.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                holder.overlay.setVisibility(View.VISIBLE);
            } else {
                holder.image.clearColorFilter();
                holder.overlay.setVisibility(View.GONE);
            }
            adapter.listener.onIndex(adapter.getSelectedCount());
        }
    }
}
