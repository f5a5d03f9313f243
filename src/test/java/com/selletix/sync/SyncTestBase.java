package com.selletix.sync;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selletix.AppTestBase;
import com.selletix.hindsites.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Runs syncs as the sync framework does: the app's sync account, its provider, and the adapter bound
 * through HindSitesSyncService, started on the adapter's own thread with the requested extras.
 */
public abstract class SyncTestBase extends AppTestBase {
    protected Account account;
    protected String authority;

    @Before
    public void setUpSync() throws Exception {
        authority = app.getString(R.string.content_authority);
        account = new Account(app.getString(R.string.account_name), app.getString(R.string.sync_account_type));
        android.accounts.AccountManager.get(app).addAccountExplicitly(account, null, null); // as MainActivity does
        Robolectric.setupContentProvider(HindSitesContentProvider.class, authority);
        mountStorage();
        // The service keeps one adapter per process; each test is a fresh process.
        Field adapter = HindSitesSyncService.class.getDeclaredField("syncAdapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
    }

    /** Starts a sync with these extras through the service's binder, as the system does, and waits for it. */
    protected SyncResult performSync(Bundle extras) throws Exception {
        HindSitesSyncService service = Robolectric.buildService(HindSitesSyncService.class).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        final SyncResult[] done = new SyncResult[1];
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() { }
            @Override public void onFinished(SyncResult result) { done[0] = result; }
        }, authority, account, extras);
        ShadowBinder.setCallingUid(Process.myUid());
        waitFor(() -> done[0] != null);
        return done[0];
    }

    /** Performs the sync that the app last requested through ContentResolver.requestSync. */
    protected Bundle performRequestedSync() throws Exception {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
        assertNotNull("no sync was requested", status.syncExtras);
        Bundle extras = status.syncExtras;
        performSync(extras);
        // The request is done: no sync is active or pending any more.
        status.syncExtras = null;
        status.syncRequests = 0;
        return extras;
    }

    protected Bundle syncType(int type) {
        Bundle extras = new Bundle();
        extras.putInt("syncType", type);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        return extras;
    }

    /** PATCH as another user (HttpURLConnection, which call uses, has no PATCH); form is urlencoded. */
    protected static int patch(String email, String path, String form) throws Exception {
        return new com.squareup.okhttp.OkHttpClient().newCall(new com.squareup.okhttp.Request.Builder()
                .url(server.url() + path).header("Authorization", "ANDROID-OAUTH2 token=" + server.tokenFor(email))
                .patch(com.squareup.okhttp.RequestBody.create(
                        com.squareup.okhttp.MediaType.parse("application/x-www-form-urlencoded"), form))
                .build()).execute().code();
    }

    /** The body of a "<status> <json>" answer from call/multipart, parsed. */
    protected static JsonElement json(String answer) {
        return JsonParser.parseString(answer.substring(answer.indexOf(' ') + 1));
    }

    /** The texts of the notifications showing now. */
    protected List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (lines != null) for (CharSequence line : lines) texts.add(String.valueOf(line));
        }
        return texts;
    }
}
