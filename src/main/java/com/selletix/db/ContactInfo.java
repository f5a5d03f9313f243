/*
 * Plain holder for a contact's name, email and phone strings, each null until its setter is
 * called, with no logic beyond accessors.
 */
package com.selletix.db;

public class ContactInfo {
    private String name;
    private String email;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
