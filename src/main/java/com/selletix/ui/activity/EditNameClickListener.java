/*
 * Opens an edit-name dialog on click when a network is available, and otherwise shows a
 * no-internet toast. The dialog's EditText is prefilled from the local user record for userId and
 * limited by a name filter and by max_length_user_name from resources. Save hands the field to
 * EditNameSaveListener, which reads its text only when pressed; Cancel does nothing.
 */
package com.selletix.ui.activity;

import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

class EditNameClickListener implements View.OnClickListener {
	final AlbumDataSource database;
	final ProfileActivity activity;
	final String userId;
	
	EditNameClickListener(ProfileActivity activity, AlbumDataSource database,
			String userId) {
		this.activity = activity;
		this.database = database;
		this.userId = userId;
	}
	
	@Override
	public void onClick(View arg0) {
		if (!NetworkUtils.isNetworkAvailable(activity.context)) {
			Toast.makeText(activity.context,
					R.string.toast_no_internet, Toast.LENGTH_LONG)
					.show();
		} else {
			View layout = activity
					.getLayoutInflater().inflate(
							R.layout.dialog_edit_name, null);
			final EditText editName = (EditText) layout
					.findViewById(R.id.nameEditText);
			// getName is called directly on the lookup result, so a user record for userId must
			// exist.
			editName.setText(database.getUserByGoogleId(userId).getName());
			editName.setFilters(new InputFilter[]{
					StringUtils.getNameInputFilter(),
					new InputFilter.LengthFilter(
							activity.getResources()
									.getInteger(
											R.integer.max_length_user_name))});

			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.StyleDialog);
			builder.setView(layout);
			builder.setTitle(activity.getString(R.string.title_edit_name));
			builder.setPositiveButton(activity.getString(R.string.button_save),
					new EditNameSaveListener(EditNameClickListener.this, editName));
			builder.setNegativeButton(android.R.string.cancel,
					new EditNameCancelListener(EditNameClickListener.this));
			builder.show();
		}
	}
}
