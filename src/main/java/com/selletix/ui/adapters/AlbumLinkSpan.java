/*
 * Clickable text span that opens the post's album through FeedAdapter2.openAlbum when tapped. It
 * draws without the underline a ClickableSpan shows by default, so only colour spans mark it.
 */
package com.selletix.ui.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selletix.restful.model.FeedItem;

class AlbumLinkSpan extends ClickableSpan {

  final FeedAdapter2 adapter;
  final FeedItem post;

  AlbumLinkSpan(FeedAdapter2 caller, FeedItem post) {
    super();
    this.adapter = caller;
    this.post = post;
  }

  @Override
  public void onClick(View view) {
    adapter.openAlbum(post.getAlbum());
  }


  @Override
  public void updateDrawState(TextPaint ds) {// override updateDrawState
    ds.setUnderlineText(false); // set to false to remove underline
  }
}
