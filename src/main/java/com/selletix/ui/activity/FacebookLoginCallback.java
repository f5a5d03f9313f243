/*
 * Receives the Facebook login outcome started by FacebookPermissionDialogListener and reaches the
 * settings activity through that listener's autoPostListener. Success shows a toast, turns the
 * auto-share switch on, stores auto-post status 1 for the album and saves the current token, app
 * id and user id. A database failure falls back to the cancel path. Cancel and error both turn the
 * switch off and show a failure toast; error also logs the exception and clears the
 * autoPostToFacebook preference.
 */
package com.selletix.ui.activity;

import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;

class FacebookLoginCallback implements FacebookCallback {
	final FacebookPermissionDialogListener permissionDialogListener;
	
	FacebookLoginCallback(FacebookPermissionDialogListener listener) {
		permissionDialogListener = listener;
	}
	
	@Override
	public void onSuccess(Object result) {
		// FacebookCallback is used without a type argument, so the result arrives as Object and is
		// cast to LoginResult here.
		handleLoginResult((LoginResult) result);
	}

	public void handleLoginResult(LoginResult result) {
		Toast.makeText(
				permissionDialogListener.autoPostListener.activity
						.getApplicationContext(),
				R.string.toast_logged_in_via_facebook, Toast.LENGTH_SHORT)
				.show();
		// The switch goes on before the database work and is turned off again if that work throws
		// SQLException.
		permissionDialogListener.autoPostListener.activity.autoShareSwitch
				.setChecked(true);
		AlbumDataSource settings = AlbumDataSource
				.getInstance(permissionDialogListener.autoPostListener.activity.context);
		try {
			settings.open();
			settings.setAutoPostStatus(
					permissionDialogListener.autoPostListener.activity.albumId,
					1L);
			// Each of the three values comes from AccessToken.getCurrentAccessToken rather than
			// from the LoginResult.
			settings.updateFacebookSelf(AccessToken.getCurrentAccessToken()
					.getToken(), AccessToken.getCurrentAccessToken()
					.getApplicationId(), AccessToken.getCurrentAccessToken()
					.getUserId());
		} catch (SQLException e) {
			e.printStackTrace();
			// Reusing onCancel turns the switch back off and shows the failure toast.
			onCancel();
		} finally {
			settings.close();
		}
	}

	@Override
	public void onCancel() {
		permissionDialogListener.autoPostListener.activity.autoShareSwitch
				.setChecked(false);
		Toast.makeText(
				permissionDialogListener.autoPostListener.activity
						.getApplicationContext(),
				R.string.toast_could_not_login_to_facebook, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onError(FacebookException exception) {
		permissionDialogListener.autoPostListener.activity.logger.debug("fail"
				+ exception);
		permissionDialogListener.autoPostListener.activity.autoShareSwitch
				.setChecked(false);
		Toast.makeText(
				permissionDialogListener.autoPostListener.activity
						.getApplicationContext(),
				R.string.toast_could_not_login_to_facebook, Toast.LENGTH_SHORT)
				.show();
		PreferencesUtils.putBoolean(
				permissionDialogListener.autoPostListener.activity.context,
				"autoPostToFacebook", Boolean.FALSE);
	}
}
