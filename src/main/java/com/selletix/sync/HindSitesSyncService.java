/*
 * Bound service that exposes one shared HindSitesSyncAdapter to the sync framework. The adapter is
 * static and built under a lock in onCreate, so several service instances or concurrent creates
 * share a single adapter built from the application context; onBind returns that adapter's binder.
 */
package com.selletix.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selletix.utils.HindSitesLogger;

public class HindSitesSyncService extends Service {

    private static HindSitesSyncAdapter syncAdapter = null;

    private static final Object syncAdapterLock = new Object();

    public HindSitesSyncService() { super(); }

    @Override
    public void onCreate() {
        HindSitesLogger logger = new HindSitesLogger(getClass().toString());
        logger.debug("Created");

        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new HindSitesSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

}
