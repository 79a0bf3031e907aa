/*
 * Mutable header/value string pair, created empty and filled later or set at once by the
 * two-argument constructor.
 */
package com.velrotix.phoneinformation.models;

public class PairValueString {
    public String header;
    public String value;

    public PairValueString() {

    }

    public PairValueString(String h, String v) {
        header = h;
        value = v;
    }
}
