/*
 * Plain holder for upload, download and error counts and a last sync time, with no logic beyond
 * accessors.
 */
package com.selletix.db;

public class SyncCounters {
    private long uploadCount;
    private long downloadCount;
    private int errorCount;
    private long lastSyncTime;

    public SyncCounters() {
    }

    public long getUploadCount() {
        return uploadCount;
    }

    /**
     * The setters for the two long counters take an int, so values beyond the int range cannot be
     * set through them.
     */
    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
