/*
 * Storage entry holding a drive name, with its free and total size kept as strings.
 */
package com.velrotix.phoneinformation.models;

public class StoragePair {
    public String driveName;
    public String freeSpace;
    public String totalSize;
}
