/*
 * Plain mutable holder of three public strings: ipcID, mac and newDevName.
 */
package com.zendevo.zendevo.entity;

public class NewDevName {

    public String ipcID;
    public String mac;
    public String newDevName;
}
