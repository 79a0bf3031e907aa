/*
 * Holds one parsed answer of the IP lookup; Gson writes the package-private fields by reflection,
 * and with no setters the rest of the app only reads them through the getters.
 */
package com.velrotix.phoneinformation.models;

/**
 * One answer of the ip-api JSON service. The field names are the service's own, so Gson fills them
 * without annotations; a field that was not asked for stays null or false.
 */
public class IPInfo {
    String query;
    String reverse;
    String city;
    String region;
    String zip;
    String country;
    String isp;
    /**
     * Kept under the service's own key name, since Gson matches field names exactly.
     */
    String as;
    boolean proxy;
    boolean mobile;

    public String getQuery() {
        return query;
    }

    public String getReverse() {
        return reverse;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getIsp() {
        return isp;
    }

    public String getAs() {
        return as;
    }

    public boolean isProxy() {
        return proxy;
    }

    public boolean isMobile() {
        return mobile;
    }
}
