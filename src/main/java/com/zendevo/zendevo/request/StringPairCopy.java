/*
 * Mutable name and value string pair with the same shape as StringPair; both fields are null until
 * set.
 */
package com.zendevo.zendevo.request;

public class StringPairCopy {
    String name;
    String value;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    
    
}
