/*
 * Holds one row of the albums table as a plain mutable object, filled column by column by
 * DatabaseHelper.cursorToAlbum. Each field matches one column of that table and stays zero or null
 * until its setter is called. Some fields, such as createdTime and lastChangedTime, have a setter
 * but no getter here.
 */
package com.selletix.db;

public class Album {
    /**
     * Flags read by cursorToAlbum from the three locally_modified_* album columns, none of which
     * has a default in the schema.
     */
    private int locallyModifiedDescription;
    private int locallyModifiedAlbumName;
    private int locallyModifiedCoverPhoto;
    /**
     * createdTime comes from created_time, which the schema requires to be non-null.
     * lastModifiedTime is whatever StringUtils.parseTimestamp returns for the last_modified_time
     * text.
     */
    private long createdTime;
    private long lastModifiedTime;
    /**
     * albumId is the local autoincrement key local_album_id, which DatabaseHelper uses to find and
     * delete rows. serverAlbumId is the separate server_album_id text, unique but allowed to be
     * null.
     */
    private long albumId;
    private String serverAlbumId;
    private String albumName;
    /**
     * Comes from number_of_viewers, which defaults to 0 and is added to older databases by upgrade
     * step 2.
     */
    private long numberOfViewers;
    private String description;
    private String cover;
    private long adminId;
    /**
     * Holds a user_role.role_id; DatabaseHelper.getAlbums selects the albums whose value equals
     * the viewer role id.
     */
    private long userRole;
    private long autoPostStatus;
    private int autoCaptionStatus;
    private long lastChangedTime;
    /**
     * Comes from is_public, which defaults to 0 and is added by upgrade step 3; it is kept as an
     * int rather than a boolean.
     */
    private int isPublic;

    public Album() {
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getServerAlbumId() {
        return serverAlbumId;
    }

    public void setServerAlbumId(String serverAlbumId) {
        this.serverAlbumId = serverAlbumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getAdminId() {
        return adminId;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public long getUserRole() {
        return userRole;
    }

    public void setUserRole(long userRole) {
        this.userRole = userRole;
    }

    public long getAutoPostStatus() {
        return autoPostStatus;
    }

    public void setAutoPostStatus(long autoPostStatus) {
        this.autoPostStatus = autoPostStatus;
    }

    public int getLocallyModifiedDescription() {
        return locallyModifiedDescription;
    }

    public void setLocallyModifiedDescription(int locallyModifiedDescription) {
        this.locallyModifiedDescription = locallyModifiedDescription;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public int getLocallyModifiedAlbumName() {
        return locallyModifiedAlbumName;
    }

    public void setLocallyModifiedAlbumName(int locallyModifiedAlbumName) {
        this.locallyModifiedAlbumName = locallyModifiedAlbumName;
    }

    public int getLocallyModifiedCoverPhoto() {
        return locallyModifiedCoverPhoto;
    }

    public void setLocallyModifiedCoverPhoto(int locallyModifiedCoverPhoto) {
        this.locallyModifiedCoverPhoto = locallyModifiedCoverPhoto;
    }

    public void setAutoCaptionStatus(int autoCaptionStatus) {
        this.autoCaptionStatus = autoCaptionStatus;
    }

    public void setLastChangedTime(long last_changed_time) {
        lastChangedTime = last_changed_time;
    }

    public long getNumberOfViewers() {
        return numberOfViewers;
    }

    public void setNumberOfViewers(long numberOfViewers) {
        this.numberOfViewers = numberOfViewers;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
}
