package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The apps an album's viewer link can be shared to. The chosen app gets the invitation text with
 * the album name as subject; Facebook, which takes only a link, gets the bare link.
 */
public class ShareAppAdapter extends ShareAppListAdapter {

    final String link;
    final String shareText;
    final String albumName;

    public ShareAppAdapter(List<ResolveInfo> apps, Context context, Activity activity, String link,
                           String shareText, String albumName) {
        super(apps, context, activity);
        this.link = link;
        this.shareText = shareText;
        this.albumName = albumName;
    }

    @Override
    void share(ResolveInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, albumName);
        if (ShareAppsAdapter.FACEBOOK_PACKAGE.equals(info.activityInfo.packageName)) {
            intent.putExtra(Intent.EXTRA_TEXT, link);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        startApp(intent, info);
    }
}
