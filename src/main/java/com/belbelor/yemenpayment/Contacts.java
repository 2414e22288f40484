package com.belbelor.yemenpayment;

/**
 * A plan row of ContactsAdapter: its title (name) and its price (mobile).
 */
public class Contacts {
    private String name , mobile;

    public Contacts(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
