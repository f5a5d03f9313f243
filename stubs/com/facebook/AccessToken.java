// Stand-in for the Facebook SDK (com.facebook): a Facebook access token, and the current one (set by a login).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final AccessTokenSource source;
    private final Date expires;

    /**
     * Unlike the Facebook SDK, which rejects a null or empty token, application id or user id,
     * this stub takes any values and drops the declined permissions and refresh time.
     */
    public AccessToken(String accessToken, String applicationId, String userId, Collection<String> permissions,
                       Collection<String> declinedPermissions, AccessTokenSource accessTokenSource,
                       Date expirationTime, Date lastRefreshTime) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(permissions));
        this.source = accessTokenSource;
        this.expires = expirationTime == null ? new Date(Long.MAX_VALUE) : expirationTime;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only stores the token here; the SDK also caches it and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /** Nothing to refresh from here: the current token stays as it is. */
    public static void refreshCurrentAccessTokenAsync() {
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + (token == null ? "null" : "ACCESS_TOKEN_REMOVED") + " userId:" + userId
                + " permissions:" + permissions + " source:" + source + "}";
    }
}
