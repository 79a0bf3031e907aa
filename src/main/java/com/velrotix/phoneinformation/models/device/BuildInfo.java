package com.velrotix.phoneinformation.models.device;

/**
 * Plain holder of build properties. Every field stays null, zero or false until set.
 */
public class BuildInfo {
    // The name of the industrial design
    public String device;
    // The name of the overall product
    public String product;

    public String Board;
    // The name of the hardware
    public String hardware;
    // Device serial number
    public String serial;
    // The user-visible brand of the product
    public String brand;
    // The end-user-visible name for the end product
    public String model;
    /**
     * These three ABI lists are set independently of each other. A reader must handle a null array
     * as well as an empty one.
     */
    public String[] supported_32_bit_abis;
    public String[] supported_64_bit_abis;
    public String[] supported_abis;

	// The manufacturer of the product/hardware
    public String manufacturer;


    // The type of build, like user or eng
    public String type;
    // The user-visible version string
    public String display;
    // A build id
    public String id;
    // Comma-separated tags describing the build
    public String tags;
    public String cpu_abi;
    public String cpu_abi2;
    // The manufacturer’s build fingerprint
    public String fingerprint;
    // system bootloader version number
    public String bootloader;
    // Current build host
    public String host;
    public long time;
    public String user;
    public String radio;
    public String radioVersion;
    /**
     * This numeric code and sdkVersionName are separate fields. Nothing keeps them consistent.
     */
    public int versionCode;
    public String sdkVersionName;
}
