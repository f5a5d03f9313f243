/*
 * Gson type token for a list of server Photo models, carrying an AlbumDataSource alongside it.
 */
package com.selletix.tasks;

import com.google.gson.reflect.TypeToken;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Photo;

import java.util.List;

class PhotoListToken extends TypeToken<List<Photo>> {
    final AlbumDataSource dataSource;

    PhotoListToken(AlbumDataSource albumDataSource) {
        dataSource = albumDataSource;
    }
}
