/*
 * Handles the server's reply to the invited-album request made by AddContributorTask and copies
 * the album into the local database. On a "success" result it inserts or updates the local album
 * row, adds each listed contributor to the user and album-user tables, deactivates the album
 * admin's membership, notifies content observers and shows a toast. The success and failure paths
 * both dismiss the task's progress dialog if it is showing, start MainActivity in a new task and
 * finish the task's activity. All shared state comes from the task's fields: context, context1,
 * activity, progressDialog and logger.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Album;
import com.selletix.restful.model.AlbumResult;
import com.selletix.restful.model.User;
import com.selletix.sync.HindSitesContentProvider;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class AddContributorCallback implements Callback {

    /**
     * Task that issued the request; supplies the contexts, dialog, activity and logger that both
     * callback paths use.
     */
    final AddContributorTask task;

    AddContributorCallback(AddContributorTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        // The response body is cast to AlbumResult, so the request must be typed to return one.
        handleSuccess((AlbumResult) o, response);

    }

    public void handleSuccess(AlbumResult result, Response response) {

        // Any result other than "success" skips all database work but still reaches the dialog and
        // navigation steps below.
        if (result.getResult().equals("success")) {


            Album album = result.getAlbum();
            AlbumDataSource source = AlbumDataSource.getInstance(task.context1);
            try {
                // The data source must be opened before the lookups below; the finally block
                // closes it even after an SQLException.
                source.open();
                String serverId = album.getKey();
                int isPublic = album.isPublic() ? 1 : 0;

                long albumId;

                // A value of -1 means no local row has this server key. A new album is created
                // with the "user" role, then addSelfAsAdmin and the viewer count are applied to
                // the returned local id.
                if ((source.getLocalAlbumIdByServerId(serverId) == -1)) {
                    albumId = source.insertAlbum(album.getName(), album.getDescription(), album.getCoverPhoto(), serverId, -1, source.getRoleId("user"), 0L, isPublic);
                    source.addSelfAsAdmin(albumId);

                    source.setNumberOfViewers(albumId, album.getNumberOfViewers());


                }

                else {
                     // For an existing album, the role is changed to "user" and the signed-in
                     // account, found by its own email, is marked active in the album.
                     albumId = source.getLocalAlbumIdByServerId(serverId);
                    source.setUserRole(albumId, source.getRoleId("user"));
                    source.setAlbumUserActive(source.getUserByGoogleId(source.getSelfEmail()).getId(),
                            albumId, true);
                    source.setNumberOfViewers(albumId, album.getNumberOfViewers());
                }



                List<User> contributors = album.getContributors();
                // Removes entries from the front until the list is empty, so
                // album.getContributors() is empty afterwards. An unknown email gets a new user
                // row and a membership with the server's active flag. For a known user, an
                // existing membership (id not 0) is only ever switched on, never off; a missing
                // membership is inserted with the server's flag.
                while (!contributors.isEmpty()) {
                    User user = contributors.remove(0);
                    if (!source.isGoogleUserPresent(user.getEmail())) {
                        long userId = source.insertUser(user.getName(), user.getEmail(), user.getThumbnailUrl(), "", 1, 0);
                        source.insertAlbumUser(userId, albumId, user.isActive());
                    }

                    else {
                        Contact contact = source.getUserByGoogleId(user.getEmail());
                        long contactId = contact.getId();
                        if ( source.getAlbumUserId(albumId, contactId) != 0) {
                            if (user.isActive()) {
                                source.setAlbumUserActive(contactId, albumId, true);
                            }
                        }

                        else {
                            source.insertAlbumUser(contactId, albumId, user.isActive());
                        }
                    }
                }

                // Runs after the loop, so a contributor entry for the admin cannot reactivate the
                // admin's membership. The admin is found by email in the local user table.
                Contact admin = source.getUserByGoogleId(album.getAdmin().getEmail());
                source.deactivateAlbumUser(admin.getId(), albumId);

                // Notifies observers of the "my_albums" content URI so that lists built on it
                // reload.
                Uri providerUri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "my_albums");
                task.context.getContentResolver().notifyChange(providerUri, null);
                Toast.makeText(task.context1, task.context.getString(R.string.toast_added_to_album) + " " + album.getName(), Toast.LENGTH_SHORT).show();

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                source.close();
            }
        }
        // The dialog is null when onPreExecute found no network, which is why null is checked.
        if (task.progressDialog != null && task.progressDialog.isShowing()) {
            task.progressDialog.dismiss();
        }

        // NEW_TASK together with CLEAR_TASK replaces the whole back stack with a new MainActivity;
        // the caller's activity is then finished.
        Intent serverSelectionIntent = new Intent(task.context, MainActivity.class);
        serverSelectionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.context1.startActivity(serverSelectionIntent);
        task.activity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        task.logger.info("Not added to album. " + error.getMessage());
        // network failures carry no response body
        String json = "";
        // Only a body held as a TypedByteArray is read. Otherwise json stays empty, the JSONObject
        // constructor throws JSONException, and that exception is caught and printed.
        if (error.getResponse() != null && error.getResponse().getBody() instanceof TypedByteArray) {
            json = new String(((TypedByteArray)error.getResponse().getBody()).getBytes());
        }

        try {
            JSONObject obj1 = new JSONObject(json);
            String reason = (String) obj1.get("detail");
            // A toast appears only when "detail" matches the max-contributors reason string; any
            // other reason shows nothing.
            if (reason.equals(task.context.getString(R.string.reason_max_contributors))) {
                Toast.makeText(task.context, R.string.toast_max_contributors_user_not_added, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (task.progressDialog != null && task.progressDialog.isShowing()) {
            task.progressDialog.dismiss();
        }

        // This path does not set FLAG_ACTIVITY_CLEAR_TOP, but NEW_TASK with CLEAR_TASK still
        // replaces the back stack.
        Intent serverSelectionIntent = new Intent(task.context, MainActivity.class);
        serverSelectionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.context1.startActivity(serverSelectionIntent);
        task.activity.finish();

    }
}
