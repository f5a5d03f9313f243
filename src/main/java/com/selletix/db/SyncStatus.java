/*
 * Holds the state of a sync attempt: a numeric status, a message, and the times of the last
 * attempt and the last success, with no logic beyond accessors.
 */
package com.selletix.db;

public class SyncStatus {
    /**
     * Named codes 0 and 1 that callers can pass to setStatus; the status field itself accepts any
     * int.
     */
    public static int STATUS_IDLE = 0;
    public static int STATUS_DONE = 1;
    private int status;
    private String message;
    private long lastAttemptTime;
    private long lastSuccessTime;

    public SyncStatus() {
    }

    public void setLastAttemptTime(long lastAttemptTime) {
        this.lastAttemptTime = lastAttemptTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getLastSuccessTime() {
        return lastSuccessTime;
    }

    public void setLastSuccessTime(long lastSuccessTime) {
        this.lastSuccessTime = lastSuccessTime;
    }
}
