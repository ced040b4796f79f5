/*
 * An immutable member record built once from four values. inviteStatus is an int code whose values
 * this class does not interpret.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A family member or share user: cloud user id, name, e-mail and whether the invitation was
 * accepted.
 */
public class Member implements Serializable {

    private final String userId;
    private final String name;
    private final String email;
    private final int inviteStatus;

    /**
     * Nothing is checked, so a null name or email is stored as given.
     */
    public Member(String userId, String name, String email, int inviteStatus) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.inviteStatus = inviteStatus;
    }

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public int getInviteStatus() { return inviteStatus; }
}
