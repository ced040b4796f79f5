/*
 * An immutable contact record fixed at construction. id is an int while number stays a string, so
 * leading zeros and plus signs survive.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * An emergency contact: name, phone number and its id in the cloud.
 */
public class SosInfo implements Serializable {

    private final String name;
    private final String number;
    private final int id;

    public SosInfo(String name, String number, int id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() { return name; }
    public String getNumber() { return number; }
    public int getId() { return id; }
}
