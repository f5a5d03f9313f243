/*
 * Receives the user record for ProfileAlbumsTask, fills the header (name, toolbar, profile and
 * cover images) and stores the album views and user name on the task. Only after that does it
 * request the public profile details and the album list, because their callbacks read albumList,
 * messagePanel, albumsTitle and userName from the task. Failure shows the task's error toast.
 */
package com.selletix.tasks;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;
import com.selletix.restful.model.User;
import com.selletix.utils.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileSuccessCallback implements Callback {

    final ProfileAlbumsTask owner;

    ProfileSuccessCallback(ProfileAlbumsTask owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object o, Response response) {
        showProfile((User) o, response);
    }

    public void showProfile(User user, Response response) {
        final RelativeLayout followLayout = (RelativeLayout) owner.view.findViewById(R.id.followLayout);
        owner.albumsTitle = (TextView) owner.view.findViewById(R.id.albumsTitle);
        ImageView profileImg = (ImageView) owner.view.findViewById(R.id.login_profile_image);
        ImageView userCoverPhotoImageView = (ImageView) owner.view.findViewById(R.id.user_cover_photo);
        TextView userNameTextView = (TextView) owner.view.findViewById(R.id.user_name);
        Toolbar toolbar = (Toolbar) owner.view.findViewById(R.id.tool_bar);
        // albumList and messagePanel are stored on the task here; AlbumsCallback and
        // AlbumPhotoCountCallback use them later.
        owner.albumList = (RecyclerView) owner.view.findViewById(R.id.albumList);
        owner.messagePanel = (RelativeLayout) owner.view.findViewById(R.id.message);
        // userName is also read by the unfollow dialog message and passed to the follow and
        // unfollow tasks.
        owner.userName = user.getName();
        userNameTextView.setText(owner.userName);
        toolbar.setTitle(owner.userName);
        owner.activity.setSupportActionBar(toolbar);

        // The up arrow is enabled only when the toolbar has become the action bar.
        if (owner.activity.getSupportActionBar() != null) {
            owner.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A null or empty thumbnail URL falls back to the bundled placeholder; both paths crop the
        // image to a circle.
        if (StringUtils.isNullOrEmpty(user.getThumbnailUrl())) {
            Glide.with(owner.context)
                    .load(R.drawable.placeholder_for_contact)
                    .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(owner.context))
                    .into(profileImg);
        } else {
            Glide.with(owner.context)
                    .load(user.getThumbnailUrl())
                    .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(owner.context))
                    .into(profileImg);
        }
        // Cover images are not cropped; an empty URL uses the bundled usercover drawable.
        if (StringUtils.isNullOrEmpty(user.getCoverPhotoUrl())) {
            Glide.with(owner.context)
                    .load(R.drawable.usercover)
                    .into(userCoverPhotoImageView);
        } else {
            Glide.with(owner.context)
                    .load(user.getCoverPhotoUrl())
                    .into(userCoverPhotoImageView);
        }

        // The params object is changed in place and set back, so the title is laid out below
        // followLayout, which becomes visible at the same time.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.albumsTitle.getLayoutParams();
        followLayout.setVisibility(View.VISIBLE);
        params.addRule(RelativeLayout.BELOW, R.id.followLayout);
        owner.albumsTitle.setLayoutParams(params);
        owner.albumsTitle.setText("Public Albums");
        // Asks the activity to rebuild its options menu now that the profile has loaded.
        owner.activity.invalidateOptionsMenu();
        // Both requests are sent without waiting for each other, so their callbacks may run in
        // either order.
        owner.restClient.getPublicProfileDetails(owner.email, owner.profileCallback);
        owner.restClient.getPublicAlbumsOfUser(owner.email, owner.albumsCallback);
    }

    @Override
    public void failure(RetrofitError error) {
        owner.showError();
    }
}
