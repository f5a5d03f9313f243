/*
 * Fetches an album's details from the server when there is no local copy or the local copy gives
 * the user only the viewer or ex_user role. After the session check it maps the server album id to
 * a local id, decides whether to fetch, and passes the local id (-1 when none exists) to
 * AlbumResponseCallback along with this task. For any other role it only logs that the album
 * exists. This class defines no onPostExecute, so nothing acts on the result code after the
 * background step.
 */
package com.selletix.tasks;

import android.content.Context;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import retrofit.RetrofitError;

public class AlbumInfoTask extends SessionCheckTask {

    /**
     * Not read inside this class.
     */
    final String creatorEmail;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());

    /**
     * Server-side album id. Inside checkSession a local long of the same name shadows it, so the
     * server id is read there as this.albumId.
     */
    private final String albumId;

    @Override
    protected String doInBackground(Void... voids) {
        return checkSession(voids);
    }

    public AlbumInfoTask(Context context, String albumId, String creatorEmail ) {
        super(context);
        this.albumId = albumId;
        this.creatorEmail = creatorEmail;
    }

    @Override
    protected String checkSession(Void... voids) {
        String resultCode = super.checkSession(voids);
        if (YearValidator.isSuccess(resultCode)) {
            taskLogger.info(" result is ok" + resultCode);


            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            // Opened before the lookup and closed in the finally block on every path, including
            // after an exception.
            AlbumDataSource source = AlbumDataSource.getInstance(context);
            long albumId;
            try {
                source.open();
                albumId = source.getLocalAlbumIdByServerId(this.albumId);

                // -1 means no local copy, and the short-circuit skips getAlbum then; otherwise
                // getUserRole() is compared with the viewer and ex_user role ids.
                if ((albumId == -1) || source.getAlbum(albumId).getUserRole() == source.getRoleId("viewer")
                        || source.getAlbum(albumId).getUserRole() == source.getRoleId("ex_user") ) {

                    try {
                        // The callback receives the local id, which is -1 when no local row
                        // exists.
                        AlbumResponseCallback cb = new AlbumResponseCallback(this, albumId);

                        client.getAlbumInfo(this.albumId, cb);




                    } catch (RetrofitError error) {
                        error.printStackTrace();
                        taskLogger.error("Album could not be fetched from server. :12555");

                    }
                }
                else {
                    taskLogger.info("Album already exists.");
                }
            }
            catch (Exception e){
                // Any exception from the lookups is printed, and the result code is still returned
                // unchanged.
                e.printStackTrace();
            }
            finally {
                source.close();
            }

        }
        else {
            taskLogger.info(" Strange result " + resultCode);
        }
        return resultCode;
    }
}
