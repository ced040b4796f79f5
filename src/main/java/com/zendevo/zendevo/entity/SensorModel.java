/*
 * An immutable sensor record holding an id, a display name and an int type code, fixed at
 * construction.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A wireless sensor paired with a camera.
 */
public class SensorModel implements Serializable {

    private final String sensorId;
    private final String sensorName;
    private final int sensorType;

    /**
     * Nothing is checked, so a null id or name is stored as given.
     */
    public SensorModel(String sensorId, String sensorName, int sensorType) {
        this.sensorId = sensorId;
        this.sensorName = sensorName;
        this.sensorType = sensorType;
    }

    public String getSensorId() { return sensorId; }
    public String getSensorName() { return sensorName; }
    public int getSensorType() { return sensorType; }
}
