/*
 * Carries one neighboring cell's values as ready-to-show strings; with no setters, its
 * package-private fields are filled by code in the same package and read through the getters.
 */
package com.velrotix.phoneinformation.models.device;

/**
 * One neighboring cell, its values held as display strings.
 */
public class NeighborCellInfo {
    String cellId;
    String lac;
    String networkType;
    String psc;
    String rssi;

    public String getCellId() {
        return cellId;
    }

    public String getLac() {
        return lac;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPsc() {
        return psc;
    }

    public String getRssi() {
        return rssi;
    }
}
