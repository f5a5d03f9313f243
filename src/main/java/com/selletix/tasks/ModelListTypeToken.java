/*
 * Gson type token capturing List<Photo>, holding a reference to its LoadImagesTask.
 */
package com.selletix.tasks;

import com.selletix.restful.model.Photo;

import java.util.List;

class ModelListTypeToken extends com.google.gson.reflect.TypeToken<List<Photo>> {

    final LoadImagesTask parent;

    ModelListTypeToken(LoadImagesTask parent) {
        this.parent = parent;
    }
}
