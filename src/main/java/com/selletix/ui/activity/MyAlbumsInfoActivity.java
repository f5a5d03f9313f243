/*
 * Shows one local album and its contributors. onCreate fixes the album id and sizes the cover
 * view. Each onResume opens the shared AlbumDataSource, reads the album, role and active users,
 * fills every view, then closes the source. The package-private fields hold the values loaded
 * last. One Glide target is reused for every cover load and is released in onDestroy.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.SyncCounters;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.ContactsAdapter;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PhotoLoader;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Info screen of a local album: cover, name, description (tap to show more or less), the active
 * contributors and the album actions of ContactsAdapter. Users who may edit the album also get
 * the edit button. Everything is reloaded from the database on each resume.
 */
public class MyAlbumsInfoActivity extends AppCompatActivity {

    /**
     * Read under "albumID" in onCreate and written back under the same key in onSaveInstanceState,
     * so a recreated screen reloads the same album.
     */
    long albumId;
    String albumName;
    String albumDescription;
    /**
     * Local id of the cover photo, or -1 when the cover is not on this device.
     */
    long coverPhotoId = -1;
    TextView descriptionText;
    private TextView albumNameText;
    private TextView contributorCountText;
    private ImageView coverView;
    private ImageView editAlbumView;
    private RecyclerView contributorList;
    /**
     * A single target for all cover loads, so each new load into it replaces the request that came
     * before.
     */
    private GlideDrawableImageViewTarget coverTarget;
    /**
     * Fixed in onCreate and passed to every override call, so the decoded cover matches the view
     * size instead of the source image size.
     */
    private int coverWidth;
    private int coverHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_albums_info);

        // On recreation the saved id is used; on a fresh start it comes from the launching intent.
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("albumID");
        } else {
            albumId = getIntent().getExtras().getLong("albumID");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Album Info");
        setSupportActionBar(toolbar);

        albumNameText = (TextView) findViewById(R.id.albumName);
        descriptionText = (TextView) findViewById(R.id.albumDescription);
        contributorCountText = (TextView) findViewById(R.id.contributorCountText);
        coverView = (ImageView) findViewById(R.id.coverPhoto);
        editAlbumView = (ImageView) findViewById(R.id.editAlbum);
        contributorList = (RecyclerView) findViewById(R.id.contributorList);
        contributorList.setLayoutManager(new LinearLayoutManager(this));

        // The cover is the screen width by a third of the screen height.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        coverWidth = metrics.widthPixels;
        // Integer division: a 1080x1920 screen gives a 1080x640 cover; a height of 1000 gives 333.
        coverHeight = metrics.heightPixels / 3;
        coverView.getLayoutParams().width = coverWidth;
        coverView.getLayoutParams().height = coverHeight;
        // Needed so the changed layout params take effect on the next layout pass.
        coverView.requestLayout();
        coverTarget = new GlideDrawableImageViewTarget(coverView);

        FloatingActionButton shareButton = (FloatingActionButton) findViewById(R.id.shareAlbum);
        shareButton.setOnClickListener(new ShowMoreClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            // Every read below uses the same open source; the finally block closes it even after
            // the early return or an SQLException.
            dataSource.open();
            Album album = dataSource.getAlbum(albumId);
            // An unknown or deleted album closes the screen instead of showing empty views.
            if (album == null) {
                finish();
                return;
            }
            albumName = album.getAlbumName();
            albumDescription = album.getDescription();
            String cover = album.getCover();
            // Reset on each resume so a cover that is no longer local does not keep an id from an
            // earlier load.
            coverPhotoId = -1;
            if (cover != null) {
                // The album stores the cover as a server id; this maps it to the local photo id,
                // or -1.
                coverPhotoId = dataSource.getPhotoIdByServerId(cover);
            }
            String coverPath = null;
            if (coverPhotoId != -1) {
                coverPath = dataSource.getPhotoLocalPath(coverPhotoId);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(albumName);
            }
            albumNameText.setText(albumName);
            setDescription();
            // Receives both the server id and the local path, so it can fall back from one source
            // to the next.
            loadCover(cover, coverPath);

            // Only the roles that may change the album get the edit button and the
            // add/remove contributors row.
            String role = dataSource.getRoleName(album.getUserRole());
            // Calling equals on the literal keeps a null role from throwing; any role other than
            // these two, null included, gets no edit button.
            boolean canEdit = "admin".equals(role) || "user".equals(role);
            if (canEdit) {
                editAlbumView.setVisibility(View.VISIBLE);
                // Set on each resume, replacing the listener from the previous load.
                editAlbumView.setOnClickListener(new EditAlbumClickListener(this));
            } else {
                editAlbumView.setVisibility(View.GONE);
            }

            List<ContactItem> contactItems = new ArrayList<>();
            List<SyncCounters> albumUsers = dataSource.getActiveAlbumUsers(albumId);
            for (SyncCounters albumUser : albumUsers) {
                // getLastSyncTime holds the local user id of the album_users row.
                Contact user = dataSource.getUser(albumUser.getLastSyncTime());
                // Users without a subtitle are skipped and left out of the count.
                if (user.getSubtitle() != null) {
                    contactItems.add(new ContactItem(user.getName(), user.getSubtitle(), user.getCount(), 0, user.getDescription()));
                }
            }
            // Counted before the action rows are appended, so only people are counted: three
            // listed contributors show "3 of 20".
            contributorCountText.setText(contactItems.size() + " of 20");

            if (canEdit) {
                // The rows of types 1, 4 and 2 are action rows that ContactsAdapter handles. They
                // always follow the people, and type 1 appears only for editors.
                contactItems.add(new ContactItem("zzzzzz", "", 0, 1));
            }
            contactItems.add(new ContactItem("zzzzzz", "", 0, 4));
            contactItems.add(new ContactItem("zzzzzz", "", 0, 2));
            // A new adapter is built on every resume, so the list always shows the rows loaded
            // just above.
            contributorList.setAdapter(new ContactsAdapter(contactItems, getApplicationContext(), this, albumId));
        } catch (SQLException e) {
            // The error is only printed; views set before the failure keep their values.
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

    /**
     * Shows the full description; the layout listener trims it to four lines after the first
     * layout pass, and a tap switches between 4 and 12 lines.
     */
    private void setDescription() {
        // The line limit is set before the text, so the text is never drawn unlimited.
        descriptionText.setMaxLines(4);
        descriptionText.setText(albumDescription);
        ViewTreeObserver observer = descriptionText.getViewTreeObserver();
        DescriptionLayoutListener layoutListener = new DescriptionLayoutListener(this, observer);
        observer.addOnGlobalLayoutListener(layoutListener);
        // The toggle gets the same observer and layout listener that were registered just above.
        descriptionText.setOnClickListener(new DescriptionToggleListener(this, observer, layoutListener));
    }

    /**
     * Load order: the local file of the cover photo, then the server image when online, else the
     * bundled default cover.
     */
    private void loadCover(String cover, String coverPath) {
        // The stored path may point to a deleted file; in that case the next source is used.
        if (coverPath != null && new File(coverPath).exists()) {
            Glide.with(getApplicationContext())
                    .load(new File(coverPath))
                    .override(coverWidth, coverHeight)
                    .centerCrop()
                    .into(coverTarget);
        } else if (cover != null && cover.length() > 0
                && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            PhotoLoader.loadPhoto(getApplicationContext(), cover, coverTarget, coverWidth, coverHeight);
        } else {
            Glide.with(getApplicationContext())
                    .load(R.drawable.cover)
                    .override(coverWidth, coverHeight)
                    .centerCrop()
                    .into(coverTarget);
        }
    }

    /**
     * Opens the share screen for a synced album with request code 3; otherwise a toast says why
     * not.
     */
    final void shareAlbum() {
        // Opens its own source, because the one opened in onResume is closed by now.
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            Album album = albumDataSource.getAlbum(this.albumId);
            String serverId = album.getServerAlbumId();
            // An album without a server id has never been synced, so there is nothing on the
            // server to share.
            if (serverId == null || serverId.length() == 0) {
                Toast.makeText(getApplicationContext(), R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
            } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), ShareServerAlbumActivity.class);
                Bundle extras = new Bundle();
                extras.putString("serverAlbumID", serverId);
                intent.putExtras(extras);
                // No branch of onActivityResult acts on request code 3.
                startActivityForResult(intent, 3);
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }

    /**
     * Request code 1 is EditAlbumActivity and 2 the contributors screen; onResume shows the new
     * state of either.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the contributors screen shows a toast. Any other code or
        // result relies on onResume to show the new state.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), R.string.toast_edited_contributors, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumID", albumId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coverTarget != null) {
            // Cancels a pending cover request and releases the target, so a late load does not
            // reach the destroyed view.
            Glide.clear(coverTarget);
        }
    }
}
