/*
 * Sends a silent exception through ACRA and waits until the test server holds a new crash report
 * naming it; the count taken first ensures only a report added afterwards can match.
 */
package com.selletix.utils;

import com.selletix.AppTestBase;

import org.acra.ACRA;
import org.junit.Test;

public class CrashReportSenderTest extends AppTestBase {

    @Test
    public void aCrashReportReachesTheServer() {
        int before = server.crashReports().size();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("album list broke"));
        waitFor(() -> server.crashReports().size() > before
                && server.crashReports().get(before).contains("IllegalStateException: album list broke"));
    }
}
