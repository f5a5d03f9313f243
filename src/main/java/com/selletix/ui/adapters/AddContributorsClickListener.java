/*
 * Handles a tap on the add/remove contributors row of a ContactsAdapter list. It reads the album's
 * server id from the local database and closes the data source before acting on the result. It
 * then takes one of three paths: it opens AddMoreContributorsActivity with the current contributor
 * ids, shows a not-synced toast, or shows a no-internet toast.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.AddMoreContributorsActivity;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ListIterator;

class AddContributorsClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    AddContributorsClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(adapter.context);
        // If the query throws, this stays null, so with the network up the tap ends in the
        // not-synced toast.
        String serverAlbumId = null;
        try {
            dataSource.open();
            // Without a stored server album id the picker is not opened, and the "not synced" toast
            // is shown instead.
            serverAlbumId = dataSource.getServerAlbumId(adapter.albumId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
        if (NetworkUtils.isNetworkAvailable(adapter.context) && !StringUtils.isNullOrEmpty(serverAlbumId)) {
            Intent shareIntent = new Intent(adapter.context, AddMoreContributorsActivity.class);
            Bundle bundle = new Bundle();
            ListIterator<ContactItem> iterator = adapter.contacts.listIterator();
            ArrayList<String> contributors = new ArrayList<>();
            String googleId;
            // Contacts with a null or empty id are skipped, so the list holds only real ids; e.g.
            // three rows where one has an empty id give two entries.
            while (iterator.hasNext()) {
                ContactItem contact = iterator.next();
                googleId = contact.id;
                if (!StringUtils.isNullOrEmpty(googleId)) {
                    contributors.add(googleId);
                }
            }
            bundle.putStringArrayList("contributors", contributors);
            bundle.putLong("albumID", adapter.albumId);
            shareIntent.putExtras(bundle);
            // Request code 2 is the code adapter.activity receives back in onActivityResult when
            // the picker finishes.
            adapter.activity.startActivityForResult(shareIntent, 2);
        } else if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
