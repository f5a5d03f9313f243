package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.selletix.restful.model.User;

import java.util.List;

/**
 * The apps a user's profile can be shared to. The chosen app gets a link to the profile (LoadUserCallback
 * reports a failed load as "Link not created"): the app's link host, as SettingsActivity matches it, with
 * the user's key, the key that getUserByKey looks a linked user up by, and the name made a slug by
 * AppListAdapter.toSlug, laid out as album links are.
 */
public class ShareAppsAdapter2 extends ShareAppListAdapter {

    final User user;

    public ShareAppsAdapter2(List<ResolveInfo> apps, Context context, Activity activity, User user) {
        super(apps, context, activity);
        this.user = user;
    }

    String buildProfileLink() {
        return "http://pictorama.example/users/" + user.getKey() + "/" + toSlug(user.getName());
    }

    @Override
    void share(ResolveInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, buildProfileLink());
        startApp(intent, info);
    }
}
