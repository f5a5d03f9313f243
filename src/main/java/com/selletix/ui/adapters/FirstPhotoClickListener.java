/*
 * Opens the feed carousel at photo index 0 of the post by calling FeedAdapter2.onPhotoClicked.
 * FeedAdapter2 sets it on the first tile of four-photo rows.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class FirstPhotoClickListener implements View.OnClickListener  {
  final FeedAdapter2 adapter;
  final FeedItem post;

  FirstPhotoClickListener(FeedAdapter2 adapter, FeedItem post) {
    this.adapter = adapter;
    this.post = post;
  }

  @Override
  public void onClick(View v) {
    adapter.onPhotoClicked(0, post);
  }
}
