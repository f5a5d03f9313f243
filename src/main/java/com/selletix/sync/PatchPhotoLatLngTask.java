/*
 * Sends one photo's stored coordinates to the server as text, then clears the photo's LatLng flag,
 * found by its owner id. AlbumSyncTask runs one instance per photo returned by the remote-modified
 * LatLng query.
 */
package com.selletix.sync;

import android.content.Context;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.RetrofitError;

/*
    Pushes a photo's latitude/longitude to the server and clears its local LatLng dirty bit.
 */
public class PatchPhotoLatLngTask extends BaseSyncTask {

    private final Photo photo;
    private Context context;
    private final HindSitesLogger logger;

    public PatchPhotoLatLngTask(Context context, Photo photo){
        this.context = context;
        this.logger = new HindSitesLogger(this.getClass().toString());
        this.photo = photo;
    }

    @Override
    public void syncToServer() {
        String status = checkAuthStatus(context);
        if(YearValidator.isSuccess(status) == true) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);
            try{
                // The request is sent only when getPriority() is 1. For any other value nothing is
                // sent, but the flag below is still cleared. Coordinates go as String.valueOf
                // text, so 48.85 becomes "48.85".
                if(photo.getPriority() == 1){
                    restfulClient.patchPhotoLatLng(photo.getCaption(), String.valueOf(photo.getLatitude()), String.valueOf(photo.getLongitude()));
                    logger.info("Patched photo");
                }
                AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
                try{
                    albumDataSource.open();
                    // This is reached only if the request did not throw. A RetrofitError jumps
                    // past it, so the flag stays set and the patch is tried again on the next
                    // sync.
                    albumDataSource.clearLatLngModified(photo.getOwnerId());
                    logger.info("Cleared dirty bit for LatLng");
                }catch (SQLException e){
                    e.printStackTrace();
                }finally {
                    albumDataSource.close();
                }

            }catch (RetrofitError error){
                logger.error("Total Fail : photo patch : 1921203");
                error.printStackTrace();
            }
        }else{
            logger.info("Strange result:" + status);
        }

    }
}
