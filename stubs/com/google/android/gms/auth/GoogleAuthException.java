// Stand-in for Google Play Services auth (com.google.android.gms.auth): the account's token cannot be had.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
