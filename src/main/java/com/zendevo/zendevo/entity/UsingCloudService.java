/*
 * Describes the cloud service bound to a device MAC, with a free flag, product names, a
 * description, an isCrv value and a comma-separated feature list. Two methods derive values from
 * the strings: one checks the feature list for an entry "1", and the other turns the last dash
 * segment of the rich media product name into milliseconds.
 */
package com.zendevo.zendevo.entity;

import android.text.TextUtils;

import java.util.Locale;

public class UsingCloudService {
    private static final String HOURS = "HOUR";
    private static final String DAYS = "DAY";
    private static final String YEARS = "YEAR";
    private static final String MONTH = "MONTH";

    private String macAddr;
    private boolean isFree;
    private String productName;
    private String productDesc;
    private String richMediaProductName;
    private int isCrv;
    private String funList;

    public UsingCloudService(String macAddr, boolean isFree, String productName, String productDesc, String richMediaProductName, int isCrv, String funList) {
        this.macAddr = macAddr;
        this.isFree = isFree;
        this.productName = productName;
        this.productDesc = productDesc;
        this.richMediaProductName = richMediaProductName;
        this.isCrv = isCrv;
        this.funList = funList;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public boolean isFree() {
        return isFree;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRichMediaProductName() {
        return richMediaProductName;
    }

    public int getIsCrv() {
        return isCrv;
    }

    public void setIsCrv(int isCrv) {
        this.isCrv = isCrv;
    }

    public boolean isSupportDownload() {
        // Entries are compared exactly, with no trimming: "3,1" gives true, but "11" or "3, 1"
        // gives false, and a null or empty list gives false.
        if (!TextUtils.isEmpty(funList)) {
            String[] funs = funList.split(",");
            for (String fun : funs) {
                if (fun.equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getRichMediaExpireTime() {
        long expireTime = 0;
        if (!TextUtils.isEmpty(richMediaProductName)) {
            // Upper-casing with a fixed locale keeps unit matching the same whatever the device
            // language; only the text after the last dash is read.
            String[] productNames = richMediaProductName.toUpperCase(Locale.US).split("-");
            String productName = productNames[productNames.length - 1];
            // Units are tried in the order HOUR, DAY, YEAR, MONTH, and only the number before the
            // unit is used, so a suffix such as "S" is ignored: "X-3DAYS" gives 3 * 86,400,000 =
            // 259,200,000.
            if (productName.contains(HOURS)) {
                expireTime = Long.parseLong(productName.substring(0, productName.indexOf(HOURS)))  * 60 * 60 * 1000;
            } else if (productName.contains(DAYS)) {
                expireTime = Long.parseLong(productName.substring(0, productName.indexOf(DAYS)))  * 24 * 60 * 60 * 1000;
            } else if (productName.contains(YEARS)) {
                // A year counts as 365 days and a month as 30; parseLong returns a long, so the
                // whole product is computed in long and does not overflow int.
                expireTime = Long.parseLong(productName.substring(0, productName.indexOf(YEARS))) * 24 * 60 * 60 * 1000 * 365;
            } else if (productName.contains(MONTH)){
                expireTime = Long.parseLong(productName.substring(0, productName.indexOf(MONTH))) * 24 * 60 * 60 * 1000 * 30;
            }else {
                // With no unit, the whole segment is read as days, so "7" gives 604,800,000; a
                // segment that is not a plain number throws NumberFormatException.
                expireTime = Long.parseLong(productName.substring(0, productName.length())) * 24 * 60 * 60 * 1000;
            }
        }
        return expireTime;
    }
}
