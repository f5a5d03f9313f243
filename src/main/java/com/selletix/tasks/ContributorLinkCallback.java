/*
 * Handles the server's reply to a contributor-link request made by ShareLinkTask. Both outcomes
 * first dismiss the task's progress dialog. In share mode it opens the SMS invite screen;
 * otherwise it shows a dialog with the link in a read-only field, a Share button that opens the
 * app list of ShareDialogListener, and a copy button. A failed request only logs and shows a
 * generic error toast.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.LinkInfo;
import com.selletix.ui.activity.InviteToContributeActivity;
import com.selletix.ui.adapters.ContactInviteAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ContributorLinkCallback implements Callback {

    final ShareLinkTask parent;

    ContributorLinkCallback(ShareLinkTask parent) {
        this.parent = parent;
    }


    @Override
    public void success(final Object object, final Response response) {
        this.showContributorLink((LinkInfo) object, response);
    }


    public void showContributorLink(final LinkInfo object, Response response) {
        String hindsiteLink = object.getLink();


        // Checked before dismissing because the dialog may be absent or already closed.
        if (parent.progressDialog != null && parent.progressDialog.isShowing()) {
            parent.progressDialog.dismiss();
        }

        // Share mode passes parent.contributorLink as the album id and does not use the returned
        // link.
        if (parent.shareMode) {

            Intent intent = new Intent(parent.activity, InviteToContributeActivity.class);
            Bundle extras = new Bundle();
            extras.putString("serverAlbumID", parent.contributorLink);
            extras.putString("albumName", parent.photoName);
            extras.putInt("type", ContactInviteAdapter.ACTION_SMS);
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.activity.startActivity(intent);
        } else {
            // The full invitation text, with album name, link and owner name, is what both copy
            // actions put on the clipboard; the Share button gets the bare link instead.
            String message = "Please contribute photos from your phone to our album '" + parent.photoName + "' using HindSites app.\n\nClick on the invitation link below to download HindSites on your phone and join.\n" + hindsiteLink + "\n\nThanks, \n" + parent.ownerName;

            LayoutInflater factory = parent.activity.getLayoutInflater();

            View textEntryView = factory.inflate(R.layout.dialog_contributor_link,
                    null, false);
            TextView preText = (TextView) textEntryView
                    .findViewById(R.id.preText);
            TextView preTextContent = (TextView) textEntryView
                    .findViewById(R.id.preTextContent);
            preText.setText("Share Contributor Link with Friends.");
            preTextContent.setText("Any friend who has this link will be added as a contributor to this album.");

            EditText contributorLinkTextView = (EditText) textEntryView
                    .findViewById(R.id.contributorLink);

            contributorLinkTextView.setText(hindsiteLink);

            // A null key listener makes the field read-only while it still shows the link and
            // still receives clicks.
            contributorLinkTextView.setKeyListener(null);

            // Each dialog button closes the dialog after its listener runs.
            new android.support.v7.app.AlertDialog.Builder(
                    parent.activity, R.style.StyleDialog)
                    .setView(textEntryView)
                    .setPositiveButton("Share",
                            new ShareDialogListener(this, hindsiteLink))


                    .setNegativeButton("Copy to Clipboard",
                            new CopyLinkDialogListener(this, message)).create()
                    .show();

            // Tapping the field copies the same message as the copy button.
            contributorLinkTextView.setOnClickListener(new CopyLinkOnClickListener(this, message));

        }
    }


    @Override
    public void failure(RetrofitError error) {
        parent.logger.debug("Link not created. " + error.getMessage());
        if (parent.progressDialog != null && parent.progressDialog.isShowing()) {
            parent.progressDialog.dismiss();
        }
        Toast.makeText(parent.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }


}
