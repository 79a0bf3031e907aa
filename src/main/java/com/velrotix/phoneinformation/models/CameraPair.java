/*
 * Header/value row with a comparator that orders rows by header.
 */
package com.velrotix.phoneinformation.models;

import java.util.Comparator;

public class CameraPair {

    public String header;
    public String value;

    public static Comparator<CameraPair> sortAscending = new Comparator<CameraPair>() {
        @Override
        public int compare(CameraPair lhs, CameraPair rhs) {
            // Case-sensitive: "Zoom" sorts before "aperture" because 'Z' precedes 'a'; a null
            // header throws NullPointerException.
            return lhs.header.compareTo(rhs.header);
        }
    };
}
