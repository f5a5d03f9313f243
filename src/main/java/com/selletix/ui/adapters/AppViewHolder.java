/*
 * Holds the icon, name and layout views of one app_item row, looked up once when the holder is
 * built so that binding a recycled row needs no further lookups.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    protected final ImageView icon;
    protected final TextView nameText;
    protected final LinearLayout layout;

    public AppViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.appIcon);
        nameText = (TextView) itemView.findViewById(R.id.appName);
        layout = (LinearLayout) itemView.findViewById(R.id.appLayout);
    }
}
