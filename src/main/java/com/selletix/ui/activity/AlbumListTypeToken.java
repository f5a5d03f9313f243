package com.selletix.ui.activity;

import com.selletix.restful.model.Photo;

import java.util.List;

/** Creates a Photo List type of token to help Gson create the album based on the JSON and the model */
class AlbumListTypeToken extends com.google.gson.reflect.TypeToken<List<Photo>> {
    /** The GeotagToastListener that this is within */
    final GeotagToastListener owner;

    /**
     * Initialize with the GeotagToastListener
     *
     * @param owner This
     */
    AlbumListTypeToken(GeotagToastListener owner) {
        // The owner is only stored; nothing in this class reads it.
        this.owner = owner;
    }
}
