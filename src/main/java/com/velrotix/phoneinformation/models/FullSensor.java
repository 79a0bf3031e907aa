/*
 * Public-field record of one sensor's properties, read and written directly by other code; any
 * field left unset keeps Java's default of zero, false or null.
 */
package com.velrotix.phoneinformation.models;

public class FullSensor {

    public int id;
    public String name;
    public int type;
    public String stringType;
    public String vendor;
    public int version;
    public float power;
    public float resolution;


    public int minDelay;
    public int maxDelay;

    public boolean isWakeUpSensor;
    public float maximumRange;

    public boolean isDynamicSensor;
    public boolean isAdditionalInfoSupported;
    public int fifoReservedEventCount;
    public int fifoMaxEventCount;
    public int reportingMode;
}
