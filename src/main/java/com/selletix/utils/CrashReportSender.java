/*
 * ACRA report sender that logs each crash report and passes it to SendErrorReportTask, blocking
 * the reporting thread until the task completes.
 */
package com.selletix.utils;

import android.content.Context;

import com.selletix.tasks.SendErrorReportTask;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CrashReportSender implements ReportSender {

    private final HindSitesLogger logger;

    public CrashReportSender() {
        logger = new HindSitesLogger(this.getClass().getSimpleName());
    }

    @Override
    public void send(Context context, CrashReportData reportFields) throws ReportSenderException {
        logger.error("crash data : " + reportFields);
        // send waits for the task to finish and reports a failed run as ReportSenderException.
        SendErrorReportTask sendErrorReportTask = new SendErrorReportTask(reportFields);
        try {
            sendErrorReportTask.execute().get();
        } catch (Exception e) {
            // Any failure, including an interruption while waiting, reaches ACRA as a
            // ReportSenderException carrying the original cause.
            throw new ReportSenderException("Error report task failed", e);
        }
    }
}
