/*
 * Header/value row for CPU details, plus a comparator that sorts rows by header.
 */
package com.velrotix.phoneinformation.models.device;

import java.util.Comparator;

public class CPUStringPair {
    public String Header;
    public String Value;

    public static Comparator<CPUStringPair> sortAscending = new Comparator<CPUStringPair>() {
        @Override
        public int compare(CPUStringPair lhs, CPUStringPair rhs) {
            // Uses String.compareTo, so the order is case-sensitive and a null Header throws
            // NullPointerException.
            return lhs.Header.compareTo(rhs.Header);
        }
    };
}
