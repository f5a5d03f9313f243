/*
 * Runs account registration in steps: it shows a progress dialog, runs the session check in the
 * background, and then starts a GcmRegisterTask on the main thread. That task handles the GCM
 * registration and the server upload. The package-private fields are shared state: GcmRegisterTask
 * and RegisterUserCallback read and overwrite gcm, gcmId, photoPath and photoFile. They also call
 * back into the helper methods here. The GCM id is cached in the "Prefs" shared preferences with
 * the app version code, so an id saved by another version counts as missing.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class GcmRegistrationTask extends SessionCheckTask {

    final String name;
    final String email;
    final Context callerContext;
    private ProgressDialog progressDialog;
    TypedFile photoFile;
    final Activity activity;
    private String registrationResult = null;
    private final String registrationKey = "registration_id";
    private final String appVersionKey = "appVersion";
    private final String emailKey = "email_address";
    private final int jpegQuality = 69;
    GoogleCloudMessaging gcm;
    /**
     * Null until GcmRegisterTask runs. It then holds "" or the id from GCM, and may later be
     * replaced by the stored id.
     */
    String gcmId;
    String region;

    /**
     * Starts as the caller's path. GcmRegisterTask may replace it with the copy in the users
     * folder, and RegisterUserCallback with a text avatar path.
     */
    String photoPath;
    private final Object lock;

    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    public GcmRegistrationTask(Context context, String name, String email, String photoPath, Activity activity, String region) {
        super(context);
        this.name = name;
        registrationResult = null;
        this.email = email;
        this.callerContext = context;
        gcmId = null;
        this.activity = activity;
        this.photoPath = photoPath;
        this.lock = new Object();
        this.region = region;
    }


    /**
     * A NameNotFoundException for the app's own package is rethrown as a RuntimeException, so
     * callers need no checked handling.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            throw new RuntimeException("Could not get package name: " + exception);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onRegistered(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built on the Activity rather than callerContext and is not cancelable. It
        // stays until hideProgress dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Registering your account. This may take some time...");
        progressDialog.show();
    }

    @Override
    protected String checkSession(Void... params) {
        // The superclass result is not used; registrationResult is returned instead. So
        // onRegistered starts the GCM step whatever the session outcome.
        super.checkSession();
        return registrationResult;
    }

    protected void onRegistered(String result) {
       // The lock object is passed on as the new GcmRegisterTask's pendingRegistration.
       registerWithServer(lock);
    }

    boolean checkPlayServices() {
        boolean hasPlayServices = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(callerContext);
        // If the error is recoverable, Google's dialog is shown with 9000 as its request code;
        // otherwise the activity is finished. Either way false is returned.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
            } else {
                logger.log("This device is not supported.");
                activity.finish();
            }
            hasPlayServices = false;
        }
        return hasPlayServices;
    }



    final String getStoredRegistrationId(Context context) {
        String registrationId = "";
        final SharedPreferences prefs = getPreferences(context);
        registrationId = prefs.getString(registrationKey, "");
        if (registrationId.isEmpty()) {
            logger.log("Registration not found 2.");
            return "";
        }
        //check if version changed
        int registeredVersion = prefs.getInt(appVersionKey, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            logger.log("App version changed.");
            return "";
        }

        return registrationId;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    void registerWithServer(Object lock) {
        new GcmRegisterTask(this, lock).execute();
    }

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes the id, the current version code and the account email in one synchronous commit.
     * GcmRegisterTask calls this from its background thread.
     */
    void storeRegistrationId(Context context, String registrationId) {
        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);
        logger.log("Saving registrationId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(registrationKey, registrationId);
        editor.putInt(appVersionKey, appVersion);
        editor.putString(emailKey, NetworkUtils.getEmailAddress(context));
        logger.log("email address " + NetworkUtils.getEmailAddress(context));
        editor.commit();
    }

    /**
     * Copies in 1024-byte chunks until read returns a non-positive count. The nested finally
     * blocks close the output and then the input even when a write throws. FileOutputStream
     * overwrites any existing destination.
     */
    void copyFile(File src, File des) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(des);
            try {
                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
