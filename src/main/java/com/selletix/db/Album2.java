/*
 * Plain data holder for one album record: private fields with getters and setters, plus several
 * constructors that each fill a different subset of those fields. Any field a constructor does not
 * set keeps its Java default (0 or null) until a setter writes it. Because the constructors differ
 * only in parameter types and counts, the argument types a caller passes decide which fields end
 * up populated.
 */
package com.selletix.db;

public class Album2 {

	private long id;

	/**
	 * Only the (id, name, count, status, photoCount) constructor and setCount write this field;
	 * every other constructor that takes an argument named count stores it in status, leaving this
	 * at 0.
	 */
	private int count;

	private String name;

	private String description;

	private long date;

	private String url;

	private String coverUrl;

	private int position;

	private int photoCount;

	/**
	 * Most constructors write their count argument here, so what status holds depends on which
	 * constructor built the object.
	 */
	private int status;

	/**
	 * lastSyncTime and updatedTime are never set by a constructor; they change only through their
	 * setters.
	 */
	private long lastSyncTime;

	private long updatedTime;

	/**
	 * Leaves every field at its default, for callers that fill the object field by field through
	 * setters.
	 */
	public Album2() {
	}

	public Album2(String name, String coverUrl, int status, int photoCount) {
		this.name = name;
		this.coverUrl = coverUrl;
		this.status = status;
		this.photoCount = photoCount;
	}

	public Album2(long id, String name, String description, int count,
               int photoCount) {
		this.id = id;
		this.name = name;
		this.description = description;
		// The count parameter is written to status; the count field itself stays 0.
		this.status = count;
		this.photoCount = photoCount;
	}

	public Album2(long id, String name, String url, String coverUrl, int count,
               int photoCount) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.coverUrl = coverUrl;
		this.status = count;
		this.photoCount = photoCount;
	}

	/**
	 * Differs from the (id, name, url, coverUrl, count, photoCount) overload only in the type of
	 * its third parameter, so passing a long selects this date version and passing a String
	 * selects the url one.
	 */
	public Album2(long id, String name, long date, String coverUrl, int count,
               int photoCount) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.coverUrl = coverUrl;
		this.status = count;
		this.photoCount = photoCount;
	}

	public Album2(long id, String name, long date, String coverUrl, String url,
               int count, int photoCount) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.coverUrl = coverUrl;
		this.url = url;
		this.status = count;
		this.photoCount = photoCount;
	}

	/**
	 * The one constructor that keeps count and status apart; for example, Album2(7, "Trip", 12, 1,
	 * 30) gives count 12, status 1 and photoCount 30.
	 */
	public Album2(long id, String name, int count, int status,
               int photoCount) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.status = status;
		this.photoCount = photoCount;
	}

	public Album2(String name, String description, String coverUrl, String url,
               int count, int photoCount) {
		this.name = name;
		this.description = description;
		this.coverUrl = coverUrl;
		this.url = url;
		this.status = count;
		this.photoCount = photoCount;
	}

	/**
	 * Same shape as the name-based constructors, but its first String becomes url, so name and id
	 * stay at null and 0.
	 */
	public Album2(String url, String description, String coverUrl, int count,
               int photoCount) {
		this.url = url;
		this.description = description;
		this.coverUrl = coverUrl;
		this.status = count;
		this.photoCount = photoCount;

	}

	public Album2(long id, String name, int count, int photoCount) {
		this.id = id;
		this.name = name;
		this.status = count;
		this.photoCount = photoCount;
	}

	/**
	 * Sets only url, coverUrl, status and photoCount; id stays 0 and name stays null.
	 */
	public Album2(String url, String coverUrl,
               int count, int photoCount, String people_count) {
		this.url = url;
		this.coverUrl = coverUrl;
		this.status = count;
		this.photoCount = photoCount;
	}

	public Album2(long id, String url, String coverUrl,
               String name, int count, int likeCount, String people_count) {
		this.id = id;
		this.url = url;
		this.coverUrl = coverUrl;
		this.name = name;
		// The likeCount argument is stored as photoCount, and count is stored as status.
		this.photoCount = likeCount;
		this.status = count;

	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getId() {
		return id;
	}

	public void setId(long album_id) {
		this.id = album_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int order) {
		this.position = order;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedSyncTime) {
		this.updatedTime = updatedSyncTime;
	}

}
