/*
 * Builds the share-profile dialog for LoadUserTask once the server returns the user. It dismisses
 * the task's progress dialog, lists every activity that can handle a text ACTION_SEND, and sorts
 * them by label with AppLabelComparator2. It then shows them in a RecyclerView inside a cancelable
 * dialog, with the user passed to the adapter. On failure it only dismisses the progress dialog
 * and logs the error.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.restful.model.User;
import com.selletix.ui.adapters.ShareAppsAdapter2;

import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadUserCallback implements Callback {

    final LoadUserTask task;

    LoadUserCallback(LoadUserTask task) {this.task = task;}

    @Override
    public void success(Object o, Response response) {
        showShareDialog((User) o, response);

    }

    public void showShareDialog(User user, Response response) {

        // Dismissed first so the loading spinner does not stay behind the share dialog.
        task.dismissDialog();
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        PackageManager packageManager = task.activity.getPackageManager();
        // Flags value 0 adds no extra match filtering; the sort below replaces the order the
        // system returns.
        List<ResolveInfo> shareApps = packageManager.queryIntentActivities(shareIntent, 0);
        // The comparator holds this callback so it can reach the task's activity and its
        // PackageManager.
        Collections.sort(shareApps, new AppLabelComparator2(this));

        LayoutInflater layoutInflater = task.activity.getLayoutInflater();
        // Inflated with no parent because the view is handed to the dialog builder.
        View view = layoutInflater.inflate(R.layout.dialog_share, null, false);
        TextView helpText = (TextView) view.findViewById(R.id.helpText);
        helpText.setText(R.string.share_profile_message);
        RecyclerView appList = (RecyclerView) view.findViewById(R.id.appList);
        // The adapter receives the loaded user along with the task's context and activity.
        ShareAppsAdapter2 adapter = new ShareAppsAdapter2(shareApps, task.context11, task.activity, user);

        appList.setHasFixedSize(true);
        appList.setLayoutManager(new LinearLayoutManager(task.activity));
        appList.setAdapter(adapter);

        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(task.activity, R.style.StyleDialog);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialogBuilder.create().show();

    }



    @Override
    public void failure(RetrofitError error) {
        task.dismissDialog();

            task.logger.info("Link not created. " + error.getMessage());
    }
}
