/*
 * Clickable album name inside a feed post's caption: tapping it opens GetAlbumBlobActivity for the
 * post's album, passing its key and name under the same extras keys that FeedAdapter.openAlbum
 * uses. The link is drawn without an underline.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selletix.restful.model.FeedItem;
import com.selletix.ui.activity.GetAlbumBlobActivity;

class AlbumSpan extends ClickableSpan {
    final FeedAdapter adapter;
    final FeedItem post;

    AlbumSpan(FeedAdapter receiver, final FeedItem post) {
        super();
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View widget) {
        Intent infoIntent = new Intent(adapter.activity, GetAlbumBlobActivity.class);
        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The activity is started through adapter.context, which is typed as a plain Context; this
        // flag lets the start work when that context is not an Activity.
        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("albumID", post.getAlbum().getKey());
        bundle.putString("albumName", post.getAlbum().getName());
        infoIntent.putExtras(bundle);
        adapter.context.startActivity(infoIntent);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
