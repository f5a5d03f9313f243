/*
 * Click handler that opens CreateMyAlbumActivity from the checklist album selection screen; the
 * selection screen is not finished, so it stays beneath the new one.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.view.View;

class SelectAlbumForChecklistCreateClickListener implements View.OnClickListener {
    private final SelectAlbumForChecklistActivity activity;

    SelectAlbumForChecklistCreateClickListener(SelectAlbumForChecklistActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent(activity.getApplicationContext(),CreateMyAlbumActivity.class);
        activity.startActivity(intent);
    }
}
