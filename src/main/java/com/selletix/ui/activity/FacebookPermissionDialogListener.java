/*
 * Runs on the positive button of the auto-post dialog. It stores a LoginManager and a fresh
 * CallbackManager on the activity, starts login with the activity's publish permissions and
 * registers FacebookLoginCallback for the outcome.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

class FacebookPermissionDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final AutoPostCheckedListener autoPostListener;

	FacebookPermissionDialogListener(AutoPostCheckedListener listener) {
		autoPostListener = listener;
	}
	
	@Override
	public void onClick(DialogInterface d, int w) {
		autoPostListener.activity.loginManager = LoginManager.getInstance();
		autoPostListener.activity.callbackManager = CallbackManager.Factory
				.create();
		autoPostListener.activity.loginManager.logInWithPublishPermissions(
				autoPostListener.activity,
				autoPostListener.activity.permissions);
		// The outcome is delivered later through the activity's callbackManager.
		autoPostListener.activity.loginManager.registerCallback(
				autoPostListener.activity.callbackManager,
				new FacebookLoginCallback(FacebookPermissionDialogListener.this));
	}
}
