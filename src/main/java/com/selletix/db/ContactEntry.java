/*
 * Plain holder for one contact's name, numeric status and type, and contact id. Every field except
 * status has a getter, and fields stay null or zero until set.
 */
package com.selletix.db;

public class ContactEntry {
    private String name;
    private int status;
    private int type;
    private long contactId;

    public ContactEntry() {
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
