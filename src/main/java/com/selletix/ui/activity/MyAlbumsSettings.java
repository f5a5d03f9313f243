package com.selletix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Settings of one local album: public or private (changed on the server through
 * ChangePrivacyTask) and auto-posting its photos to Facebook.
 */
public class MyAlbumsSettings extends AppCompatActivity {

    final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    Context context;
    long albumId;
    Switch publicAlbumSwitch;
    Switch autoShareSwitch;
    /**
     * Listener of publicAlbumSwitch. ChangePrivacyTask detaches it while it reverts the switch and
     * attaches it again afterwards.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener;
    LoginManager loginManager;
    CallbackManager callbackManager;
    final List<String> permissions = Arrays.asList("publish_actions");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_albums_settings);
        context = getApplicationContext();

        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("albumID");
        } else {
            albumId = getIntent().getExtras().getLong("albumID");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Album Settings");
        setSupportActionBar(toolbar);

        publicAlbumSwitch = (Switch) findViewById(R.id.publicAlbumSwitch);
        autoShareSwitch = (Switch) findViewById(R.id.autoShareSwitch);
        ImageView privacyInfo = (ImageView) findViewById(R.id.privacyInfo);

        // The switches show the stored state before their listeners are attached, so setting
        // them does not start a change.
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            Album album = dataSource.getAlbum(albumId);
            if (album != null) {
                publicAlbumSwitch.setChecked(album.getIsPublic() == 1);
            }
            // isAlbumPublic reads the auto-post bit of the album's auto_post_status.
            autoShareSwitch.setChecked(dataSource.isAlbumPublic(albumId));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

        checkedListener = new PublicAlbumCheckedListener(this);
        publicAlbumSwitch.setOnCheckedChangeListener(checkedListener);
        autoShareSwitch.setOnCheckedChangeListener(new AutoPostCheckedListener(this));
        privacyInfo.setOnClickListener(new PrivacyInfoClickListener(this));
    }

    /**
     * The Facebook login started by FacebookPermissionDialogListener reports back here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumID", albumId);
    }
}
