/*
 * Serializable holder for one photo's data: coordinates, times, size, owner and album links, and
 * engagement counts. It is filled either by the eleven-argument constructor or field by field
 * through setters. Latitude and longitude are boxed Doubles, so a photo with no coordinates holds
 * null rather than 0.
 */
package com.selletix.db;

import java.io.Serializable;

public class Photo implements Serializable {

	private long albumId;

	private Double latitude;

	private Double longitude;

	private long timestamp;

	private String note;

	private String location;

	/**
	 * Holds the image path given to the constructor as image_path or passed to setTag.
	 */
	private String tag;

	private int width;

	private int height;

	private long createdTime;

	private long modifiedTime;

	private String thumbnailUrl;

	private String caption;

	private String title;
	private int rating;
	private long userId;
	private int viewCount;
	private int likeCount;
	private int shareCount;
	private int commentCount;
	private String albumName;
	private long ownerId;
	private int order;

    /**
     * startTime and endTime are read and written only through their own accessors; nothing here
     * ties them to timestamp or createdTime.
     */
    private long startTime;

    private long endTime;

    private int priority;

	/**
	 * Maps arguments onto fields by role, not by name: image_path goes into tag and albumRemoteId
	 * into albumId. Title, caption, size, counts, times, order and priority are not set here and
	 * start at 0 or null.
	 */
	public Photo(String albumName, long timestamp,
              Double latitude, Double longitude,
              long ownerId, long userId, String thumbnailUrl, String note,
              String location, String image_path, long albumRemoteId) {
		this.albumName = albumName;
		this.timestamp = timestamp;
		this.latitude = latitude;
		this.longitude = longitude;
		this.ownerId = ownerId;
		this.thumbnailUrl = thumbnailUrl;
		this.userId = userId;
		this.albumId = albumRemoteId;
		this.note = note;
		this.location = location;
		this.tag = image_path;

	}

	public Photo() {
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Accepts an int and widens it into the long userId, so a userId outside int range can only
	 * come from the constructor.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Same int-to-long widening as setUserId: a millisecond epoch value does not fit in an int, so
	 * larger timestamps can only be set through the constructor.
	 */
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public long getUserId() {
		return userId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public long getAlbumId() {
		return albumId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String Location) {
		this.location = Location;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * The parameter is named localImagePath, but it writes tag, the same field the constructor
	 * fills from image_path.
	 */
	public void setTag(String localImagePath) {
		this.tag = localImagePath;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setCreatedTime(long createTime) {
		this.createdTime = createTime;
	}

	public void setModifiedTime(long updatedTime) {
		this.modifiedTime = updatedTime;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int phototWidth) {
		this.width = phototWidth;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long aStartTime) {
		this.startTime = aStartTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setEndTime(long aEndTime) {
		this.endTime = aEndTime;
	}

	public void setHeight(int phototHeight) {
		this.height = phototHeight;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
