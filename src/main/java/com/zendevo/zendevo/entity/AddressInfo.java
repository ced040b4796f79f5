/*
 * Carries an order's delivery address as eight strings fixed at construction; with no setters, a
 * changed address needs a new AddressInfo.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * The delivery address of an order.
 */
public class AddressInfo implements Serializable {

    private final String firstName;
    private final String lastName;
    private final String phone;
    private final String city;
    private final String state;
    private final String zipCode;
    private final String address;
    private final String country;

    /**
     * All eight parameters are strings, so swapping two of them still compiles and silently stores
     * each value in the wrong field. Keep the order firstName, lastName, phone, city, state,
     * zipCode, address, country.
     */
    public AddressInfo(String firstName, String lastName, String phone, String city, String state,
                       String zipCode, String address, String country) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.address = address;
        this.country = country;
    }

    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getPhone() { return phone; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getZipCode() { return zipCode; }
    public String getAddress() { return address; }
    public String getCountry() { return country; }
}
