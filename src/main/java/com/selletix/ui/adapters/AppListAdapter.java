/*
 * RecyclerView adapter over a list of ResolveInfo entries, each row inflated from app_item into an
 * AppViewHolder. RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to the
 * public create and bind hooks. getItemCount reads the list size, so the list given to the
 * constructor is the adapter's live data.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selletix.hindsites.R;
import com.selletix.utils.StringUtils;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    protected final List<ResolveInfo> apps;
    protected final Context context;
    protected final Activity activity;
    /**
     * Not final, and the three-argument constructor does not set it, which leaves it at 0.
     */
    protected long contactId;

    public AppListAdapter(List<ResolveInfo> apps, Context context, Activity activity, long contactId) {
        this.apps = apps;
        this.context = context;
        this.activity = activity;
        this.contactId = contactId;
    }

    public AppListAdapter(List<ResolveInfo> apps, Context context, Activity activity) {
        this.apps = apps;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int pos) {

        return createAppViewHolder(group, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast relies on onCreateViewHolder having built the holder through
        // createAppViewHolder.
        AppViewHolder holder = (AppViewHolder) viewHolder;
        bindAppViewHolder(holder, pos);
    }

    public AppViewHolder createAppViewHolder(ViewGroup group, int pos) {
        // attachToRoot is false so RecyclerView can add the view itself; the parent is still
        // passed so the layout's params are applied.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.app_item, group, false);
        return new AppViewHolder(view);
    }

    public void bindAppViewHolder(AppViewHolder holder, final int pos) {
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Lowercases the input and turns each space into a hyphen, so "My Photo App" becomes
     * "my-photo-app". Other whitespace is kept. Input that StringUtils.isNullOrEmpty accepts gives "".
     */
    protected String toSlug(String input) {
        if(!StringUtils.isNullOrEmpty(input)) {
            return input.replace(" ", "-").toLowerCase();
        }
        return "";
    }

}
