/*
 * Fills the profile header once the user stats arrive. The followers, following and album counts
 * each become two-line text whose number is styled apart from the label below it. The followers
 * and following views get listeners that open their list screens. The follow button gets its text,
 * colors and a follow or unfollow listener based on isFollowedByYou, and is then shown. Failure
 * calls the owner's showError, which hides the loading panel and shows a toast.
 */
package com.selletix.tasks;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.restful.model.UserStats;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowersCallback2 implements Callback {

    final ProfileAlbumsTask owner;

    FollowersCallback2(ProfileAlbumsTask owner) {
        this.owner = owner;
    }


    @Override
    public void success(Object o, Response response) {
        showCounts((UserStats) o, response);
    }

    public void showCounts(UserStats userStats, Response response) {
        final TextView followers = (TextView) owner.view.findViewById(R.id.followers);
        final TextView following = (TextView) owner.view.findViewById(R.id.following);
        final TextView albumCount = (TextView) owner.view.findViewById(R.id.albums);
        final Button followButton = (Button) owner.view.findViewById(R.id.followButton);

        final SpannableString spannableStringFollowers;

        // Only exactly 1 takes the singular label; 0 and 2 or more take the plural.
        if (userStats.getNumberOfFollowers() == 1) {
            spannableStringFollowers = new SpannableString(userStats.getNumberOfFollowers() +
                    "\n" + owner.context.getResources().getString(R.string.text_follower));
        } else {
            spannableStringFollowers = new SpannableString(userStats.getNumberOfFollowers() +
                    "\n" + owner.context.getResources().getString(R.string.text_followers));
        }

        // The spans cover just the digits. For 1234 followers the length is 4, so "1234" is drawn
        // at 1.2 times size in primary_text, while the newline and label keep the TextView's own
        // style.
        int lengthFollowers = String.valueOf(userStats.getNumberOfFollowers()).length();
        spannableStringFollowers.setSpan(new StyleSpan(Typeface.NORMAL), 0, lengthFollowers, 0);
        spannableStringFollowers.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.primary_text)), 0, lengthFollowers, 0);
        spannableStringFollowers.setSpan(new RelativeSizeSpan(1.2f), 0, lengthFollowers, 0);
        followers.setText(spannableStringFollowers);
        followers.setOnClickListener(new OpenFollowersListener(this));

        // Following uses one label for every count, with no singular form.
        final SpannableString spannableStringFollowing = new SpannableString(userStats.getNumberOfFollowing() +
                "\n" + owner.context.getResources().getString(R.string.text_following));
        int lengthFollowing = String.valueOf(userStats.getNumberOfFollowing()).length();
        spannableStringFollowing.setSpan(new StyleSpan(Typeface.NORMAL), 0, lengthFollowing, 0);
        spannableStringFollowing.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.primary_text)), 0, lengthFollowing, 0);
        spannableStringFollowing.setSpan(new RelativeSizeSpan(1.2f), 0, lengthFollowing, 0);
        following.setText(spannableStringFollowing);
        following.setOnClickListener(new OpenFollowingListener(this));

        // Albums follow the same singular rule as followers: only 1 takes text_album.
        final int numberOfAlbums = userStats.getNumberOfPublicAlbums();
        final SpannableString spannableStringAlbums;
        if (numberOfAlbums == 1) {
            spannableStringAlbums = new SpannableString(numberOfAlbums + "\n" + owner.context.getResources().getString(R.string.text_album));
        } else {
            spannableStringAlbums = new SpannableString(numberOfAlbums + "\n" + owner.context.getResources().getString(R.string.text_albums));
        }
        int lengthAlbums = String.valueOf(numberOfAlbums).length();
        spannableStringAlbums.setSpan(new StyleSpan(Typeface.NORMAL), 0, lengthAlbums, 0);
        spannableStringAlbums.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.primary_text)), 0, lengthAlbums, 0);
        spannableStringAlbums.setSpan(new RelativeSizeSpan(1.2f), 0, lengthAlbums, 0);
        albumCount.setText(spannableStringAlbums);

        // The look and the listener are chosen together here: FOLLOWING gets the unfollow dialog
        // listener and FOLLOW gets the follow listener.
        if (userStats.isFollowedByYou()) {
            followButton.setText("FOLLOWING");
            followButton.setTextColor(Color.WHITE);
            followButton.setBackground(owner.context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
            followButton.setOnClickListener(new UnfollowClickListener2(this, followButton));
        } else {
            followButton.setText("FOLLOW");
            followButton.setTextColor(owner.context.getResources().getColor(R.color.accent));
            followButton.setBackground(owner.context.getResources().getDrawable(R.drawable.button_border));
            followButton.setOnClickListener(new FollowClickListener(this, followButton));
        }
        // Made visible only after its text, colors and listener are set, so it is not shown before
        // its state is ready.
        followButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // This is the same error path the album requests use, so any failed request hides the
        // spinner and shows the generic toast.
        owner.showError();
    }
}
