package com.selletix;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selletix.db.AlbumDataSource;
import com.selletix.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.AlbumServer;

import static org.junit.Assert.assertTrue;

/**
 * Shared set-up for the job tests: the server stand-in (started once, in-process), the device's Google
 * account, granted permissions, fresh singletons, and helpers to wait for background work and to act as a
 * second user over the server's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    public static final String EMAIL = "phone.user@example.com";
    protected static AlbumServer server;
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        if (server == null) {
            server = AlbumServer.start(Files.createTempDirectory("albumserver").toFile());
        }
        System.setProperty("albumserver.url", server.url());
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        PreferencesUtils.putBoolean(app, "showTutorial", false); // the product tour was seen (its own test sets it)
        // A crash on a background thread fails the test that caused it, instead of ACRA ending the JVM.
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { e.printStackTrace(); crashes.add(e); });
        Field instance = AlbumDataSource.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static final java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @org.junit.After
    public void noBackgroundCrash() {
        if (!crashes.isEmpty()) throw new AssertionError("background thread crashed", crashes.get(0));
    }

    /** Runs the main looper and lets background threads work until the condition holds (15 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity that the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The app's self row, as the sign-up stores it: the user is registered. */
    protected AlbumDataSource registeredSelf() throws Exception {
        AlbumDataSource ds = AlbumDataSource.getInstance(app);
        ds.open();
        if (!ds.isSelfRegistered()) {
            ds.insertUser("Phone User", EMAIL, null, "", 1, 0);
            ds.saveRegisteredEmail(EMAIL);
        }
        return ds;
    }

    /** A device with its storage mounted: the app's folders exist, as Constants makes them at start. */
    protected void mountStorage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.lang.reflect.Method createFolders = com.selletix.utils.Constants.class.getDeclaredMethod("createFolders");
        createFolders.setAccessible(true);
        createFolders.invoke(app);
    }

    /** Delivers a push message to the app's GCM listener, as Play Services does. */
    protected static void push(String... keyValues) {
        android.os.Bundle data = new android.os.Bundle();
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        org.robolectric.Robolectric.buildService(com.selletix.receiver.GcmIntentService.class).create().get()
                .onMessageReceived("sender", data);
    }

    /** Calls the server stand-in as another user over HTTP; form is "a=1&b=2" (urlencoded by the caller) or null. */
    protected static String call(String email, String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "ANDROID-OAUTH2 token=" + server.tokenFor(email));
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) { in.transferTo(body); in.close(); }
        return code + " " + body.toString("UTF-8");
    }

    /** Calls the server stand-in as another user with a multipart body; a File value is sent as a JPEG file part. */
    protected static String multipart(String email, String path, java.util.Map<String, Object> parts) throws Exception {
        String boundary = "----part" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "ANDROID-OAUTH2 token=" + server.tokenFor(email));
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (java.util.Map.Entry<String, Object> part : parts.entrySet()) {
                boolean file = part.getValue() instanceof File;
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\""
                        + (file ? "; filename=\"" + ((File) part.getValue()).getName() + "\"\r\nContent-Type: image/jpeg" : "")
                        + "\r\n\r\n").getBytes("UTF-8"));
                out.write(file ? Files.readAllBytes(((File) part.getValue()).toPath()) : String.valueOf(part.getValue()).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) { in.transferTo(body); in.close(); }
        return code + " " + body.toString("UTF-8");
    }

    /** A small JPEG file (a solid colour), as a camera would write it. */
    protected static File jpeg(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    protected static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
