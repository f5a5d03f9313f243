/*
 * Receives the album details that FeedAlbumInfoTask requested and builds the album screen from
 * them. When the status is accepted, it sets up the toolbar and sizes the cover to the dimensions
 * the task computed. It then fills in the name and description, lists the active contributors with
 * their count, wires the share button and loads the cover image. It reads views and sizes through
 * its owner task's package-private fields, and a failure is only logged.
 */
package com.selletix.tasks;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Album;
import com.selletix.restful.model.User;
import com.selletix.ui.adapters.LikesAdapter;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.PhotoLoader;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumDetailsCallback implements Callback {
    final FeedAlbumInfoTask owner;

    AlbumDetailsCallback(FeedAlbumInfoTask task) {
        this.owner = task;
    }

    @Override
    public void success(Object body, Response response) {
        // The body is cast to Album, so any other body type throws ClassCastException here.
        this.renderAlbumDetails((Album) body, response);
    }

    public void renderAlbumDetails(Album album, Response response) {
        this.owner.taskLogger.info(" success ");
        // The numeric HTTP status is turned into a string so it can go through the same
        // YearValidator.isSuccess check as the session result.
        String status = String.valueOf(response.getStatus());
        // The screen is built only when YearValidator.isSuccess accepts the status. Otherwise it is
        // only logged.
        if (YearValidator.isSuccess(status)) {
            this.owner.taskLogger.info(" response is ok ");
            Toolbar myChildToolbar = (Toolbar) this.owner.rootView.findViewById(R.id.tool_bar);
            CollapsingToolbarLayout myCollToolbarLayout =
                    (CollapsingToolbarLayout) this.owner.rootView.findViewById(R.id.collapsing_toolbar);
            // The expanded title is drawn transparent, so the title set below shows only in the
            // collapsed toolbar.
            myCollToolbarLayout.setExpandedTitleColor(this.owner.context.getResources().getColor(android.R.color.transparent));

            // The toolbar must become the action bar before getSupportActionBar is used here and
            // further down.
            this.owner.activity.setSupportActionBar(myChildToolbar);
            if (this.owner.activity.getSupportActionBar() != null) {
                this.owner.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            TextView albumName = (TextView) this.owner.rootView.findViewById(R.id.albumName);
            ImageView cover = (ImageView) this.owner.rootView.findViewById(R.id.coverPhoto);
            TextView likeCount = (TextView) this.owner.rootView.findViewById(R.id.contributorCountText);
            TextView albumDesc = (TextView) this.owner.rootView.findViewById(R.id.albumDescription);
            RecyclerView likesList = (RecyclerView) this.owner.rootView.findViewById(R.id.contributorList);

            // The cover is full screen width by half screen height, both from the task's
            // constructor; for example, a 1080x1920 display gives 1080x960. requestLayout applies
            // the new size.
            cover.getLayoutParams().width = this.owner.screenWidth;
            cover.getLayoutParams().height = this.owner.coverHeight;
            cover.requestLayout();

            String title = album.getName();
            String descr = album.getDescription();

            this.owner.activity.getSupportActionBar().setTitle(title);
            albumName.setText(title);
            this.owner.setDescription(albumDesc, descr);
            likesList.setHasFixedSize(true);

            LinearLayoutManager layout = new LinearLayoutManager(this.owner.context);
            likesList.setLayoutManager(layout);

            List<User> contributors = album.getContributors();
            String adminEmail = album.getAdmin().getEmail();
            int contributorsCount = 0;
            List<ContactItem> contactItems = new ArrayList<>();

            for (User contributor : contributors) {
                // Admin status is decided by matching the contributor's email with the admin's
                // email.
                boolean isAdmin = contributor.getEmail().equals(adminEmail);

                // Inactive contributors are neither listed nor counted.
                if (contributor.isActive()) {
                    ContactItem ci = new ContactItem(
                            contributor.getName(),
                            contributor.getEmail(),
                            1,
                            0,
                            contributor.getThumbnailUrl(),
                            isAdmin);
                    contactItems.add(ci);
                    contributorsCount++;
                }
            }

            // The label counts active contributors against a fixed 20. For example, 5 active out
            // of 7 gives "5 of 20", and an empty contributor list leaves "0 of 20".
            likeCount.setText("0" + " of 20");
            if (contributors.size() != 0) {
                likeCount.setText(contributorsCount + " of 20");
            }

            // A filler item of view type 4 goes last, after all contributors.
            ContactItem cpad = new ContactItem("zzzzzz", "", 0, 4);
            contactItems.add(cpad);

            LikesAdapter contactAdapter = new LikesAdapter(contactItems, this.owner.context, this.owner.albumId, this.owner.activity);
            likesList.setAdapter(contactAdapter);

            FloatingActionButton fab = (FloatingActionButton) this.owner.rootView.findViewById(R.id.shareAlbum);
            // The button reaches the task's shareAlbum through ShareClickListener.
            fab.setOnClickListener(new ShareClickListener(this));

            com.bumptech.glide.request.target.GlideDrawableImageViewTarget pushTarget = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(cover);
            // A null or empty cover URL falls back to the bundled cover drawable, loaded at the
            // same size.
            if (!StringUtils.isNullOrEmpty(album.getCoverPhoto())) {
                PhotoLoader.loadPhoto(owner.context, album.getCoverPhoto(), pushTarget, owner.screenWidth, owner.coverHeight);
            } else {
                Glide.with(owner.context).load(R.drawable.cover).override(owner.screenWidth, owner.coverHeight).into(pushTarget);
            }
        } else {
            this.owner.taskLogger.info(" response is not ok ");
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Failures are only logged, and the screen is left as it was.
        this.owner.taskLogger.error(" " + error.getMessage());
    }
}
