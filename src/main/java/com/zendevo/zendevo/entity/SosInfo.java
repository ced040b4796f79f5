package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * An emergency contact: name, phone number and its id in the cloud.
 */
public class SosInfo implements Serializable {

    private final String name;
    private final String number;
    private final String id;

    public SosInfo(String name, String number, String id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() { return name; }
    public String getNumber() { return number; }
    public String getId() { return id; }
}
