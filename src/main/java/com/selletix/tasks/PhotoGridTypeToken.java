/*
 * This Gson TypeToken captures List<Photo>, so PhotoGridLoadTask can decode the album JSON into a
 * typed Photo list.
 */
package com.selletix.tasks;

import com.google.gson.reflect.TypeToken;
import com.selletix.restful.model.Photo;

import java.util.List;

class PhotoGridTypeToken extends TypeToken<List<Photo>> {
    final PhotoGridLoadTask owner;

    PhotoGridTypeToken(PhotoGridLoadTask owner) {
        this.owner = owner;
    }
}
