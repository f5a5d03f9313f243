// Stand-in for Google Play Services common (com.google.android.gms.common): thrown when Play services need a user action first.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
