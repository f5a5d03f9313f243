/*
 * This Gson TypeToken captures List<Photo>, so PhotoListLoadTask can decode the album JSON into a
 * typed Photo list.
 */
package com.selletix.tasks;

import com.google.gson.reflect.TypeToken;
import com.selletix.restful.model.Photo;

import java.util.List;

class PhotoListTypeToken extends TypeToken<List<Photo>> {
    final PhotoListLoadTask owner;

    PhotoListTypeToken(PhotoListLoadTask owner) {
        this.owner = owner;
    }
}
