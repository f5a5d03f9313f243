/*
 * Sends an ACRA crash report to the server through the REST client from a background thread, with
 * a SendErrorReportCallback to receive the reply.
 */
package com.selletix.tasks;

import android.os.AsyncTask;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;

public class SendErrorReportTask extends AsyncTask<Void, Void, String> {

    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    private final org.acra.collector.CrashReportData report;

    public SendErrorReportTask(org.acra.collector.CrashReportData report) {
        this.report = report;
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendReport(params);
    }

    protected String sendReport(Void... params) {
        RestfulClient client = RestfulClient.getInstance();
        SendErrorReportCallback callback = new SendErrorReportCallback(this);
        // The reply goes to the callback, not to the task result, which is always null.
        client.sendErrorReport(this.report, callback);
        return null;
    }
}
