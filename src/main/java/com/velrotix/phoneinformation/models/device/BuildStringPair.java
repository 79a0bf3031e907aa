/*
 * Bare header/value string pair for build details, using capitalized public fields.
 */
package com.velrotix.phoneinformation.models.device;

public class BuildStringPair {
    public String Header;
    public String Value;
}
