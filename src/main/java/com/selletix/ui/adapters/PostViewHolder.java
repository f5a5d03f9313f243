/*
 * Holds the views of one feed row for FeedAdapter: the caption, time and avatar that every layout
 * has, plus as many photo views as the view type asks for. bindImages and bindPost in the same
 * package read these fields directly, and the constructor decides from the view type which photo
 * fields are set.
 */
package com.selletix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class PostViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    FeedAdapter feedAdapter;

    protected TextView contentText;
    protected ImageView photo1;
    protected ImageView photo2;
    protected ImageView photo3;
    protected ImageView photo4;
    protected TextView timeText;
    protected TextView photoOverlayText;
    protected ImageView profilePhoto;

    /**
     * The position argument receives the view type (1 to 4) from createPostViewHolder. Only photo
     * views up to that count are looked up; the others, and photoOverlayText outside type 4, stay
     * null, so binding code must not touch them.
     */
    public PostViewHolder(FeedAdapter adapter, View itemView, int position) {
        super(itemView);
        feedAdapter = adapter;
        // These three views are looked up for every view type.
        contentText = (TextView) itemView.findViewById(R.id.feed_content);
        profilePhoto = (ImageView) itemView.findViewById(R.id.profilePhoto);
        timeText = (TextView) itemView.findViewById(R.id.timeTextView);
        // A type outside 1 to 4 matches no case and leaves every photo field and the overlay null.
        switch (position) {
            case 1:
                photo1 = (ImageView) itemView.findViewById(R.id.photo1);
                break;
            case 2:
                photo1 = (ImageView) itemView.findViewById(R.id.photo1);
                photo2 = (ImageView) itemView.findViewById(R.id.photo2);
                break;
            case 3:
                photo1 = (ImageView) itemView.findViewById(R.id.photo1);
                photo2 = (ImageView) itemView.findViewById(R.id.photo2);
                photo3 = (ImageView) itemView.findViewById(R.id.photo3);
                break;
            case 4:
                photo1 = (ImageView) itemView.findViewById(R.id.photo1);
                photo2 = (ImageView) itemView.findViewById(R.id.photo2);
                photo3 = (ImageView) itemView.findViewById(R.id.photo3);
                photo4 = (ImageView) itemView.findViewById(R.id.photo4);
                photoOverlayText = (TextView) itemView.findViewById(R.id.photoOverlay);
                break;
        }

    }
}
