/*
 * Removes a set of contributors from an album on the server. onPreExecute shows the optional
 * progress dialog. After the parent's session check passes, checkSession looks up the album's
 * server id in the local database and sends the delete request with DeleteContributorsCallback,
 * which handles the results, chains AddContributorsTask for remainingContributors or dismisses the
 * dialog. onPostExecute reacts only to a failed session or database step, dismissing the dialog
 * and showing a toast.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.EmailResult;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;

import retrofit.Callback;

public class DeleteContributorsTask extends SessionCheckTask
{
    final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    final ProgressDialog progressDialog;
    final Activity activity;
    /**
     * A null value means no add step follows, and the callback dismisses the dialog instead.
     */
    final JSONArray remainingContributors;
    final long albumId;
    private final JSONArray contributorIds;

    /**
     * The boxed albumId is unboxed into the long field, so passing null throws
     * NullPointerException.
     */
    public DeleteContributorsTask(Context context, Long albumId, JSONArray contributorIds, JSONArray newContributors, ProgressDialog progressDialog, Activity activity)
    {
        super(context);
        this.albumId = albumId;
        this.contributorIds = contributorIds;
        this.remainingContributors = newContributors;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (progressDialog != null)
        {
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }
    }

    @Override
    protected String checkSession(Void... parameters)
    {
        String result = super.checkSession();
        if (YearValidator.isSuccess(result))
        {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            Callback<List<EmailResult>> deleteContributorsCallback = new DeleteContributorsCallback(this);
            AlbumDataSource db = AlbumDataSource.getInstance(context);
            try
            {
                db.open();
                // The request is asynchronous, so the database is closed in the finally block
                // right after the call returns, before any reply arrives.
                client.deleteContributors(db.getAlbum(albumId).getServerAlbumId(), contributorIds, deleteContributorsCallback);
            }
            catch (SQLException exception)
            {
                exception.printStackTrace();
                logger.error("Database failed to open :4547777");
                // This replaces the session result, so showResult receives "database_error"
                // instead.
                result = "database_error";
            }
            finally
            {
                db.close();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result)
    {
        showResult(result);
    }

    protected void showResult(String result)
    {
            // On success the dialog is left showing, and DeleteContributorsCallback or the chained
            // task dismisses it later.
            if (!YearValidator.isSuccess(result))
            {
                logger.info("Strange result:" + result);
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            }
    }
}
