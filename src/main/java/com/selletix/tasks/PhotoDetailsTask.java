/*
 * Fetches one photo's details from the REST API once the inherited session check reports success.
 * It then fills the photo screen: comment and like counts, a relative date, the like icon, the
 * caption and a trimmed description. checkSession stores the fetched photo in a field, and
 * handleResult later reads that field together with the returned status. The fetched caption and
 * description are also written into the fragment's Photo, and showActions receives the fetched
 * photo.
 */
package com.selletix.tasks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Photo;
import com.selletix.ui.album.SinglePhotoFragment;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import retrofit.RetrofitError;

public class PhotoDetailsTask extends SessionCheckTask {

    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private final TextView commentsView;
    private final TextView likesView;
    private final String photoId;
    private Photo photo;
    private TextView dateView;
    private ImageView favoriteIcon;
    private TextView captionView;
    private TextView descriptionView;
    private final SinglePhotoFragment fragment;
    private Photo fragmentPhoto;

    public PhotoDetailsTask(final SinglePhotoFragment fragment,
                            final String photoId, final TextView commentsView,
                            final TextView likesView, TextView dateView,
                            ImageView favoriteIcon, TextView captionView, TextView descriptionView, Photo fragmentPhoto) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.photoId = photoId;
        this.commentsView = commentsView;
        this.likesView = likesView;
        this.dateView = dateView;
        this.favoriteIcon = favoriteIcon;
        this.captionView = captionView;
        this.descriptionView = descriptionView;
        this.fragmentPhoto = fragmentPhoto;
    }

    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession();

        // Only a status that YearValidator accepts leads to a request. Any other status is logged
        // and returned unchanged, so handleResult takes its error branch too.
        if (YearValidator.isSuccess(status)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            try {
                // A RetrofitError leaves photo null, so handleResult skips the update.
                this.photo = restfulClient.getPhoto(this.photoId);
            } catch (RetrofitError e) {
                e.printStackTrace();
            }
        } else {
            logger.error("Strange error :" + 31242);
        }
        return status;
    }


    protected void handleResult(String status) {
        //Populate the view with detained information
        if (YearValidator.isSuccess(status) && this.photo != null) {
            // A detached fragment gets no update, since the icons need the activity's resources.
            if (this.fragment.getActivity() != null) {
                commentsView.setText(String.valueOf(photo.getNumberOfComments()));
                likesView.setText(String.valueOf(photo.getNumberOfLikes()));
                String dateString;
                final long time = StringUtils.toEpochMillis(photo.getClickedTimeLocal());
                // Today shows a time such as 03:05PM, earlier this year shows day and month, and
                // anything older shows day, month and year.
                if (StringUtils.isToday(time)) {
                    dateString = StringUtils.formatDate(time, "hh:mma");
                } else if (StringUtils.isThisYear(time)) {
                    dateString = StringUtils.formatDate(time, "dd MMM");
                } else {
                    dateString = StringUtils.formatDate(time, "dd MMM yyyy");
                }
                dateView.setText(dateString);
                // A hollow white heart when the user has not liked the photo, a red heart when
                // they have.
                if (!this.photo.isLikedByYou()) {
                    favoriteIcon.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
                } else {
                    favoriteIcon.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.ic_favorite_red_24dp));
                }

                captionView.setText(this.photo.getCaption());
                // fragmentPhoto is the fragment's own Photo. Caption and description are copied
                // into it as well as displayed.
                this.fragmentPhoto.setCaption(this.photo.getCaption());
                setTrimmedText(descriptionView, this.photo.getDescription());
                this.fragmentPhoto.setDescription(this.photo.getDescription());
                // showActions is given the fetched photo, not fragmentPhoto.
                this.fragment.showActions(this.photo);
            }
        } else {
            logger.error("Strange error :" +
                    31242);
        }
    }


    /**
     * Sets the full description, then lets TextTrimLayoutListener cut it to four lines once layout
     * has measured it. AlbumDescriptionToggle receives the same observer, listener and full text
     * for clicks. The visibility call targets descriptionView, so this is meant for that view.
     */
    private void setTrimmedText(final TextView textElement, final String description) {
        textElement.setText(description);
        ViewTreeObserver viewTreeObserver = textElement.getViewTreeObserver();

        TextTrimLayoutListener textTrimLayoutListener =
                new TextTrimLayoutListener(this, viewTreeObserver, textElement, description);
        viewTreeObserver.addOnGlobalLayoutListener(textTrimLayoutListener);

        this.descriptionView.setVisibility(View.VISIBLE);
        textElement.
                setOnClickListener(new AlbumDescriptionToggle(this,
                        viewTreeObserver,
                        textTrimLayoutListener,
                        textElement,
                        description));
    }
}
