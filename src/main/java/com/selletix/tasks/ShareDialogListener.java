/*
 * Share button of the contributor-link dialog. It lists each installed activity that accepts a
 * text ACTION_SEND, sorts them by app label with AppLabelComparator, and shows them in a
 * RecyclerView inside a new cancelable dialog. ShareAppsAdapter is given the caller context, the
 * activity, the photo id and the link.
 */
package com.selletix.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.ui.adapters.ShareAppsAdapter;

import java.util.Collections;
import java.util.List;

class ShareDialogListener implements DialogInterface.OnClickListener {

    final ContributorLinkCallback callback;
    final String link;

    ShareDialogListener(ContributorLinkCallback callback, String link) {
        this.callback = callback;
        this.link = link;
    }


    @Override
    public void onClick(DialogInterface d, int which) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The wildcard type matches apps that accept any text type.
        shareIntent.setType("text/*");

        final List<ResolveInfo> infos = callback.parent.activity.getPackageManager().queryIntentActivities(shareIntent, 0);

        // Sorting happens in place on the returned list before the adapter gets it.
        Collections.sort(infos, new AppLabelComparator(this));

        ShareAppsAdapter adapter = new ShareAppsAdapter(infos, callback.parent.callerContext, callback.parent.activity, callback.parent.photoId, link);

        LayoutInflater factory = callback.parent.activity.getLayoutInflater();

        View dialog = factory.inflate(R.layout.dialog_share,
                null, false);

        RecyclerView recycler = (RecyclerView) dialog.findViewById(R.id.appList);
        TextView helpTextView = (TextView) dialog.findViewById(R.id.helpText);
        helpTextView.setText(R.string.join_album_help_text);

        // Fixed size tells the RecyclerView that adapter changes do not change its own size.
        recycler.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(callback.parent.activity);
        recycler.setLayoutManager(layoutManager);


        recycler.setAdapter(adapter);


        final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                callback.parent.activity, R.style.StyleDialog);
        alertDialog.setCancelable(true);

        // Title and view are set on the builder, and show() then builds and displays the dialog
        // from them.
        alertDialog.setView(dialog).setTitle("Share Link to Add Contributors").create();


        alertDialog.show();
    }
}
