package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

/**
 * What ShareAppsAdapter, ShareAppAdapter and ShareAppsAdapter2 share: each row shows an app's icon
 * and label, and tapping it hands that app to the subclass's share.
 */
abstract class ShareAppListAdapter extends AppListAdapter {

    ShareAppListAdapter(List<ResolveInfo> apps, Context context, Activity activity) {
        super(apps, context, activity);
    }

    ShareAppListAdapter(List<ResolveInfo> apps, Context context, Activity activity, long contactId) {
        super(apps, context, activity, contactId);
    }

    @Override
    public void bindAppViewHolder(AppViewHolder holder, final int pos) {
        ResolveInfo info = apps.get(pos);
        PackageManager packageManager = context.getPackageManager();
        holder.icon.setImageDrawable(info.loadIcon(packageManager));
        holder.nameText.setText(info.loadLabel(packageManager));
        holder.itemView.setOnClickListener(new ShareAppClickListener(this, info));
    }

    /**
     * Shares to the app that info resolves to.
     */
    abstract void share(ResolveInfo info);

    /**
     * Starts the intent in the chosen app, as a new task.
     */
    void startApp(Intent intent, ResolveInfo info) {
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    static class ShareAppClickListener implements View.OnClickListener {
        final ShareAppListAdapter adapter;
        final ResolveInfo info;

        ShareAppClickListener(ShareAppListAdapter adapter, ResolveInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            adapter.share(info);
        }
    }
}
