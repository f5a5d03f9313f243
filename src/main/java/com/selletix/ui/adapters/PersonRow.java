package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * What the person rows of LikesAdapter and PublicUserAdapter share: the round avatar and the tap
 * that opens the person's profile.
 */
final class PersonRow {

    /**
     * 32dp in pixels, the avatar size of the other user lists.
     */
    static int avatarSize(Context context) {
        return (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The photo cut to a circle, or the contact placeholder where there is none.
     */
    static void showAvatar(Context context, String photoUrl, int size, ImageView view) {
        if (StringUtils.isNullOrEmpty(photoUrl)) {
            view.setImageResource(R.drawable.placeholder_for_contact);
        } else {
            Glide.with(context)
                    .load(photoUrl)
                    .placeholder(R.drawable.placeholder_for_contact)
                    .override(size, size)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(view);
        }
    }

    /**
     * Opens the profile of the tapped person.
     */
    static class OpenProfileListener implements View.OnClickListener {
        final Activity activity;
        final String email;

        OpenProfileListener(Activity activity, String email) {
            this.activity = activity;
            this.email = email;
        }

        @Override
        public void onClick(View v) {
            FileUtils.openUserProfile(activity, email);
        }
    }
}
