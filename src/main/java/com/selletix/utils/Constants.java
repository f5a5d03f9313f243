/*
 * Application subclass whose onCreate sets up process-wide services before any screen runs: ACRA
 * crash reporting with a custom sender, a shared OkHttp client, Crashlytics, and automatic sync
 * for the app's sync account. It then builds the app's folder tree on external storage.
 */
package com.selletix.utils;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;
import com.selletix.hindsites.R;
import com.selletix.restful.api.SslOkHttpClientFactory;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;
import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reads this annotation when ACRA.init runs, and only the listed fields, including the stack
 * trace and logcat, go into each report.
 */
@ReportsCrashes(
        customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField
                .CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT},
        mailTo = "dev@memoria.example"
)
public class Constants extends Application {

    // This client is shared across the app and stays null until onCreate assigns it, so callers
    // must not read it before the Application has been created.
    public static OkHttpClient httpClient = null;
    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    @Override
    public void onCreate() {
        super.onCreate();
        // ACRA must be initialised before getErrorReporter attaches CrashReportSender, which then
        // receives each report.
        ACRA.init(this);

        ACRA.getErrorReporter().setReportSender(new CrashReportSender());

        String authority = this.getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(getApplicationContext());
        httpClient = SslOkHttpClientFactory.createTrustedClient(getApplicationContext());
        // Reads and writes may each wait up to 90 seconds before timing out; the connect timeout
        // is left unchanged here.
        httpClient.setReadTimeout(90, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(90, TimeUnit.SECONDS);
        Fabric.with(this, new Crashlytics());

        // Automatic sync is enabled only when getSyncAccount returns an account.
        if (account != null) {
            ContentResolver.setSyncAutomatically(account, authority, true);
            logger.debug("Set Sync automatically");
        }

        createFolders();
    }

    // Builds the folder tree only when external storage is mounted. A root folder holds albums
    // (with a scaled subfolder inside), users, cache, thumbnails and ringtone folders. Each folder
    // is created only if its parent exists. The scaled, users, cache and thumbnails folders each
    // get a .nomedia file so the media scanner skips their images.
    private void createFolders() {

        // Checking if external storage is present
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            logger.warn("No SDCARD");
        } else {
            // Create app folder
            String hindsitesDirPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string
                    .hindsites_folder_name);

            File hindsitesStorage = new File(hindsitesDirPath);
            logger.debug("Directory Path " + hindsitesDirPath);
            // mkdirs returns false when the folder already exists, so success is tested with
            // isDirectory instead, which also holds on later launches.
            hindsitesStorage.mkdirs();
            // Create Albums Folder
            if (hindsitesStorage.isDirectory()) {
                logger.debug("Memoria directory is created.");
                String albumsDirPath = hindsitesDirPath + File.separator + getResources().getString(R.string.albums_folder_name);

                File albumsStorage = new File(albumsDirPath);
                logger.debug("Directory Path " + albumsStorage);
                albumsStorage.mkdirs();

                if (albumsStorage.isDirectory()) {
                    logger.debug("Albums directory is created.");
                    // Concatenating a File uses its path, so this string equals albumsDirPath plus
                    // the scaled folder name.
                    String albumsScaledDirPath = albumsStorage + File.separator + getResources().getString(R.string.albums_scaled_folder_name);

                    File albumsScaledStorage = new File(albumsScaledDirPath);
                    albumsScaledStorage.mkdirs();

                    if (albumsScaledStorage.isDirectory()) {
                        logger.debug("Created Scaled directory inside Albums : " + albumsScaledDirPath);
                        String nomediaPath = albumsScaledStorage + File.separator + ".nomedia";
                        File nomediaFile = new File(nomediaPath);

                        try {
                            // createNewFile returns false without error when the file already
                            // exists, so this step repeats on every launch without failing.
                            nomediaFile.createNewFile();
                            logger.debug("Created .nomedia inside Scaled : " + nomediaPath);
                        } catch (IOException e) {
                            // A failed .nomedia write is only printed, and the remaining folders
                            // are still created.
                            e.printStackTrace();
                        }

                    }
                }

                //Create Users Folder
                String userDirPath = hindsitesDirPath + File.separator + getResources().getString(R.string.users_folder_name);

                // The users, cache and thumbnails folders depend only on the root folder, so they
                // are created even when the albums step failed.
                File userStorage = new File(userDirPath);
                logger.debug("Directory Path " + userStorage);
                userStorage.mkdirs();

                if (userStorage.isDirectory()) {
                    logger.debug("Users directory is created.");
                    String nomediaPath = userStorage + File.separator + ".nomedia";
                    File nomediaFile = new File(nomediaPath);

                    try {
                        nomediaFile.createNewFile();
                        logger.debug("Created .nomedia inside users : " + nomediaPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //Create Cache Folder
                String cacheDirPath = hindsitesDirPath + File.separator + getResources().getString(R.string.cache_folder_name);

                File cacheStorage = new File(cacheDirPath);
                logger.debug("Directory Path " + cacheStorage);
                cacheStorage.mkdirs();

                if (cacheStorage.isDirectory()) {
                    logger.debug("Cache directory is created.");
                    String nomediaPath = cacheStorage + File.separator + ".nomedia";
                    File nomediaFile = new File(nomediaPath);

                    try {
                        nomediaFile.createNewFile();
                        logger.debug("Created .nomedia inside cache : " + nomediaPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //Create Thumnail folders
                String thumbnailDirPath = hindsitesDirPath + File.separator + getResources().getString(R.string.thumbnails_folder_name);

                File thumbnailStorage = new File(thumbnailDirPath);
                logger.debug("Directory Path " + thumbnailStorage);
                thumbnailStorage.mkdirs();

                if (thumbnailStorage.isDirectory()) {
                    logger.debug("Thumbnails directory is created.");
                    String nomediaPath = thumbnailStorage + File.separator + ".nomedia";
                    File nomediaFile = new File(nomediaPath);

                    try {
                        nomediaFile.createNewFile();
                        logger.debug("Created .nomedia inside Thumbnails : " + nomediaPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //Create Ringtone Folder
                String ringtoneDirPath = hindsitesDirPath + File.separator + getResources().getString(R.string.ringtone_folder_name);

                File ringTonestorage = new File(ringtoneDirPath);
                logger.debug("Ringtone Path " + ringTonestorage);
                // The ringtone folder gets no .nomedia file, so the media scanner still indexes
                // its contents.
                ringTonestorage.mkdirs();
            }
        }
    }

}
