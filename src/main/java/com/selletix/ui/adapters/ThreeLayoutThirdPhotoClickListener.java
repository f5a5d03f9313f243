/*
 * Set by FeedAdapter2 on the third tile of three-photo rows. A tap calls onPhotoClicked with index
 * 2, opening the carousel at that photo.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class ThreeLayoutThirdPhotoClickListener implements View.OnClickListener {
  final FeedAdapter2 adapter;
  final FeedItem post;

  ThreeLayoutThirdPhotoClickListener(FeedAdapter2 adapter, FeedItem post) {
    this.adapter = adapter;
    this.post = post;
  }

  @Override
  public void onClick(View view) {
    adapter.onPhotoClicked(2, post);
  }
}
