/*
 * Registers the device with Google Cloud Messaging on a background thread, then, on the main
 * thread, prepares the profile photo and sends the registration to the server through
 * RegisterUserCallback. It keeps no state of its own. The GCM instance, registration id, photo
 * paths and TypedFile live in the owning GcmRegistrationTask and are read and overwritten here.
 * The photo is copied into the app's users folder and a JPEG-compressed copy is written beside it.
 * Both files go up with the request, and the pre-copy path goes to the callback. Without a GCM id
 * nothing is sent and the owner's progress dialog is hidden.
 */
package com.selletix.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.FileUtils;
import com.selletix.utils.ImageUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.mime.TypedFile;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {
    final GcmRegistrationTask owner;
    final Object pendingRegistration;

    GcmRegisterTask(GcmRegistrationTask owner, Object pendingRegistration) {
        this.owner = owner;
        this.pendingRegistration = pendingRegistration;
    }

    @Override
    protected String doInBackground(Void... params) {
        return registerWithGcm(params);
    }

    protected String registerWithGcm(Void... params) {
        String result = "";
        try {
            // Register with GCM
            owner.gcmId = "";
            if (owner.gcm == null) {
                owner.gcm = GoogleCloudMessaging.getInstance(owner.callerContext);
            }
            // register makes a blocking network call, which is why it runs inside doInBackground.
            owner.gcmId = owner.gcm.register("YOUR_GCM_SENDER_ID");
            result = "Device registered, registration ID=" + owner.gcmId;

            // Persist the regID - no need to register again.
            if (!owner.gcmId.isEmpty()) {
                owner.storeRegistrationId(owner.callerContext, owner.gcmId);
            }
        } catch (IOException ex) {
            // The error text becomes the task result, but onGcmRegistered decides only from
            // owner.gcmId and ignores the result.
            result = "Error :" + ex.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        onGcmRegistered(result);
    }

    protected void onGcmRegistered(String result) {
        if (!StringUtils.isNullOrEmpty(owner.gcmId)) {
            // Check device for Play Services APK.
            if (owner.checkPlayServices()) {
                owner.gcm = GoogleCloudMessaging.getInstance(owner.callerContext);
                // The id is replaced by the one read from preferences. getStoredRegistrationId
                // gives "" when none is saved or the app version differs, and then another
                // GcmRegisterTask is started.
                owner.gcmId = owner.getStoredRegistrationId(owner.callerContext);
                if (owner.gcmId.isEmpty()) {
                    owner.registerWithServer(pendingRegistration);
                }
            } else {
                owner.logger.log("No valid Google Play Services APK found.");
            }
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(owner.oauthToken);
            RegisterUserCallback callback;

            // The path from before copying is kept so RegisterUserCallback can delete the original
            // once the server accepts the copy.
            String oldPhotoPath = owner.photoPath;
            if (!StringUtils.isNullOrEmpty(owner.photoPath)) {
                try {
                    String mPath = Environment.getExternalStorageDirectory() + File.separator
                            + owner.callerContext.getResources().getString(R.string.hindsites_folder_name)
                            + File.separator + owner.callerContext.getResources().getString(R.string.users_folder_name) +
                            File.separator + ImageUtils.generateImageName() + ".jpeg";
                    File newFile = new File(mPath);
                    File file = new File(owner.photoPath);
                    if (file.exists()) {
                        owner.copyFile(file, newFile);
                        // photoPath switches to the copy only when the copy succeeds; a missing
                        // source or an IOException leaves the original path.
                        owner.photoPath = mPath;
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    owner.logger.error("Error in File copy : 904930");
                }
            }

            callback = new RegisterUserCallback(this, oldPhotoPath);


            owner.photoFile = null;
            TypedFile compressedFile = null;
            // Only local files are attached; an empty path or a remote URL sends both photoFile
            // and compressedFile as null.
            if (!StringUtils.isNullOrEmpty(owner.photoPath) && FileUtils.isLocalFile(owner.photoPath)) {
                owner.photoFile = new TypedFile("image/jpg", new File(owner.photoPath));
                //compress the image before uploading
                try {
                    FileOutputStream fileOutputStream;
                    String path = Environment.getExternalStorageDirectory() + File.separator
                            + owner.callerContext.getResources().getString(R.string.hindsites_folder_name)
                            + File.separator + owner.callerContext.getResources().getString(R.string.users_folder_name) +
                            File.separator + ImageUtils.generateImageName() + ".jpeg";

                    fileOutputStream = new FileOutputStream(path);

                    Bitmap bm = BitmapFactory.decodeFile(owner.photoPath);
                    if (bm != null) {
                        // Quality 69 on the 0 to 100 scale. If BitmapFactory cannot decode the
                        // file, bm is null and the new file stays empty but is still wrapped in
                        // compressedFile.
                        bm.compress(Bitmap.CompressFormat.JPEG,
                                69, fileOutputStream);
                    }
                    fileOutputStream.close();

                    compressedFile = new TypedFile("image/jpg", new File(path));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            String androidId = Settings.Secure.getString(owner.callerContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            owner.logger.log("Android_ID " + androidId);
            // An id of two characters or fewer counts as absent, and no registration request is
            // made.
            if (owner.gcmId != null && owner.gcmId.length() > 2) {
                client.registerUser(owner.name, owner.gcmId, androidId, owner.photoFile, compressedFile, owner.region, callback);
            } else {
                owner.logger.debug("GCM ID is null " + owner.gcmId);
            }

        } else {
            owner.hideProgress();
        }
    }
}
