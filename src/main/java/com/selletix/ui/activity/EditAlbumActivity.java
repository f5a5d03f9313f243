/*
 * Reads the album id, name, description and cover photo id from the saved state or, on first
 * start, from the launching extras, then fills the fields and draws the cover. The cover picker
 * returns a new local photo id through onActivityResult, which redraws the cover. Saving compares
 * the typed values and that id with the stored album, writes only the differences, and hands the
 * final values back before finishing. The database is opened and closed around each use rather
 * than held open.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.PreferencesUtils;

import java.io.File;
import java.sql.SQLException;

/**
 * Edits a local album's name, description and cover photo. Changes are stored locally with their
 * locally-modified flags, which the sync adapter pushes to the server. The new values are returned
 * with RESULT_OK under the keys the caller sent them.
 */
public class EditAlbumActivity extends AppCompatActivity {

    /**
     * Local album id; read with getLong, so a missing key gives 0.
     */
    long albumId;
    private String albumName;
    private String albumDescription;
    /**
     * Local id of the chosen cover photo, or -1 for none.
     */
    private long coverPhotoId;
    private EditText albumNameText;
    private EditText albumDescriptionText;
    private ImageView coverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_album);

        // Saved state wins over the intent, so a cover picked before the screen was recreated is
        // kept instead of being reset to the caller's.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        albumName = extras.getString("albumName", "");
        albumDescription = extras.getString("albumDescription", "");
        // -1 means no cover, which also keeps showCover on the default drawable.
        coverPhotoId = extras.getLong("coverPhoto", -1);
        albumId = extras.getLong("albumID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Edit Album");
        setSupportActionBar(toolbar);

        albumNameText = (EditText) findViewById(R.id.albumName);
        albumDescriptionText = (EditText) findViewById(R.id.albumDescription);
        coverView = (ImageView) findViewById(R.id.coverPhoto);
        // On recreation the EditTexts restore the text the user typed, so only a first start fills
        // them from the extras.
        if (savedInstanceState == null) {
            albumNameText.setText(albumName);
            albumDescriptionText.setText(albumDescription);
        }

        coverView.setOnClickListener(new EditAlbumCoverPhotoClickListener(this));
        Button selectCover = (Button) findViewById(R.id.selectCover);
        selectCover.setOnClickListener(new EditAlbumSelectCoverClickListener(this));

        Button saveButton = (Button) findViewById(R.id.saveAlbum);
        saveButton.setOnClickListener(new EditAlbumSaveClickListener(this));

        showCover();
    }

    /**
     * Uses the photo's file only when a local path is stored and that file still exists; a -1 id,
     * a database error or a deleted file shows the bundled cover instead.
     */
    private void showCover() {
        String path = null;
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            if (coverPhotoId != -1) {
                path = dataSource.getPhotoLocalPath(coverPhotoId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
        if (path != null && new File(path).exists()) {
            Glide.with(getApplicationContext()).load(new File(path)).centerCrop().into(coverView);
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.cover).centerCrop().into(coverView);
        }
    }

    /**
     * Request code 1 is SelectCoverPhotoActivity, which returns the local photo id as "coverPhoto".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without extras leaves the current cover, and a result
        // missing the key keeps the current id as well.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            coverPhotoId = data.getExtras().getLong("coverPhoto", coverPhotoId);
            showCover();
        }
    }

    /**
     * Stores only what changed and marks each change for the sync. The cover is stored as the
     * photo's server id, so a photo not yet synced cannot become the cover.
     */
    final void saveAlbum() {
        // Trimmed, so "  Trip " is stored as "Trip" and an all-blank name counts as empty, which
        // keeps the screen open with an error.
        String name = albumNameText.getText().toString().trim();
        String description = albumDescriptionText.getText().toString().trim();
        if (name.length() == 0) {
            albumNameText.setError(getString(R.string.error_album_name_empty));
            return;
        }

        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            Album album = dataSource.getAlbum(albumId);
            if (!name.equals(album.getAlbumName())) {
                dataSource.setAlbumName(albumId, name);
                dataSource.markAlbumNameModified(albumId);
            }
            // A stored null description is treated as empty, so leaving the field blank marks
            // nothing for sync.
            if (!description.equals(album.getDescription() == null ? "" : album.getDescription())) {
                dataSource.setAlbumDescription(albumId, description);
                dataSource.markAlbumDescriptionModified(albumId);
            }
            if (coverPhotoId != -1) {
                String serverPhotoId = dataSource.getPhotoServerId(coverPhotoId);
                // The chosen photo has no server id yet, so the cover falls back to the id the
                // caller sent, and that id is what gets returned.
                if (serverPhotoId == null || serverPhotoId.length() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.toast_photo_not_synced, Toast.LENGTH_SHORT).show();
                    coverPhotoId = getIntent().getLongExtra("coverPhoto", -1);
                } else if (!serverPhotoId.equals(album.getCover())) {
                    dataSource.setAlbumCover(albumId, serverPhotoId);
                    dataSource.markAlbumCoverModified(albumId);
                    // Marks the checklist's cover-photo item as done.
                    PreferencesUtils.putBoolean(getApplicationContext(), getString(R.string.shared_pref_checklist_cover_photo), Boolean.TRUE);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

        // Returned even when nothing changed or the database threw, carrying the trimmed text and
        // the cover id now in effect.
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("albumName", name);
        bundle.putString("albumDescription", description);
        bundle.putLong("coverPhoto", coverPhotoId);
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The values first received are saved, not the typed ones; the fields restore their own
        // text.
        outState.putString("albumName", albumName);
        outState.putString("albumDescription", albumDescription);
        outState.putLong("coverPhoto", coverPhotoId);
        outState.putLong("albumID", albumId);
    }
}
