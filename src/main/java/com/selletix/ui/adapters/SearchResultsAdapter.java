/*
 * Fills search suggestion rows from a cursor whose "type" column chooses between a user result, a
 * loading row and a no-results row. The user's name and thumbnail come from a separate users list
 * read at the cursor's current position, so the cursor rows and the list have to line up one to
 * one. Only user rows get a thumbnail load and a click listener that opens the profile. The other
 * row types just switch which panel is visible.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Invitee;
import com.selletix.utils.HindSitesLogger;

import java.util.List;

public class SearchResultsAdapter extends CursorAdapter {

    Activity activity;
    /**
     * Read by position in bindView and by SearchResultClickListener, so its order has to match the
     * cursor rows.
     */
    List<Invitee> users;
    private int thumbnailSize;
    HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    public SearchResultsAdapter(Context context, Cursor c, boolean autoRequery, Activity activity, List<Invitee> users) {
        super(context, c, autoRequery);
        this.activity = activity;
        this.users = users;
        final float densityMultiplier = context.getResources().getDisplayMetrics().density;
        // 32 dp in pixels, e.g. density 2.0 gives 64 px, used as the size of the round thumbnails.
        thumbnailSize = (int)(32 * densityMultiplier);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.search_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView mText = (TextView)  view.findViewById(R.id.userName);
        final RelativeLayout progress =  (RelativeLayout)  view.findViewById(R.id.loadingPanel);
        final RelativeLayout noResults =   (RelativeLayout)  view.findViewById(R.id.noResults);
        ImageView userImage = (ImageView)view.findViewById(R.id.userImage);

        // This cursor position is also the index into users for user rows.
        final int position = cursor.getPosition();
        int colIndex = cursor.getColumnIndex("type");
        // row type: 0 = user result, 1 = loading, 2 = no results
        switch (cursor.getInt(colIndex)) {
            case 0:
                // Throws if the users list is shorter than the cursor position.
                mText.setText(users.get(position).getName());
                userImage.setVisibility(View.VISIBLE);
                // The contact placeholder shows until the thumbnail loads, and the image is
                // cropped to a circle at the computed size.
                Glide.with(context)
                        .load(users.get(position).getThumbnailUrl())
                        .placeholder(R.drawable.placeholder_for_contact)
                        .override(thumbnailSize,thumbnailSize)
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                        .into(userImage);
                progress.setVisibility(View.GONE);
                noResults.setVisibility(View.GONE);


                // A new listener is set on each bind so the view opens the user it now shows.
                view.setOnClickListener(new SearchResultClickListener(this, position));
                return;
            case 1:
                // The name text is left unchanged here, so a reused view may still show an earlier
                // name beside the spinner.
                userImage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                return;

            case 2:
                // Only the no-results panel stays visible; any earlier click listener on the view
                // is kept.
                userImage.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                noResults.setVisibility(View.VISIBLE);
                return;
            default: return;
        }
    }
}
