package com.selletix.ui.adapters;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.selletix.hindsites.R;

/**
 * Handles the publish-permission login of a Facebook share: a login posts the adapter's photo, a
 * cancelled or failed one only shows a toast.
 */
class FacebookShareLoginCallback implements FacebookCallback<LoginResult> {
    final ShareAppsAdapter adapter;

    FacebookShareLoginCallback(ShareAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(LoginResult result) {
        new ShareAppsAdapter.FacebookPostTask(adapter).execute();
    }

    @Override
    public void onCancel() {
        Toast.makeText(adapter.context, R.string.toast_could_not_login_to_facebook, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(adapter.context, R.string.toast_could_not_login_to_facebook, Toast.LENGTH_SHORT).show();
    }
}
