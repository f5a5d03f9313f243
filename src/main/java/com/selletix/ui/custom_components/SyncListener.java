package com.selletix.ui.custom_components;

/**
 * Carries the outcome of one album sync. The caller sets it true before the sync; AlbumSync sets it
 * false on any failure, and the caller stores the album's last change time only while it is true.
 */
public class SyncListener {

    private boolean successful;

    public SyncListener() {
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
