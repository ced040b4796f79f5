/*
 * Mutable holder for a name string and a value string, both null until set and readable directly
 * within the package.
 */
package com.zendevo.zendevo.request;

public class StringPair {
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
