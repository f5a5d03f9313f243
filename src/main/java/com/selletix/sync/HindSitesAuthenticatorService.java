/*
 * Bound service that hands the system the binder of a HindSitesAuthenticator built in onCreate;
 * onBind depends on onCreate having run first, which the Service lifecycle ensures.
 */
package com.selletix.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HindSitesAuthenticatorService extends Service {

    private HindSitesAuthenticator authenticator;

    public HindSitesAuthenticatorService() {
        super();
    }

    @Override
    public void onCreate() {
        authenticator = new HindSitesAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
