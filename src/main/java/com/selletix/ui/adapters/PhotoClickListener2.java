/*
 * Toggles the selection of a tapped photo in PhotoGridAdapter, shades or clears that cell, and
 * reports the new selection count. One instance is shared by every cell view, so it finds the
 * tapped item from the view's position in the attached RecyclerView. It does nothing while the
 * adapter is detached or has no callback.
 */
package com.selletix.ui.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

class PhotoClickListener2 implements View.OnClickListener {

    final PhotoGridAdapter adapter;

    PhotoClickListener2(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.recyclerView != null && adapter.listener != null) {
            // The adapter position is looked up at click time because this one listener serves
            // every cell.
            int index = adapter.recyclerView.getChildAdapterPosition(v);
            PhotoViewHolder holder;
            adapter.toggleSelection(index);
                // The state is read back after toggling, because toggleSelection refuses a 21st
                // selection and then nothing changes.
                holder = (PhotoViewHolder) adapter.recyclerView.getChildViewHolder(v);
                if(adapter.selected.get(index,false))
                {
                    holder.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    holder.getImageOverlay().setVisibility(View.VISIBLE);

                }
                else {
                    holder.getImage().clearColorFilter();
                    holder.getImageOverlay().setVisibility(View.GONE);
                }
            // The callback gets the total count, not the index of the tapped photo.
            adapter.listener.onIndex(adapter.getSelectedCount());
        }
    }
}
