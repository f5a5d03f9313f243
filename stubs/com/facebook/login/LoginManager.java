// Stand-in for the Facebook SDK (com.facebook.login): login opens the Facebook login screen (com.facebook.FacebookActivity) for a result with request code 64206; that result, passed to a CallbackManager, reaches the registered callback. The result intent carries the extras "access_token", "user_id" and optionally "granted_scopes"/"denied_scopes" (comma lists) and "expires_in" (seconds); RESULT_CANCELED cancels; "error_message" or no token is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String LOGIN_ACTIVITY = "com.facebook.FacebookActivity";

    private static LoginManager instance;

    private Collection<String> pendingPermissions = Collections.emptySet();

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        // There is no check on the permissions here, whereas the real LoginManager throws a
        // FacebookException when a read permission is passed to this method.
        pendingPermissions = permissions == null ? Collections.<String>emptySet() : new ArrayList<>(permissions);
        Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY);
        intent.putExtra("permissions", pendingPermissions.toArray(new String[0]));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * A CallbackManager not made by the factory fails at this cast with a ClassCastException,
     * whereas the real LoginManager throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return onLoginResult(resultCode, data, callback);
            }
        });
    }

    boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (token == null || token.isEmpty()) {
            String message = data == null ? null : data.getStringExtra("error_message");
            callback.onError(new FacebookException(message != null ? message : "Unexpected call to LoginManager.onActivityResult"));
            return true;
        }
        Set<String> granted = data.hasExtra("granted_scopes") ? split(data.getStringExtra("granted_scopes"))
                : new HashSet<>(pendingPermissions);
        Set<String> denied = data.hasExtra("denied_scopes") ? split(data.getStringExtra("denied_scopes"))
                : new HashSet<String>();
        long expiresIn = data.getLongExtra("expires_in", 0L);
        Date expires = expiresIn > 0 ? new Date(System.currentTimeMillis() + expiresIn * 1000L) : null;
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), data.getStringExtra("user_id"),
                granted, denied, AccessTokenSource.WEB_VIEW, expires, new Date());
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    private static Set<String> split(String list) {
        Set<String> items = new HashSet<>();
        if (list != null) {
            for (String item : Arrays.asList(list.split(","))) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }
}
