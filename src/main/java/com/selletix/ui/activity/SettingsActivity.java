/*
 * Settings screen that shows a fixed list of entries and carries out several actions: opening the
 * store page, composing a feedback email and scanning a QR code. A scan starts either directly or
 * after the camera permission callback. Its result arrives in onActivityResult, where the scanned
 * text is sorted into an invite link, an album link or an invalid code. Invite links start
 * AddContributorTask, and album links start AddViewersTask with the user's own email as the only
 * viewer id. The action methods are package-visible finals, so classes in the same package, such
 * as the list's click listener, can call them.
 */
package com.selletix.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.tasks.AddContributorTask;
import com.selletix.tasks.AddViewersTask;
import com.selletix.ui.adapters.SettingsAdapter;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.UriUtils;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;

public class SettingsActivity extends AppCompatActivity {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());
    /**
     * Request code matched in onRequestPermissionsResult; onActivityResult skips any result
     * carrying it instead of parsing it as a scan.
     */
    private final int PERMISSION_REQUEST_CAMERA = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    // Feedback is only sent when the Gmail app is installed
    final void sendFeedbackEmail() {

        // The query returns every activity that accepts ACTION_SEND with this type. The loop picks
        // the first one from the named package and targets it with setClassName, so no chooser
        // appears. When none matches, nothing starts and the user sees no message.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/*");
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                String packageName = info.activityInfo.packageName;
                String className = info.activityInfo.name;
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@pictorama.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Pictorama Feedback");
                intent.setClassName(packageName, className);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every other request code is handed to IntentIntegrator.parseActivityResult. A null intent or a null result is ignored.
        if (requestCode != PERMISSION_REQUEST_CAMERA) {
            if (intent != null) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

                if (result != null) {
                    logger.debug("data : " + result.getContents());

                    // Invite links are tested first, so text that fits both patterns is handled as
                    // an invite.
                    if (isInviteUrl(result.getContents())) {
                        AddContributorTask addContributorTask = new AddContributorTask(getApplicationContext(),Uri.parse(result.getContents()),this);
                        addContributorTask.execute();
                    } else if (isAlbumUrl(result.getContents())) {
                        // UriUtils takes the server album id from the scanned link; the viewer
                        // array holds only the current user's email, read from the database.
                        String serverAlbumId = UriUtils.getAlbumId(Uri.parse(result.getContents()));
                        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
                        try {
                            albumDataSource.open();
                            String userId = albumDataSource.getSelfEmail();
                            JSONArray userIds = new JSONArray();
                            userIds.put(userId);
                            AddViewersTask addViewersTask = new AddViewersTask(getApplicationContext(),serverAlbumId, userIds, this);
                            addViewersTask.execute();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Reached for any scan whose text fits neither pattern, for example a
                        // plain word.
                        Toast.makeText(getApplicationContext(), "Invalid QR Code", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private boolean isInviteUrl(String url) {
        return url.matches("(..*)(pictorama.example/invite)(..*)");
    }

    private boolean isAlbumUrl(String url) {
        // Same shape as the invite pattern, with the albums path in the middle.
        return url.matches("(..*)(pictorama.example/albums)(..*)");
    }

    final void openMarketPage() {
        // The market: scheme needs an installed store app; without one, startActivity throws and a
        // toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                              String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the camera code is handled, and only the first grant result is checked; a grant
            // starts the scan at once, while a denial does nothing.
            case PERMISSION_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScan();
                }
            }


        }
    }

    final void startQrScan() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        // Restricts the scanner to QR codes; the outcome is delivered to onActivityResult.
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        scanIntegrator.initiateScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ListView settingsList = (ListView) findViewById(R.id.settingsList);
        // This label order is the item order the adapter and click listener receive; both are
        // rebuilt on every resume.
        String[] settingsMenu = {"Help", "Profile", "Profile Completion", "Notifications",
                "Sync photos", "Scan QR Code", "Product Tour", "Rate our App", "Send Feedback"};
        SettingsAdapter settingsAdapter = new SettingsAdapter(getApplicationContext(), settingsMenu);
        settingsList.setAdapter(settingsAdapter);
        SettingsItemClickListener clickListener = new SettingsItemClickListener(this,settingsAdapter);
        settingsList.setOnItemClickListener(clickListener);
    }
}
