/*
 * Mutable share state of one camera. shareCode starts empty and members starts as an empty list,
 * so neither getter returns null until a setter stores null.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How a camera is shared: the share code, the days the share has left and the members it is
 * shared with.
 */
public class CameraShareInfo implements Serializable {

    private String shareCode = "";
    private int leftDays;
    private List<Member> members = new ArrayList<>();

    public String getShareCode() { return shareCode; }
    public void setShareCode(String shareCode) { this.shareCode = shareCode; }
    public int getLeftDays() { return leftDays; }
    public void setLeftDays(int leftDays) { this.leftDays = leftDays; }
    public List<Member> getMembers() { return members; }
    /**
     * Stores the caller's list itself, so later changes to it show here.
     */
    public void setMembers(List<Member> members) { this.members = members; }
}
