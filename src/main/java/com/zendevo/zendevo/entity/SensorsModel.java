/*
 * Holds a result string and a list of sensor models; both fields are public and also reachable
 * through the getters and setters.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

public class SensorsModel {
    public String result;
    /**
     * Starts empty, but the setter swaps in the caller's list as is, so passing null leaves it
     * null.
     */
    public ArrayList<SensorModel> sensorModelList = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<SensorModel> getSensorModelList() {
        return sensorModelList;
    }

    public void setSensorModelList(ArrayList<SensorModel> sensorModelList) {
        this.sensorModelList = sensorModelList;
    }

    @Override
    public String toString() {
        return "SensorsModel{" +
                "result='" + result + '\'' +
                ", sensorModelList=" + sensorModelList +
                '}';
    }
}
