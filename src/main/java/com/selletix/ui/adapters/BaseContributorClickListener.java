/*
 * Click handler for a contributor row in any ContributorAdapter. It opens that contributor's user
 * profile through FileUtils, using the adapter's activity and the contributor's id.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.FileUtils;

class BaseContributorClickListener implements View.OnClickListener {
  final ContributorAdapter adapter;
  final Contributor contributor;

  BaseContributorClickListener(ContributorAdapter adapter,
      Contributor contributor) {
    this.adapter = adapter;
    this.contributor = contributor;
  }

  @Override
  public void onClick(View view) {
    FileUtils.openUserProfile(adapter.activity, contributor.id);
  }
}
