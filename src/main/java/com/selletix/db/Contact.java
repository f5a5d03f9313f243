/*
 * Mutable holder for one contact entry with getters and setters; count and total are boxed
 * Integers, so they read as null, not 0, until something sets them.
 */
package com.selletix.db;

public class Contact {

	private long contactId;

	private String description;

	private String name;

	private String city;

	private String address;

	private Integer count;

	private String subtitle;
	private Integer total;

	public long getId() {
		return contactId;
	}

	/**
	 * Takes an int and widens it into the long contactId, so this setter can only store ids within
	 * int range even though getId returns a long.
	 */
	public void setId(int contactId) {
		this.contactId = contactId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getAddress() {
		return address;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
