package com.selletix.ui.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.tasks.PhotoLoadTask;
import com.selletix.ui.activity.PhotoCaptionActivity;
import com.selletix.ui.adapters.ThumbnailStripAdapter;
import com.selletix.ui.custom_components.TouchImageView;
import com.selletix.utils.StringUtils;

/**
 * Displays the image and caption together for one photo and allows the user to edit the caption in the editTextView
 */
public class CaptionEditor extends Fragment {

    /**
     * Photo that is shown in the fragment
     */
    Photo photo;

    /**
     * editTextView containing the photo caption
     */
    EditText captionEditText;

    /**
     * editTextView containing the photo description
     */
    EditText descriptionEditText;

    /**
     * The imageView with photo
     */
    private TouchImageView imageView;

    /**
     * Load task for the photo
     */
    private PhotoLoadTask loadTask;

    /**
     * position of the photo in relation to the album
     */
    private int position;

    /**
     * Persists the photo and its position across rotation
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Position is stored as a boxed Integer; onCreateView reads it back with getInt, which
        // returns the same value.
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("photo", photo);
        bundle.putSerializable("position", position);
    }

    /**
     * Resets the image view on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // imageView stays null until onCreateView has run.
        if (imageView != null) {
            imageView.resetZoom();
        }
    }

    /**
     * Cancels the load task on stop
     */
    @Override
    public void onStop() {
        super.onStop();
        // loadTask stays null until onCreateView has started a load.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }


    /** Loads the photo and sets up the caption and description fields */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // if there is a state of the activity saved at runtime (on a rotate)
        if (savedInstanceState != null) {
            // get the photo from the saved state
            photo = (Photo) savedInstanceState.getSerializable("photo");
            // get the position of the photo from that state as well
            position = savedInstanceState.getInt("position");
        } else {
            // first load: use the arguments
            photo = (Photo) getArguments().getSerializable("photo");
            // The arguments must carry "photo"; a missing "position" reads as 0.
            position = getArguments().getInt("position");
        }

        // get the adapter from the PhotoCaptionActivity
        ThumbnailStripAdapter adapter = ((PhotoCaptionActivity) getActivity()).adapter;
        // inflate a single_photo_slide fragment
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_single_photo_slide, container, false);
        // get the TouchImageView from the view
        imageView = (TouchImageView) rootView.findViewById(R.id.single_photo_image);
        RelativeLayout loadingPanel = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        // load the photo into the imageView, sized to the screen
        DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        // The photo is loaded at full screen size in pixels, e.g. 1080 x 1920, because the image
        // view has not been measured yet at this point.
        loadTask = new PhotoLoadTask(this, photo, dm.widthPixels, dm.heightPixels, imageView,
                getActivity().getApplicationContext(),
                loadingPanel, position, adapter);
        // The load runs while the view is being returned; onStop cancels it if the fragment stops
        // first.
        loadTask.execute();
        captionEditText = (EditText) rootView.findViewById(R.id.captionEditText);
        // Filters apply in array order: the shared text filter first, then the length cap from
        // resources.
        captionEditText.setFilters(new InputFilter[]{
                StringUtils.textInputFilter(),
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_photo_caption))
        });
        descriptionEditText = (EditText) rootView.findViewById(R.id.descriptionEditText);
        descriptionEditText.setFilters(new InputFilter[]{
                StringUtils.textInputFilter(),
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_photo_description))
        });
        // Note the pairing: the caption field gets TextFocusListener, and the description field
        // gets CaptionFocusListener.
        captionEditText.setOnFocusChangeListener(new TextFocusListener(this));
        captionEditText.addTextChangedListener(new CaptionTextWatcher(this));
        descriptionEditText.setOnFocusChangeListener(new CaptionFocusListener(this));
        descriptionEditText.addTextChangedListener(new DescriptionTextWatcher(this));
        // The short-description card of the shared slide layout is hidden here; caption and
        // description are edited in the fields above.
        RelativeLayout shortDescription = (RelativeLayout)rootView.findViewById(R.id.cardViewShortDescription);
        shortDescription.setVisibility(View.GONE);
        // return the view to see it
        return rootView;
    }
}
