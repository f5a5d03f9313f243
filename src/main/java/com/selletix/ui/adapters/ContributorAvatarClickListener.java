/*
 * Tapping a contributor's avatar in a ContributorsAdapter row opens that contributor's profile via
 * FileUtils.openUserProfile, using the adapter's activity and the contributor's id.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.FileUtils;

class ContributorAvatarClickListener implements View.OnClickListener {

  final ContributorsAdapter adapter;
  final Contributor contributor;

  ContributorAvatarClickListener(ContributorsAdapter adapter, Contributor contributor) {
    this.adapter = adapter;
    this.contributor = contributor;
  }

  @Override
  public void onClick(View view) {
    FileUtils.openUserProfile(adapter.activity, contributor.id);
  }
}
