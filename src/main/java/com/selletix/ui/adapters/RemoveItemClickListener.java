/*
 * Removes a contributor chip and hands the person back to the caller as a contact. The contributor
 * is rebuilt as a ContactItem with type 1 for an admin and 0 otherwise, and its value is carried
 * over. The item goes to the adapter's callback, then leaves the contributor and name lists before
 * the adapter resizes and notifies the removal.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.ContactItem;
import com.selletix.ui.custom_components.Contributor;

class RemoveItemClickListener implements View.OnClickListener {
    final ContributorAdapter adapter;
    final Contributor item;
    final int position;
    final ContributorViewHolder holder;

    RemoveItemClickListener(ContributorAdapter adapter, Contributor item, int position, ContributorViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean selected = item.isAdmin;
        int type;
        if (selected) {
            type = 1;
        } else {
            type = 0;
        }
        ContactItem contactItem = new ContactItem(item.id, item.name, type, 0);
        int value = item.value;
        contactItem.setValue(value);
        adapter.callback.addContact(contactItem);
        adapter.contributors.remove(position);
        adapter.names.remove(contactItem.name);
        adapter.updateListHeight();
        // The range change rebinds the rows after the removed one, because their listeners
        // captured positions that are now one too high.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.contributors.size());
        holder.chipLayout.setVisibility(View.GONE);
    }
}
