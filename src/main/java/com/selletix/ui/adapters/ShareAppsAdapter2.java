package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.selletix.restful.model.User;

import java.util.List;

/**
 * The apps a user's profile can be shared to. The chosen app gets a link to the profile (LoadUserCallback
 * reports a failed load as "Link not created"): the app's link host, as SettingsActivity matches it, with
 * the user's key, the key that getUserByKey looks a linked user up by, and the name made a slug by
 * AppListAdapter.toSlug, laid out as album links are.
 */
public class ShareAppsAdapter2 extends AppListAdapter {

    final User user;

    public ShareAppsAdapter2(List<ResolveInfo> apps, Context context, Activity activity, User user) {
        super(apps, context, activity);
        this.user = user;
    }

    @Override
    public void bindAppViewHolder(AppViewHolder holder, final int pos) {
        ResolveInfo info = apps.get(pos);
        PackageManager packageManager = context.getPackageManager();
        holder.icon.setImageDrawable(info.loadIcon(packageManager));
        holder.nameText.setText(info.loadLabel(packageManager));
        holder.itemView.setOnClickListener(new ShareProfileListener(this, info));
    }

    String buildProfileLink() {
        return "http://pictorama.example/users/" + user.getKey() + "/" + toSlug(user.getName());
    }

    static class ShareProfileListener implements View.OnClickListener {
        final ShareAppsAdapter2 adapter;
        final ResolveInfo info;

        ShareProfileListener(ShareAppsAdapter2 adapter, ResolveInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, adapter.buildProfileLink());
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent);
        }
    }
}
