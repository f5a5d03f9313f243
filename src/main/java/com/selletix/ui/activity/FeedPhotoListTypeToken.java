/*
 * Subclassing fixes the generic List<Photo> type at compile time, so Gson can read a JSON array
 * into Photo objects.
 */
package com.selletix.ui.activity;

import com.selletix.restful.model.Photo;

import java.util.List;

class FeedPhotoListTypeToken extends com.google.gson.reflect.TypeToken<List<Photo>> {
    final FeedCarouselActivity activity;

    FeedPhotoListTypeToken(FeedCarouselActivity activity) {
        super();
        this.activity = activity;
    }
}
