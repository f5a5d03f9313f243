/*
 * Loads one album's photos, role and name on a background thread, then builds the album screen on
 * the UI thread: the grid or the empty layout, the add button, a first-run hint, the date label,
 * pull-to-refresh and the sort spinner. The listener classes in this package hold a reference to
 * this task and read or replace its package-private fields. That makes photos, adapter,
 * recentFirst and userRole shared state. reloadPhotos does nothing until a load has succeeded,
 * because loaded is set only at the end of a successful onPostExecute.
 */
package com.selletix.tasks;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.sync.HindSitesContentProvider;
import com.selletix.ui.adapters.ContributorAdapter2;
import com.selletix.ui.album.GalleryFragment;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class AlbumPhotosTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Assigned only by setupAdapter for the user and admin roles; for ex_user it stays null.
     */
    public ContentObserver contentObserver;
    /**
     * Role name looked up in doInBackground and null until then. It drives the role switches here
     * and in SyncRefreshListener.
     */
    String userRole;
    ContributorAdapter2 adapter;
    /**
     * Current list in display order. reloadPhotos, AlbumContentObserver and SortSelectionListener
     * replace it, and the scroll listeners index it with the grid's first visible position, so it
     * must match what the adapter shows.
     */
    List<Photo> photos;
    HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    GalleryFragment fragment;
    /**
     * true means recently added order (spinner position 0) and false means posted order (position
     * 1). SortSelectionListener changes it after the first load.
     */
    boolean recentFirst;
    final Long albumId;
    final TextView dateView;
    final RelativeLayout emptyView;
    private final Spinner sortSpinner;
    private final TextView sortLabel;
    private final ImageView emptyImage;
    private FloatingActionButton addButton;
    String albumName;
    final SwipeRefreshLayout refreshLayout;
    final RecyclerView recyclerView;
    /**
     * Guards reloadPhotos and is set only after a successful onPostExecute.
     */
    private boolean loaded = false;
    /**
     * True when the first load found photos. AlbumContentObserver reads it to detect the first
     * photo arriving in an album that started empty.
     */
    boolean hasPhotos = false;

    public AlbumPhotosTask(GalleryFragment fragment,
                           boolean recentFirst,
                           final Long albumId,
                           final TextView dateView,
                           final RelativeLayout emptyView,
                           Spinner sortSpinner,
                           TextView sortLabel,
                           ImageView emptyImage,
                           FloatingActionButton addButton,
                           SwipeRefreshLayout refreshLayout,
                           RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recentFirst = recentFirst;
        this.albumId = albumId;
        this.dateView = dateView;
        this.emptyView = emptyView;
        this.sortSpinner = sortSpinner;
        this.sortLabel = sortLabel;
        this.emptyImage = emptyImage;
        this.addButton = addButton;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false when the fragment has no activity or when a query throws an SQLException.
        boolean loader = false;
        if (fragment.getActivity() != null) {
            final Context context = fragment.getActivity().getApplicationContext();
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
            try {
                albumDataSource.open();
                // recentFirst picks the order: getPhotosByLastModified for recently added,
                // getPostedPhotos otherwise. reloadPhotos, AlbumContentObserver and
                // SortSelectionListener repeat the same choice.
                if (recentFirst) {
                    photos = albumDataSource.getPhotosByLastModified(albumId);
                } else {
                    photos = albumDataSource.getPostedPhotos(albumId);
                }

                userRole = albumDataSource.getRoleName(albumDataSource.getAlbum(albumId).getUserRole());

                albumName = albumDataSource.getAlbum(albumId).getAlbumName();

                // The adapter is created here but is attached to the RecyclerView only in
                // setupAdapter, on the UI thread.
                adapter = new ContributorAdapter2(context, photos, albumId, recentFirst, fragment.getActivity());
            } catch (SQLException e) {
                e.printStackTrace();
                // The return still runs the finally block, so the data source is closed on failure
                // too.
                return false;
            } finally {
                albumDataSource.close();
            }
            loader = true;
        }
        return loader;
    }


    @Override
    protected void onPostExecute(Boolean success) {
        // When false, all view setup is skipped and loaded stays false.
        if (success) {
            final Context context = fragment.getActivity().getApplicationContext();
            /*
            If there are no photos in the album show a different layout rather than the
            usual recyclerview layout
             */
            if (!photos.isEmpty()) {
                hasPhotos = true;
                this.recyclerView.setVisibility(View.VISIBLE);
                // user and admin can add photos. ex_user gets no add button and pull-to-refresh is
                // disabled. A role string outside these three leaves the button as it was.
                switch (userRole) {
                    case "user":
                    case "admin":
                        addButton.setVisibility(View.VISIBLE);
                        addButton.setOnClickListener(new AlbumGalleryClickListener(this, context));
                        break;
                    case "ex_user":
                        addButton.setVisibility(View.GONE);
                        this.refreshLayout.setEnabled(false);
                        break;
                }
                // Checks the button's visibility rather than the role, so the hint follows
                // whatever the switch above decided.
                if (addButton.getVisibility() == View.VISIBLE) {
                    SpannableStringBuilder SS =
                            new SpannableStringBuilder("Got it");
                    // Underlines characters 0 to 6, which is the whole six-character "Got it".
                    SS.setSpan(new UnderlineSpan(), 0, 6, 0);
                    // singleUse with a fixed id lets the showcase library show this hint once for
                    // that id. The empty and non-empty branches use the same id, so they share one
                    // showing.
                    new uk.co.deanwild.materialshowcaseview.MaterialShowcaseView.Builder(fragment.getActivity())
                            .setTarget(addButton)
                            .setDismissText(SS)
                            .singleUse("HINDSITES_PHOTO_ID")
                            .setContentText("Tap on + to add photos. "
                                    + "\nYou can also select photos from your favorite gallery app and "
                                    + "\nshare to HindSites.")
                            .show();
                }

                // The long from the first photo's getAlbumId is formatted as dd MMM yyyy for the
                // date label. Which photo is first depends on the order chosen by recentFirst.
                long latestDate = photos.get(0).getAlbumId();
                String formattedDate = StringUtils.formatDate(latestDate, "dd MMM yyyy");
                this.dateView.setText(formattedDate);
                this.dateView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                // setupAdapter attaches the adapter and the observer, and setupRefresh adds the
                // swipe listener. setupSortSpinner comes last and installs SortSelectionListener
                // only after photos and adapter exist.
                setupAdapter(context);
                setupRefresh();
                setupSortSpinner(context);
            } else {
                hasPhotos = false;

                this.dateView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                // Sorting is hidden for an empty album. AlbumContentObserver calls
                // setupSortSpinner when the first photo arrives.
                this.sortSpinner.setVisibility(View.GONE);
                this.sortLabel.setVisibility(View.GONE);

                switch (userRole) {
                    case "user":
                    case "admin":
                        this.addButton.setVisibility(View.VISIBLE);
                        this.emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_photos_image));
                        // For an empty album, AddPhotosClickListener starts the gallery without a
                        // result request. The non-empty branch uses AlbumGalleryClickListener with
                        // request code 2 instead.
                        this.addButton.setOnClickListener(new AddPhotosClickListener(this, context));
                        break;
                    case "ex_user":
                        this.addButton.setVisibility(View.GONE);
                        this.refreshLayout.setEnabled(false);
                        this.emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_photos_added_view));
                        break;
                }

                // The adapter and observer are still set up with the empty list, so photos added
                // later reach the grid through AlbumContentObserver.
                setupAdapter(context);
                setupRefresh();

                // Three columns, vertical, not reversed. SortSelectionListener sets its own grid
                // of the same shape whenever a sort option is selected.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                if (this.addButton.getVisibility() == View.VISIBLE) {
                    SpannableStringBuilder SS =
                            new SpannableStringBuilder("Got it");
                    SS.setSpan(new UnderlineSpan(), 0, 6, 0);
                    new uk.co.deanwild.materialshowcaseview.MaterialShowcaseView.Builder(fragment.getActivity())
                            .setTarget(this.addButton)
                            .setDismissText(SS)
                            .singleUse("HINDSITES_PHOTO_ID")
                            .setContentText("Tap on + to add photos. "
                                    + "\nYou can also select photos from your favorite gallery app and "
                                    + "\nshare to HindSites.")
                            .show();
                }

            }
            // Set only on success, which enables reloadPhotos.
            loaded = true;
        }
    }


    /**
     * Positions match recentFirst: 0 is "Recently Added" (true) and 1 is "Earliest Clicked"
     * (false). SortSelectionListener maps a selected position back the same way.
     */
    void setupSortSpinner(Context context) {
        final String[] spinnerValues = new String[]{"Recently Added", "Earliest Clicked"};
        this.sortSpinner.setVisibility(View.VISIBLE);
        this.sortLabel.setVisibility(View.VISIBLE);
        ArrayAdapter<String> sortDataAdapter = new ArrayAdapter<String>(
                context,
                R.layout.my_spinner_item,
                spinnerValues);

        sortDataAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);

        sortSpinner.setAdapter(sortDataAdapter);
        if (recentFirst) {
            sortSpinner.setSelection(0);
        } else {
            sortSpinner.setSelection(1);
        }
        sortSpinner.setOnItemSelectedListener(new SortSelectionListener(this));
    }


    /**
     * Re-queries photos in the current order and does nothing before a successful load. Only user
     * and admin push the new list into the adapter; for ex_user only the photos field changes.
     */
    public void reloadPhotos() {
        if (loaded) {
            Context context = fragment.getActivity().getApplicationContext();
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
            try {
                albumDataSource.open();
                if (recentFirst) {
                    this.photos = albumDataSource.getPhotosByLastModified(albumId);
                } else {
                    this.photos = albumDataSource.getPostedPhotos(albumId);
                }
                switch (userRole) {
                    case "user":
                    case "admin":
                        this.adapter.setData(this.photos, this.recentFirst);
                        break;
                    case "ex_user":
                        break;
                }

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                albumDataSource.close();
            }
        }

    }

    private void setupRefresh() {
        // SyncRefreshListener reads userRole and albumId from this task each time the user pulls
        // to refresh.
        this.refreshLayout.setOnRefreshListener(new SyncRefreshListener(this));
    }


    /*
    Members of the album get a content observer on the album's photos as well as the adapter;
    external users only get the adapter
     */
    private void setupAdapter(Context context) {
        switch (userRole) {
            case "user":
            case "admin":
                contentObserver = new AlbumContentObserver(this, new Handler(Looper.getMainLooper()));
                // Example: albumId 42 watches CONTENT_URI/photos/42. With notifyForDescendants set
                // to true, changes on paths below it are reported as well.
                Uri albumUri = Uri.withAppendedPath(Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos"), String.valueOf(albumId));
                context.getContentResolver().registerContentObserver(albumUri, true, contentObserver);
                this.recyclerView.setAdapter(this.adapter);
                break;
            case "ex_user":
                this.recyclerView.setAdapter(adapter);
                break;
        }
    }

    /**
     * Pushes the current photos and order into the adapter and swaps it back in. For user and
     * admin it also shows the grid and the date label and hides the empty view; for ex_user those
     * views are left untouched.
     */
    final void refreshViews() {
        switch (userRole) {
            case "user":
            case "admin":
                adapter.setData(photos, recentFirst);
                this.recyclerView.setVisibility(View.VISIBLE);
                this.dateView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                this.recyclerView.swapAdapter(adapter, false);
                break;
            case "ex_user":
                adapter.setData(photos, recentFirst);
                this.recyclerView.swapAdapter(adapter, false);
                break;
        }
    }
}
