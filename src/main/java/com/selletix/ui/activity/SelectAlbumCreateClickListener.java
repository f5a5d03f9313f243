/*
 * Click handler that opens CreateMyAlbumActivity from the album selection screen as a plain start,
 * with no result expected back.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.view.View;

class SelectAlbumCreateClickListener implements View.OnClickListener {
    private final SelectAlbumActivity activity;

    SelectAlbumCreateClickListener(SelectAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent(activity.getApplicationContext(),CreateMyAlbumActivity.class);
        activity.startActivity(intent);

    }
}
