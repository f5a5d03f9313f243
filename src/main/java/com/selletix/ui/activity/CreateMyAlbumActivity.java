/*
 * Collects the album's details in createAlbum(), which stores them in fields and then sends them
 * either to the server task or into the offline dialog. The offline path later reads those same
 * fields in createAlbumLocally(). Independently, onCreate starts a Google API client, and its
 * onConnected callback starts a location-settings check. The client is disconnected in onDestroy.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.tasks.CreateAlbumTask;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;

import java.sql.SQLException;

import org.json.JSONArray;

/**
 * Creates a new album from a name, a description and a public/private choice. Online the album is
 * created on the server by CreateAlbumTask; offline, after confirmation, it is created on the
 * device only and the sync adapter creates it on the server later. Both paths continue to
 * AddContributorsActivity.
 */
public class CreateMyAlbumActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks {

    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    private GoogleApiClient apiClient;
    private EditText albumNameText;
    private EditText albumDescriptionText;
    private RadioButton publicAlbumButton;
    /**
     * albumName, albumDescription and visibility are set by createAlbum() and read again by
     * createAlbumLocally().
     */
    private String albumName;
    private String albumDescription;
    private int visibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_my_album);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Create Album");
        setSupportActionBar(toolbar);

        albumNameText = (EditText) findViewById(R.id.albumName);
        albumDescriptionText = (EditText) findViewById(R.id.albumDescription);
        publicAlbumButton = (RadioButton) findViewById(R.id.publicAlbum);

        ImageView albumTypeInfo = (ImageView) findViewById(R.id.albumTypeInfo);
        albumTypeInfo.setOnClickListener(new CreateAlbumClickListener(this));

        Button createButton = (Button) findViewById(R.id.createAlbum);
        createButton.setOnClickListener(new CreateAlbumCreateClickListener(this));

        // Photos added to the new album are placed by location, so the location settings are
        // checked once the client connects.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(new CreateAlbumConnectionFailedListener(this))
                .build();
        // The connection is asynchronous: onConnected runs later, and the form can be used before
        // then.
        apiClient.connect();
    }

    /**
     * An empty name is refused. Online the server creates the album; offline the user confirms a
     * local album first.
     */
    final void createAlbum() {
        // Trimming means a name made only of spaces counts as empty and is refused.
        albumName = albumNameText.getText().toString().trim();
        albumDescription = albumDescriptionText.getText().toString().trim();
        // A checked public button gives 1, anything else 0.
        visibility = publicAlbumButton.isChecked() ? 1 : 0;

        if (albumName.length() == 0) {
            albumNameText.setError(getString(R.string.error_album_name_empty));
            return;
        }

        // Online, CreateAlbumTask receives this activity along with the captured values.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            new CreateAlbumTask(getApplicationContext(), albumName, albumDescription, new JSONArray(), this, visibility).execute();
        } else {
            // Offline, nothing is stored until the user answers the dialog.
            new AlertDialog.Builder(this, R.style.StyleDialog)
                    .setMessage(getString(R.string.create_album_offline))
                    .setPositiveButton(android.R.string.yes, new CreateAlbumConfirmListener(this))
                    .setNegativeButton(android.R.string.no, new CreateAlbumCancelListener(this))
                    .show();
        }
    }

    /**
     * Stores the album with no server key and the admin role for the current user, then opens
     * AddContributorsActivity for it.
     */
    final void createAlbumLocally() {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            Contact self = dataSource.getUserByGoogleId(dataSource.getSelfEmail());
            long userId = self.getId();
            long roleId = dataSource.getRoleId("admin");
            // Stores the album under the current user with the admin role id looked up just above.
            long albumId = dataSource.insertAlbum(albumName, albumDescription, null, null, userId, roleId, 0, visibility);
            dataSource.insertAlbumUser(userId, albumId, true);

            Intent intent = new Intent(getApplicationContext(), AddContributorsActivity.class);
            Bundle bundle = new Bundle();
            // The extras carry the local row id, since the album has no server key yet.
            bundle.putLong("albumID", albumId);
            bundle.putString("albumName", albumName);
            bundle.putString("albumDescription", albumDescription);
            intent.putExtras(bundle);
            startActivity(intent);
            // The activity finishes only after the album is stored, so Back does not return to the
            // filled-in form.
            finish();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The data source is closed even after an SQLException, which leaves this screen open
            // with no message.
            dataSource.close();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A high-accuracy request is checked, and setAlwaysShow asks for the settings dialog
        // whenever the settings fall short.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                .setResultCallback(new CreateAlbumLocationResultCallback(this));
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 199 is only logged; the result does not change the form.
        super.onActivityResult(requestCode, resultCode, data);
        // 199 is the location settings dialog started by CreateAlbumLocationResultCallback.
        if (requestCode == 199) {
            logger.debug("Location settings result " + resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // apiClient is null only if onCreate stopped before building it.
        if (apiClient != null)
            apiClient.disconnect();
    }
}
