/*
 * Loads one album's posted photos, the user's role for it and its name from the local database on
 * a background thread. Then, on the UI thread, it wires the list, empty view, add button and
 * pull-to-refresh according to that role. doInBackground delegates to loadAlbum and onPostExecute
 * to showAlbum. The fields they fill are shared with the listener, receiver and observer classes,
 * which read them through the task. refresh and the content observer reload the photo list later,
 * and refresh does nothing until showAlbum has finished.
 */
package com.selletix.tasks;

import android.content.BroadcastReceiver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.sync.HindSitesContentProvider;
import com.selletix.ui.adapters.StoryAdapter;
import com.selletix.ui.album.StoryFragment2;
import com.selletix.utils.HindSitesLogger;

import java.sql.SQLException;
import java.util.List;

public class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
    HindSitesLogger logger  = new HindSitesLogger(getClass().toString());
    final StoryFragment2 fragment;
    final RecyclerView photoList;
    final SwipeRefreshLayout refreshLayout;
    private final RelativeLayout emptyView;
    final ImageView emptyImage;
    final long albumID;

    /**
     * Null until loadAlbum succeeds; it is replaced by refresh and by the content observer each
     * time they reload.
     */
    List<Photo> photos;
    String userRole;
    StoryAdapter adapter;
    String albumName;
    /**
     * Created only in registerObserver, so it stays null for an ex_user with an empty album and
     * for an unrecognised role.
     */
    public ContentObserver photoObserver;
    private FloatingActionButton addButton;

    // Whether or not loading from sql is finished
    private boolean loaded = false;

    public AlbumLoadTask(StoryFragment2 fragment, RecyclerView photoList, SwipeRefreshLayout refreshLayout, RelativeLayout emptyView, ImageView emptyImage, Long albumID, FloatingActionButton addButton) {
        this.fragment = fragment;
        this.photoList = photoList;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
        this.emptyImage = emptyImage;
        this.albumID = albumID;
        this.addButton = addButton;
    }

    protected Void loadAlbum(Void... voids) {
        // The singleton data source is opened here and closed in finally, so each load pairs one
        // open with one close even when a query throws.
        AlbumDataSource datasource = AlbumDataSource.getInstance(fragment.getContext());
        try {
            datasource.open();
            photos = datasource.getPostedPhotos(albumID);
            // If a query throws SQLException, the fields assigned after it stay null, and
            // showAlbum then returns without touching any view.
            userRole = datasource.getRoleName(datasource.getAlbum(albumID).getUserRole());
            albumName = datasource.getAlbum(albumID).getAlbumName();
            adapter = new StoryAdapter(fragment.getActivity().getApplicationContext(), photos, albumID, fragment);
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            datasource.close();
        }
        return null;
    }

    protected void showAlbum(Void voids) {
        // Returns early when loading failed; loaded stays false, so refresh keeps doing nothing.
        if (photos == null || userRole == null || adapter == null) {
            return;
        }
        // Determine whether to show photos or the empty view
        if (!photos.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            final int EXISTS_ELSEWHERE = -1;
            final int ADMIN = 0;
            final int USER = 1;
            final int EXUSER = 2;
            // Role strings map to codes; any other role keeps EXISTS_ELSEWHERE, which matches no
            // case below, so only the empty view and refresh listener are set.
            int ownership = EXISTS_ELSEWHERE;
            switch (userRole) {
                case "admin":
                    ownership = ADMIN;
                    break;
                case "user":
                    ownership = USER;
                    break;
                case "ex_user":
                    ownership = EXUSER;
            }

            switch (ownership) {
                case ADMIN:
                case USER:
                    // registerObserver also attaches the adapter to the list, so photos appear
                    // only on branches that call it.
                    registerObserver();
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setOnClickListener(new AlbumGalleryClickListener2(this));
                    break;
                case EXUSER:
                    addButton.setVisibility(View.GONE);
                    // An ex_user sees the photos read-only, with no add button and no
                    // pull-to-refresh.
                    refreshLayout.setEnabled(false);
                    registerObserver();
                    break;
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            final int EXISTS_ELSEWHERE = -1;
            final int ADMIN = 0;
            final int USER = 1;
            final int EXUSER = 2;
            int ownership = EXISTS_ELSEWHERE;
            switch (userRole) {
                case "admin":
                    ownership = ADMIN;
                    break;
                case "user":
                    ownership = USER;
                    break;
                case "ex_user":
                    ownership = EXUSER;
            }
            switch (ownership) {
                case ADMIN:
                case USER:
                    emptyImage.setImageDrawable(fragment.getActivity().getApplicationContext().getResources().getDrawable(R.drawable.no_photos_image));
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setOnClickListener(new EmptyAlbumGalleryClickListener(this));
                    registerObserver();
                    break;
                case EXUSER:
                    // An ex_user with an empty album gets no observer, so the adapter is never
                    // attached and later changes are not watched.
                    refreshLayout.setEnabled(false);
                    emptyImage.setImageDrawable(fragment.getActivity().getApplicationContext().getResources().getDrawable(R.drawable.no_photos_added_view));
                    addButton.setVisibility(View.GONE);
            }
        }

        // Set for every role; loaded is flipped last so refresh runs only once the views are
        // wired.
        refreshLayout.setOnRefreshListener(new AlbumRefreshListener(this));
        loaded = true;
    }

    private void registerObserver() {
        photoList.setAdapter(adapter);

        // Register for changes to this album's photos
        photoObserver = new PhotoContentObserver(this, new Handler(Looper.getMainLooper()));

        // Builds CONTENT_URI/photos/<albumID>, for example .../photos/42 for album 42; passing
        // true below also reports changes to URIs beneath it.
        Uri uri = HindSitesContentProvider.CONTENT_URI;
        uri = Uri.withAppendedPath(uri, "photos");
        uri = Uri.withAppendedPath(uri, String.valueOf(albumID));
        fragment.getActivity().getContentResolver().registerContentObserver(uri
                , true, photoObserver);
    }

    protected Void doInBackground(Void... params) {
        return loadAlbum(params);
    }

    protected void onPostExecute(Void result) {
        showAlbum(result);
    }

    /**
     * Reloads synchronously on the calling thread; it needs loaded because userRole and adapter
     * are non-null only after showAlbum passed its checks.
     */
    public void refresh() {
        if (loaded) {
            AlbumDataSource albumSource = AlbumDataSource.getInstance(fragment.getActivity().getApplicationContext());
            try {
                albumSource.open();
                photos = albumSource.getPostedPhotos(albumID);
                // Admin and user push the new list into the adapter; ex_user leaves the adapter's
                // items as they were, although photos is still replaced.
                switch (userRole) {
                    case "admin":
                        adapter.setItems(photos);
                        break;
                    case "user":
                        adapter.setItems(photos);
                    case "ex_user":
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                albumSource.close();
            }
        }
    }

    // Listeners for the comment and like updates from notifications
    public BroadcastReceiver commentReceiver = new CommentCountReceiver2(this);
    /**
     * Both receivers hold this task so notification broadcasts can reach its adapter.
     */
    public BroadcastReceiver likeReceiver = new LikeReceiver2(this);
}
