package com.belbelor.yemenpayment;

/**
 * A plan row of ContactsAdapter: its title (name) and its price.
 */
public class Contacts {
    private String name , price;

    public Contacts(String name, String price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
