/*
 * CoordinatorLayout behavior for a profile ImageView anchored to an AppBarLayout; as the app bar
 * moves, it fades the image and moves the profile details and the follow button. While the image
 * shows, both views are indented by a fixed 126 dp to clear it. Once the bar has moved 200 px up,
 * the image is hidden and both views are centred horizontally.
 */
package com.selletix.ui.custom_components;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selletix.hindsites.R;

/**
 * Fades the ImageView anchored to the AppBarLayout as the bar scrolls, and centres the profile
 * info and follow button once the image is hidden.
 */
public class ImageViewFabBehavior extends android.support.design.widget.CoordinatorLayout.Behavior {
    private DisplayMetrics displayMetrics;
    private int fabOffsetPx;


    /**
     * Converts the offset from dp to px once; for example, at density 2.0 the offset is 252 px.
     */
    public ImageViewFabBehavior(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        fabOffsetPx = (int) (126 * displayMetrics.density);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Casts the child to ImageView, so this behavior only fits ImageView children.
        return applyDependency(parent, (ImageView) child, dependency);
    }

    public boolean applyDependency(CoordinatorLayout parent, ImageView child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            layoutForAppBar(parent, (AppBarLayout) dependency, child);
        }

        // Always reports no change to the child's own size or position, even though the margins of
        // other views may have changed.
        return false;
    }

    private boolean layoutForAppBar(CoordinatorLayout parent, AppBarLayout dependency, ImageView child) {
        android.support.design.widget.CoordinatorLayout.LayoutParams lp = (android.support.design.widget.CoordinatorLayout.LayoutParams) child.getLayoutParams();

        if (lp.getAnchorId() != dependency.getId()) {
            // The anchor view is not the AppBarLayout, so don't layout
            return false;
        }

        // Both views are looked up by id on every change; the layout must contain them inside
        // RelativeLayouts for these casts to work.
        RelativeLayout profileDetails = (RelativeLayout) parent.findViewById(R.id.profileInfo);
        RelativeLayout.LayoutParams lRl = (RelativeLayout.LayoutParams) profileDetails.getLayoutParams();

        Button followButton = (Button) parent.findViewById(R.id.followButton);
        RelativeLayout.LayoutParams followButtonlLayoutParams = (RelativeLayout.LayoutParams) followButton.getLayoutParams();

        // Resets to the visible layout first; the else branch below overrides this once the bar is
        // far enough up.
        child.setVisibility(View.VISIBLE);
        lRl.setMargins(fabOffsetPx, 0, 0, 0);
        profileDetails.requestLayout();

        followButtonlLayoutParams.setMargins(fabOffsetPx, 0, 0, 0);
        followButton.requestLayout();

        // The bar's y position is 0 when expanded and goes negative as it moves up, so translateY
        // is the distance left before 200 px of upward travel.
        float translateY = dependency.getY() + 200;
        if(translateY > 0) {

            // Alpha falls linearly with the bar's position; for example, y = -50 gives 150 / 200 =
            // 0.75.
            float ratio = translateY / 200;
            child.setAlpha(ratio);
            if (ratio == 200) {
                child.setAlpha(1f);
            }
        }
        else {
            child.setVisibility(View.GONE);
            // Centres the view by setting its left margin to half the free width; for example, a
            // 1080 px screen and a 400 px block give a 340 px margin.
            lRl.setMargins((displayMetrics.widthPixels - profileDetails.getWidth()) / 2, 0, 0, 0);
            profileDetails.requestLayout();

            followButtonlLayoutParams.setMargins((displayMetrics.widthPixels - followButton.getWidth()) / 2, 0, 0, 0);
            followButton.requestLayout();
            child.setAlpha(0f);
        }

        // applyDependency ignores this return value.
        return true;
    }
}
