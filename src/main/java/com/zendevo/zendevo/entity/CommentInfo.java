/*
 * A name with a checked flag for one selectable item; the flag starts false.
 */
package com.zendevo.zendevo.entity;

public class CommentInfo {
    private String Name;
    private boolean isCheck;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
