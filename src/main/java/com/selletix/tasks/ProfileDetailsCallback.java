/*
 * Fills the followers and following counts for ProfileDetailsTask, using the same two-line styled
 * text as the album screen. Each count opens its list screen through the details listeners.
 * Failure only logs the error response, and the views keep whatever they were showing.
 */
package com.selletix.tasks;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.restful.model.UserStats;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileDetailsCallback implements Callback {

    final ProfileDetailsTask owner;

    ProfileDetailsCallback(ProfileDetailsTask owner) {
        this.owner = owner;
    }


    @Override
    public void success(Object o, Response response) {
        showCounts((UserStats) o, response);
    }

    public void showCounts(UserStats userStats, Response response) {
        owner.logger.log(" success");
        final TextView followers = (TextView) owner.view.findViewById(R.id.followers);
        final TextView following = (TextView) owner.view.findViewById(R.id.following);

        final SpannableString spannableStringFollowers;

        // Only exactly 1 takes the singular text_follower; 0 and counts above 1 use
        // text_followers.
        if (userStats.getNumberOfFollowers() == 1) {
            spannableStringFollowers = new SpannableString(userStats.getNumberOfFollowers() +
                    "\n" + owner.context.getResources().getString(R.string.text_follower));
        } else {
            spannableStringFollowers = new SpannableString(userStats.getNumberOfFollowers() +
                    "\n" + owner.context.getResources().getString(R.string.text_followers));
        }

        // Styling covers only the digits. For 25 followers the length is 2, so "25" is drawn at
        // 1.2 times size in primary_text, and the label after the newline keeps the view's own
        // style.
        int lengthFollowers = String.valueOf(userStats.getNumberOfFollowers()).length();
        spannableStringFollowers.setSpan(new StyleSpan(Typeface.NORMAL), 0, lengthFollowers, 0);
        spannableStringFollowers.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.primary_text)), 0, lengthFollowers, 0);
        spannableStringFollowers.setSpan(new RelativeSizeSpan(1.2f), 0, lengthFollowers, 0);
        followers.setText(spannableStringFollowers);
        followers.setOnClickListener(new OpenFollowersFromDetailsListener(this));

        // Following has a single label for every count.
        final SpannableString spannableStringFollowing = new SpannableString(userStats.getNumberOfFollowing() +
                "\n" + owner.context.getResources().getString(R.string.text_following));
        int lengthFollowing = String.valueOf(userStats.getNumberOfFollowing()).length();
        spannableStringFollowing.setSpan(new StyleSpan(Typeface.NORMAL), 0, lengthFollowing, 0);
        spannableStringFollowing.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.primary_text)), 0, lengthFollowing, 0);
        spannableStringFollowing.setSpan(new RelativeSizeSpan(1.2f), 0, lengthFollowing, 0);
        following.setText(spannableStringFollowing);
        // A click opens ShowFollowingActivity with the email of ProfileDetailsTask.
        following.setOnClickListener(new OpenFollowingFromDetailsListener(this));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Only logged: no view changes and no toast, unlike FollowersCallback2.
        owner.logger.log(" failure " + retrofitError.getResponse());
    }
}
