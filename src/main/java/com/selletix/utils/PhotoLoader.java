package com.selletix.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selletix.hindsites.R;

public class PhotoLoader {

    public static void loadPhoto(Context context, String photoId, com.bumptech.glide.g.b.d_2 target, int lowerResolution, int upperResolution) {

        String uri;
        // Same path pattern as getPhotoUrl, so change both together. photoId is concatenated into
        // the path without encoding.
        uri = "http://apiv2.memoria.example/photos/" + photoId + "/getredirect/";
        Glide.b(context).load(uri).b(R.drawable.cover).a(0.2f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).a(lowerResolution, upperResolution).a().a(target);
    }

    public static String getPhotoUrl(String photoId) {

        String uri = "http://apiv2.memoria.example/photos/" + photoId + "/getredirect/";
        return uri;
    }
}
