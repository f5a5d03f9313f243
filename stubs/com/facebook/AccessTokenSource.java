// Stand-in for the Facebook SDK (com.facebook): how an access token was got.
package com.facebook;

public enum AccessTokenSource {
    NONE,
    WEB_VIEW
}
