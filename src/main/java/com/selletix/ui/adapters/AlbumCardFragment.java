/*
 * Shows one album as a dialog card with its name, description, photo and viewer counts, cover
 * image and a horizontal strip of active users. The album id comes in through the arguments and is
 * read in onCreate, views are looked up in onCreateView, and onResume reloads everything from
 * AlbumDataSource each time the card comes back to the front. The click listeners in this package
 * read albumId, albumName and albumDescription straight from the fragment's fields. The edit
 * listener starts its activity with request code 1, which onActivityResult handles. onDestroy
 * clears any pending cover load.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.SyncCounters;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PhotoLoader;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class AlbumCardFragment extends DialogFragment {

    TextView albumNameView;
    TextView albumDescriptionView;
    TextView numPhotosView;
    TextView numViewersView;
    ImageView coverPhotoView;
    RecyclerView contributorListView;
    ImageView settingsIconView;
    ImageView editAlbumIconView;
    String albumName;
    String albumDescription;
    /**
     * Set in onCreate from the "albumID" argument and used as the key for every data-source query
     * and for each listener's intent.
     */
    long albumId;
    private GlideDrawableImageViewTarget coverTarget;
    /**
     * Local photo id of the cover, or -1 when the album has no cover; onResume sets it and the
     * edit result can replace it.
     */
    long coverPhotoId;

    final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());

    /**
     * Both values go into the argument bundle so they survive the fragment being recreated;
     * onCreate reads back only "albumID".
     */
    static AlbumCardFragment newInstance(int num,long id) {
        AlbumCardFragment f = new AlbumCardFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putLong("albumID",id);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is non-null only when the fragment was built through newInstance.
        albumId = getArguments().getLong("albumID");

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.StyleDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false keeps the dialog from adding the view to the container itself.
        View v = inflater.inflate(R.layout.fragment_album_card, container,false);


        albumNameView = (TextView) v.findViewById(R.id.albumName);
        albumDescriptionView = (TextView) v.findViewById(R.id.albumDescription);
        numPhotosView = (TextView) v.findViewById(R.id.numPhotos);
        numViewersView = (TextView) v.findViewById(R.id.numViewers);
        coverPhotoView = (ImageView) v.findViewById(R.id.coverPhoto);
        contributorListView = (RecyclerView) v.findViewById(R.id.contributorList);
        settingsIconView = (ImageView) v.findViewById(R.id.settingsIcon);
        editAlbumIconView = (ImageView) v.findViewById(R.id.editAlbumInfo);

        // Make desc scrolling possible
        albumDescriptionView.setMovementMethod(new ScrollingMovementMethod());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // get album from id
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getActivity().getApplication());

        // The data source is opened for the whole refresh and closed in finally, so it is released
        // even when a query throws SQLException.
        try {
            dataSource.open();
            Album album = dataSource.getAlbum(albumId);

            String cover = album.getCover();
            // -1 means no cover; it stays -1 when the album's cover is null, and the local-path
            // lookup below is then skipped.
            coverPhotoId = -1;

            if (cover != null) {
                coverPhotoId = dataSource.getPhotoIdByServerId(cover);
            }

            albumDescription = album.getDescription();
            albumName = album.getAlbumName();
            String coverPhotoPath = null;
            // Counts only posted photos, so the number can be lower than the album's total.
            long numPhotos = dataSource.getPostedPhotoCount(albumId);
            long numViewers = album.getNumberOfViewers();
            List<SyncCounters> users = dataSource.getActiveAlbumUsers(albumId);

            albumNameView.setText(albumName);
            albumDescriptionView.setText(albumDescription);
            // Check for pluralization
            if (numPhotos != 1) {
                numPhotosView.setText(Long.toString(numPhotos) + " photos, ");
            } else {
                numPhotosView.setText(Long.toString(numPhotos) + " photo, ");
            }
            if (numViewers != 1) {
                numViewersView.setText(Long.toString(numViewers) + " viewers");
            } else {
                numViewersView.setText(Long.toString(numViewers) + " viewer");
            }
                                // coverPhotoPath stays null without a cover id, which sends the
                                // load to the network or default branch below.
                                if (coverPhotoId != -1) {
                coverPhotoPath = dataSource.getPhotoLocalPath(coverPhotoId);
            }
            // The cover is sized to the grid cell in AlbumAdapter, and Glide's override below uses
            // the same size, so the decoded bitmap fits the view.
            coverPhotoView.getLayoutParams().width = AlbumAdapter.itemWidth;
            coverPhotoView.getLayoutParams().height = AlbumAdapter.itemHeight;
            coverPhotoView.requestLayout();

            // Kept in a field so onDestroy can cancel the request that this target holds.
            coverTarget = new GlideDrawableImageViewTarget(coverPhotoView);
            logger.log(" height " + AlbumAdapter.itemHeight);

            // Cover source, in order: an existing local file, then a network load by server id
            // when online and the id is non-empty, then the bundled default drawable. For example,
            // a path whose file was deleted, while offline, ends at the default.
            if (!StringUtils.isNullOrEmpty(coverPhotoPath)) {
                    File f = new File(coverPhotoPath);

                    if (f.exists()) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(f)
                                .override(AlbumAdapter.itemWidth, AlbumAdapter.itemHeight)
                                .centerCrop()
                                .into(coverTarget);
                        logger.log("Loading from file serverPhotoID 2122: " + cover);
                    } else if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())
                            && !StringUtils.isNullOrEmpty(cover)) {
                        PhotoLoader.loadPhoto(getActivity().getApplicationContext(),
                                cover, coverTarget, AlbumAdapter.itemWidth, AlbumAdapter.itemHeight);
                        logger.log("Loading file from glide serverPhotoID 3232: " + cover);
                    } else {
                        // Reached when the local path is recorded but the file is missing and no
                        // network load is possible.
                        Glide.with(getActivity().getApplicationContext())
                                .load(R.drawable.cover)
                                .override(AlbumAdapter.itemWidth, AlbumAdapter.itemHeight)
                                .into(coverTarget);

                        logger.log("Loading default 4322:" + cover);
                    }
            } else if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())
                    && !StringUtils.isNullOrEmpty(cover)
                    ) {
                PhotoLoader.loadPhoto(getActivity().getApplicationContext(),
                        cover, coverTarget, AlbumAdapter.itemWidth, AlbumAdapter.itemHeight);
                logger.log("Loading file from glide serverPhotoID " + cover);
            } else {
                Glide.with(getActivity().getApplicationContext())
                        .load(R.drawable.cover)
                        .override(AlbumAdapter.itemWidth, AlbumAdapter.itemHeight)
                        .into(coverTarget);

                logger.log("Loading default 4322112:" + cover);
            }

            // Tapping the cover opens the album info screen for albumId.
            coverPhotoView.setOnClickListener(new AlbumInfoClickListener2(this));

            // The album is fetched again here to read the user's role; the settings and edit icons
            // are shown only for admin and user.
            switch (dataSource.getRoleName(dataSource.getAlbum(albumId).getUserRole())) {
                case "admin":
                case "user":
                    settingsIconView.setVisibility(View.VISIBLE);
                    settingsIconView.setOnClickListener(new AlbumSettingsClickListener(this));
                    editAlbumIconView.setVisibility(View.VISIBLE);
                    // The cover id is copied now, so this listener keeps the value from this
                    // refresh; the next onResume builds a new listener.
                    long tCoverId = coverPhotoId;
                    editAlbumIconView.setOnClickListener(new EditAlbumClickListener(this, tCoverId));
                    break;

                case "viewer":
                case "ex_user":
                    settingsIconView.setVisibility(View.GONE);
                    editAlbumIconView.setVisibility(View.GONE);
                    break;

                // Any other role leaves both icons with the visibility set in the layout.
                default:
                    break;

            }

            // users may be trimmed in place by showContributors after this call.
            showContributors(users);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // coverTarget is null if onResume never got as far as building it, for example when a
        // query threw first.
        if (coverTarget != null) {
            Glide.clear(coverTarget);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Code 1 is the request code EditAlbumClickListener uses, and the extras keys match those
        // it sends.
        switch (reqCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {

                    // These fields are updated only on RESULT_OK; the next onResume reads them
                    // again from the database.
                    albumName = data.getExtras().getString("albumName");
                    albumDescription = data.getExtras().getString("albumDescription");
                    coverPhotoId = data.getExtras().getLong("coverPhoto");
                }
                break;

        }
        return;
    }

    private boolean showContributors(List<SyncCounters> users) {

        // At most spanCount user icons are shown before a placeholder entry takes the last slot.
        int numIcons = AlbumAdapter.spanCount;
        logger.log("Max icons " + numIcons);

        // Taken before trimming, so the adapter still receives the full user count.
        int viewers = users.size();

        // Trim the list and append a placeholder entry when there are too many users to show
        if (users.size() > numIcons + 1) {
            // Removing at index numIcons each time drops the tail. With spanCount 4 and 7 users, 3
            // are removed, then one placeholder makes 5 entries; with 5 users nothing is trimmed,
            // since 5 is not more than 4 + 1.
            while (users.size() > numIcons) {
                users.remove(numIcons);
            }
            // The placeholder is marked by a last sync time of -1.
            SyncCounters addMore = new SyncCounters();
            addMore.setLastSyncTime(-1);

            users.add(addMore);

        }

        // A new layout manager and adapter are set on each onResume, replacing the previous strip.
        contributorListView.setLayoutManager(new LinearLayoutManager(
                getActivity().getApplicationContext(),
                LinearLayoutManager.HORIZONTAL,
                false));

        ContributorIconsAdapter mAdapter = new ContributorIconsAdapter(
                getActivity().getApplicationContext(),
                users,
                viewers,
                albumId,
                getActivity());

        contributorListView.setAdapter(mAdapter);

        // The return value is always false.
        return false;
    }


}
