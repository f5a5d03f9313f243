/*
 * Builds photo URLs from a server base and a photo id, and loads them into a Glide target.
 */
package com.selletix.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selletix.hindsites.R;

public class PhotoLoader {

    public static void loadPhoto(Context context, String photoId, com.bumptech.glide.request.target.GlideDrawableImageViewTarget target, int lowerResolution, int upperResolution) {

        String uri;
        // The base comes from the albumserver.url system property, with a fixed default. The id is
        // appended as is, so "abc" gives the base plus "/photos/abc/getredirect/".
        uri = System.getProperty("albumserver.url", "http://apiv2.memoria.example") + "/photos/" + photoId + "/getredirect/";
        // A 20%-size thumbnail shows first, source data is disk-cached, and a failed load shows
        // the cover drawable.
        Glide.with(context).load(uri).error(R.drawable.cover).thumbnail(0.2f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).override(lowerResolution, upperResolution).centerCrop().into(target);
    }

    public static String getPhotoUrl(String photoId) {

        return System.getProperty("albumserver.url", "http://apiv2.memoria.example") + "/photos/" + photoId + "/getredirect/";
    }
}
