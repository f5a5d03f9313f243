package com.selletix.ui.activity;

import com.selletix.restful.model.Photo;

import java.util.List;

/**
 * Tells the Gson api that it is going to serialize a list of Photos
 */
class CarouselPhotoListTypeToken extends com.google.gson.reflect.TypeToken<List<Photo>> {
    /** The FeedAlbumCarouselActivity that is being called */
    final FeedAlbumCarouselActivity activity;

    /**
     * Initialize with the FeedAlbumCarouselActivity
     *
     * @param activity This
     */
    CarouselPhotoListTypeToken(FeedAlbumCarouselActivity activity) {
        // The activity is only stored; nothing in this class reads it.
        this.activity = activity;
    }
}
