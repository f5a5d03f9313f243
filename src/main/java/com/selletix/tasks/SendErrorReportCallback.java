/*
 * Callback for the crash report upload that SendErrorReportTask starts; a successful reply is
 * forwarded to onReportSent, an overridable hook.
 */
package com.selletix.tasks;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SendErrorReportCallback implements Callback<String> {
    final SendErrorReportTask task;

    SendErrorReportCallback(SendErrorReportTask task) {
        this.task = task;
    }

    @Override
    public void success(String result, Response response) {
        onReportSent(result, response);
    }

    @Override
    public void failure(RetrofitError error) {
    }

    public void onReportSent(String result, Response response) {
    }
}
