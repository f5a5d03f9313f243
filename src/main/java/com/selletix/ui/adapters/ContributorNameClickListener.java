/*
 * Tapping a contributor's name shows or hides that row's chip layout, flipping it between GONE and
 * VISIBLE. The entry whose id equals the adapter's adminId, which ContributorsAdapter reads as the
 * user's own email, never toggles.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.Contributor;

class ContributorNameClickListener implements View.OnClickListener {

  final ContributorsAdapter adapter;
  final Contributor contributor;
  final ContributorViewHolder holder;

  ContributorNameClickListener(ContributorsAdapter adapter, Contributor contributor,
      ContributorViewHolder holder) {
    this.adapter = adapter;
    this.contributor = contributor;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (!contributor.id.equals(adapter.adminId)) {
      if (holder.chipLayout.getVisibility() == View.GONE) {
        holder.chipLayout.setVisibility(View.VISIBLE);
      } else {
        holder.chipLayout.setVisibility(View.GONE);
      }
    }
  }
}
