/*
 * Holds the views of one story feed row, looked up once in the story_item layout when
 * StoryFeedAdapter creates the holder. The adapter, its listeners and StoryImageLoadListener then
 * read these fields to set images, counts, the date header, texts and click handlers.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class FeedViewHolder extends RecyclerView.ViewHolder {
    final StoryFeedAdapter owner;
    protected final ImageView image;
    protected final TextView caption;
    protected final TextView description;
    protected final ImageView profilePhoto;
    /**
     * Shown only on the first row of each calendar day; bindStoryItem switches it between VISIBLE
     * and GONE.
     */
    protected final TextView dateSeparator;
    /**
     * Sits between caption and description; StoryImageLoadListener shows it only when the photo
     * has a non-empty description.
     */
    protected final View divider;
    protected final ImageView likeIcon;
    protected final ImageView commentIcon;
    protected final TextView likeCount;
    protected final TextView commentCount;

    public FeedViewHolder(StoryFeedAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        image = (ImageView) itemView.findViewById(R.id.storyImage);
        caption = (TextView) itemView.findViewById(R.id.photoCaption);
        description = (TextView) itemView.findViewById(R.id.photoDescription);
        profilePhoto = (ImageView) itemView.findViewById(R.id.clickedByProfilePhoto);
        dateSeparator = (TextView) itemView.findViewById(R.id.dateSeparator);
        divider = itemView.findViewById(R.id.divider);
        likeIcon = (ImageView) itemView.findViewById(R.id.likeIcon);
        commentIcon = (ImageView) itemView.findViewById(R.id.commentIcon);
        likeCount = (TextView) itemView.findViewById(R.id.likeCount);
        commentCount = (TextView) itemView.findViewById(R.id.commentCount);
    }
}
