// Stand-in for Google Play Services common.api (com.google.android.gms.common.api): names a service a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
