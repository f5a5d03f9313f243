/*
 * Holds references to the seven child views of one comment row, looked up by id once when the
 * holder is built, so later binding code can reach the image, texts and three panels without
 * searching the view tree again.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

/**
 * Used by RecyclerView
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    protected final ImageView profileImage;
    protected final TextView nameText;
    protected final TextView commentText;
    protected final TextView commentedTimeText;
    protected final RelativeLayout loadingPanel;
    protected final RelativeLayout retryPanel;
    protected final RelativeLayout commentLayout;

    /**
     * Each lookup is cast to a fixed widget type, so the inflated layout must hold these ids with
     * matching view classes or construction throws a ClassCastException.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        profileImage = (ImageView)itemView.findViewById(R.id.profile);
        nameText = (TextView)itemView.findViewById(R.id.name);
        commentText = (TextView)itemView.findViewById(R.id.comment);
        commentedTimeText = (TextView)itemView.findViewById(R.id.commentedTime);
        loadingPanel = (RelativeLayout)itemView.findViewById(R.id.loadingPanel);
        retryPanel = (RelativeLayout)itemView.findViewById(R.id.retry);
        commentLayout = (RelativeLayout)itemView.findViewById(R.id.commentLayout);
    }
}
