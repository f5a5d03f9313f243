// Stand-in for Google Play Services common.api (com.google.android.gms.common.api): the result of a Play services call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
