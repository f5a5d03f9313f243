/*
 * Returns a chosen photo to the screen that opened the gallery: a click stores the photo's owner
 * id under "coverPhoto", sets it as the RESULT_OK result and finishes, so a caller that started it
 * for a result gets the id.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.db.Photo;

class GalleryItemClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final Photo photo;

    GalleryItemClickListener(GalleryAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("coverPhoto", photo.getOwnerId());
        returnIntent.putExtras(bundle);
        adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
        adapter.activity.finish();
    }
}
