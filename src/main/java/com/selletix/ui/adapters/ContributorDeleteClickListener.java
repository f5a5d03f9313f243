/*
 * Delete button handler for a contributor row. When the user is an admin, a tap turns the
 * contributor back into a ContactItem for the callback's addContact, then removes the row at the
 * bound position from the list, from names and from the screen. Anyone else gets a dialog saying
 * only the album admin may delete.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.ui.custom_components.Contributor;

class ContributorDeleteClickListener implements View.OnClickListener {

  final ContributorsAdapter adapter;
  final Contributor contributor;
  final int position;
  final ContributorViewHolder holder;

  ContributorDeleteClickListener(ContributorsAdapter adapter, Contributor contributor,
      int position, ContributorViewHolder holder) {
    this.adapter = adapter;
    this.contributor = contributor;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (adapter.isAdmin) { //if admin, proceed with deletion

      // The contributor's admin flag is carried over as 1 or 0.
      ContactItem contactItem = new ContactItem(contributor.name, contributor.id,
          Integer.valueOf(contributor.isAdmin ? 1 : 0), 0);
      contactItem.setPhotoPath(contributor.photoPath);

      adapter.callback.addContact(contactItem);

      // The position was captured at bind time, and this size check keeps a stale one from
      // indexing past the end; addContact above has already run either way.
      if (adapter.contributors.size() > position) {
        adapter.contributors.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.contributors.size());
        adapter.updateListHeight();
        adapter.names.remove(contactItem.id);
        holder.chipLayout.setVisibility(View.GONE);
      }
    } else {
      new android.support.v7.app.AlertDialog.Builder(adapter.activity, R.style.StyleDialog)
          .setMessage("Only the album admin has the permission to delete contributors.").setPositiveButton("OK", new DeleteDialogOkListener(this))
          .create().show();
    }
  }
}
