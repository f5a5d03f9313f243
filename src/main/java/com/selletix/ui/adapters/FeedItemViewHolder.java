/*
 * Holds the views of one feed row for FeedAdapter2. The content text, profile photo and time views
 * are looked up for every row, and up to four photo views are looked up according to the action
 * count given to the constructor. Photo fields beyond that count stay null, so any code that reads
 * them must use the same count that built the holder.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class FeedItemViewHolder extends RecyclerView.ViewHolder {

    final FeedAdapter2 adapter;

    protected ImageView photo1View;
    protected ImageView photo2View;
    protected ImageView photo3View;
    protected ImageView photo4View;
    protected TextView photoOverlayText;
    protected TextView contentText;
    protected TextView timeText;
    protected ImageView profilePhotoView;

    public FeedItemViewHolder(FeedAdapter2 adapter, View itemView, int numActions){
        super(itemView);
        this.adapter = adapter;
        contentText = (TextView) itemView.findViewById(R.id.feed_content);
        profilePhotoView = (ImageView) itemView.findViewById(R.id.profilePhoto);
        timeText = (TextView) itemView.findViewById(R.id.timeTextView);

        // numActions decides how many photo views the inflated layout is expected to have. For
        // example, 2 fills photo1View and photo2View only, and a value outside 0 to 4 leaves every
        // photo field null.
        switch (numActions) {
            case 0:
                break;
            case 1:
                photo1View = (ImageView) itemView.findViewById(R.id.photo1);
                break;
            case 2:
                photo1View = (ImageView) itemView.findViewById(R.id.photo1);
                photo2View = (ImageView) itemView.findViewById(R.id.photo2);
                break;
            case 3:
                photo1View = (ImageView) itemView.findViewById(R.id.photo1);
                photo2View = (ImageView) itemView.findViewById(R.id.photo2);
                photo3View = (ImageView) itemView.findViewById(R.id.photo3);
                break;
            case 4:
                photo1View = (ImageView) itemView.findViewById(R.id.photo1);
                photo2View = (ImageView) itemView.findViewById(R.id.photo2);
                photo3View = (ImageView) itemView.findViewById(R.id.photo3);
                photo4View = (ImageView) itemView.findViewById(R.id.photo4);
                // Only the four-photo case looks up the overlay text, so photoOverlayText is null
                // for any other count.
                photoOverlayText = (TextView) itemView.findViewById(R.id.photoOverlay);
                break;
        }
    }
}
