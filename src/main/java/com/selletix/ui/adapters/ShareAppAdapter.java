package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

/**
 * The apps an album's viewer link can be shared to. The chosen app gets the invitation text with
 * the album name as subject; Facebook, which takes only a link, gets the bare link.
 */
public class ShareAppAdapter extends AppListAdapter {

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
    public void bindAppViewHolder(AppViewHolder holder, final int pos) {
        ResolveInfo info = apps.get(pos);
        PackageManager packageManager = context.getPackageManager();
        holder.icon.setImageDrawable(info.loadIcon(packageManager));
        holder.nameText.setText(info.loadLabel(packageManager));
        holder.itemView.setOnClickListener(new ShareLinkListener(this, info));
    }

    static class ShareLinkListener implements View.OnClickListener {
        final ShareAppAdapter adapter;
        final ResolveInfo info;

        ShareLinkListener(ShareAppAdapter adapter, ResolveInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, adapter.albumName);
            if (ShareAppsAdapter.FACEBOOK_PACKAGE.equals(info.activityInfo.packageName)) {
                intent.putExtra(Intent.EXTRA_TEXT, adapter.link);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, adapter.shareText);
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent);
        }
    }
}
