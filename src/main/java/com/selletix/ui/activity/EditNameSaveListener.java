/*
 * Reads the name field when Save is pressed and starts ProfileNameUpdateTask with that text, the
 * profile activity and its userName. The task runs on the thread-pool executor, so it does not
 * wait behind other AsyncTasks on the serial default.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import com.selletix.tasks.ProfileNameUpdateTask;

class EditNameSaveListener implements
		android.content.DialogInterface.OnClickListener {
	final EditNameClickListener parent;
	final EditText nameField;
	
	EditNameSaveListener(EditNameClickListener p, EditText f) {
		parent = p;
		nameField = f;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String name = nameField.getText().toString();
		new ProfileNameUpdateTask(parent.activity
				.getApplicationContext(), name, parent.activity,
				parent.activity.userName).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}	
}
