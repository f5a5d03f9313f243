/*
 * Renders one page of a four-page tutorial pager, selected by the "position" argument. Each
 * position sets its own background color, illustration, title and help text. The illustration is a
 * square whose side equals the screen width, both in the layout and in the Glide request. A
 * position outside 0 to 3 leaves the layout's defaults and loads no image.
 */
package com.selletix.ui.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;

/**
 * Fragment for the tutorial view
 */
public class TutorialFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.fragment_layout);
        ImageView tutorialImage = (ImageView) rootView.findViewById(R.id.tutorialImage);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Setting the height to the width makes the image square, and requestLayout applies the
        // changed params. On a 1080 px wide screen, the image is 1080 by 1080.
        tutorialImage.getLayoutParams().height = width;
        tutorialImage.requestLayout();
        TextView helpTitle = (TextView) rootView.findViewById(R.id.helpTitle);
        TextView helpText = (TextView) rootView.findViewById(R.id.helpText);
        // Position in the viewpager
        switch (getArguments().getInt("position")) {
            // Loading through the application context ties the Glide request to the app rather
            // than to this fragment.
            case 0:
                rl.setBackgroundColor(getResources().getColor(R.color.material_accent1));
                // override matches the square view, and centerCrop fills it by cropping whatever
                // overflows.
                Glide.with(getActivity().getApplicationContext())
                        .load(R.drawable.tutorial_screen1).override(width, width)
                        .centerCrop().into(tutorialImage);
                helpTitle.setText("Collaborate with friends");
                helpText.setText("Add photos to a common album. Photos auto-sync to phones of " +
                        "all friends.");
                break;

            // Same pattern as page 0, with the second color, illustration and text.
            case 1:
                rl.setBackgroundColor(getResources().getColor(R.color.material_accent5));
                Glide.with(getActivity().getApplicationContext())
                        .load(R.drawable.tutorial_screen2)
                        .override(width, width).centerCrop().into(tutorialImage);
                helpTitle.setText("Auto-caption Photos");
                helpText.setText("Too lazy to caption photos? Each photo is auto captioned with" +
                        " the location where it was taken. Change captions with a tap.");
                break;

            // The third page uses the same square loading as the others.
            case 2:
                rl.setBackgroundColor(getResources().getColor(R.color.material_accent8));
                Glide.with(getActivity().getApplicationContext())
                        .load(R.drawable.tutorial_screen3)
                        .override(width, width).centerCrop().into(tutorialImage);
                helpTitle.setText("Beautiful Album Views");
                helpText.setText("View the common album in a gallery view, story view and map " +
                        "view on mobile and on the desktop.");
                break;

            // The last page; later positions fall through the switch without a case.
            case 3:
                rl.setBackgroundColor(getResources().getColor(R.color.material_accent10));
                Glide.with(getActivity().getApplicationContext())
                        .load(R.drawable.tutorial_screen4).override(width, width)
                        .centerCrop().into(tutorialImage);
                helpTitle.setText("Tap and Share");
                helpText.setText("Share your albums with others on Facebook, WhatsApp, " +
                        "Twitter, Google+, Pinterest, Instagram etc. You could also auto share " +
                        "your photos to Facebook.");
                break;
        }
        return rootView;
    }
}
