/*
 * Mutable record of one network address's properties, stored as strings and boolean flags. Each
 * field has a getter and setter that pass the value through unchanged, with no validation. The
 * fields are package-private, so classes in other packages must use the accessors, while classes
 * in this package can read or write the fields directly.
 */
package com.velrotix.phoneinformation.models.device;

public class InetInfo {
    /**
     * The string fields are independent: nothing ties hostAddress to address or hostName to
     * canonicalHostName, so callers must fill them consistently.
     */
    String address;
    String canonicalHostName;
    String hostAddress;
    String hostName;
    String localHost;
    String loopbackAddress;
    /**
     * Every flag starts as false, so an unset flag reads the same as a checked negative.
     */
    boolean isWildcardAddress;
    boolean isLocalAddress;
    boolean isLoopbackAddress;
    boolean isMulticastAddress;
    boolean isGlobalScope;
    boolean isLinkLocalScope;
    boolean isNodeLocalScope;
    boolean isOrgLocalScope;
    boolean isSiteLocalScope;
    boolean isReachable;
    boolean isSiteLocalAddress;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCanonicalHostName() {
        return canonicalHostName;
    }

    public void setCanonicalHostName(String canonicalHostName) {
        this.canonicalHostName = canonicalHostName;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getLocalHost() {
        return localHost;
    }

    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    public String getLoopbackAddress() {
        return loopbackAddress;
    }

    /**
     * String overload; the boolean overload below writes isLoopbackAddress instead, so the
     * argument type decides which field changes.
     */
    public void setLoopbackAddress(String loopbackAddress) {
        this.loopbackAddress = loopbackAddress;
    }

    public boolean isWildcardAddress() {
        return isWildcardAddress;
    }

    /**
     * Boolean setters drop the "is" prefix. Their parameter name differs from the field name, so
     * no "this" qualifier is needed.
     */
    public void setWildcardAddress(boolean wildcardAddress) {
        isWildcardAddress = wildcardAddress;
    }

    public boolean isLocalAddress() {
        return isLocalAddress;
    }

    public void setLocalAddress(boolean localAddress) {
        isLocalAddress = localAddress;
    }

    public boolean isLoopbackAddress() {
        return isLoopbackAddress;
    }

    /**
     * A boolean argument lands here and sets the flag; a String argument goes to the
     * loopbackAddress text field above.
     */
    public void setLoopbackAddress(boolean loopbackAddress) {
        isLoopbackAddress = loopbackAddress;
    }

    public boolean isMulticastAddress() {
        return isMulticastAddress;
    }

    public void setMulticastAddress(boolean multicastAddress) {
        isMulticastAddress = multicastAddress;
    }

    public boolean isGlobalScope() {
        return isGlobalScope;
    }

    public void setGlobalScope(boolean globalScope) {
        isGlobalScope = globalScope;
    }

    public boolean isLinkLocalScope() {
        return isLinkLocalScope;
    }

    public void setLinkLocalScope(boolean linkLocalScope) {
        isLinkLocalScope = linkLocalScope;
    }

    public boolean isNodeLocalScope() {
        return isNodeLocalScope;
    }

    public void setNodeLocalScope(boolean nodeLocalScope) {
        isNodeLocalScope = nodeLocalScope;
    }

    public boolean isOrgLocalScope() {
        return isOrgLocalScope;
    }

    public void setOrgLocalScope(boolean orgLocalScope) {
        isOrgLocalScope = orgLocalScope;
    }

    public boolean isSiteLocalScope() {
        return isSiteLocalScope;
    }

    public void setSiteLocalScope(boolean siteLocalScope) {
        isSiteLocalScope = siteLocalScope;
    }

    /**
     * Returns the stored flag only; calling it performs no network check.
     */
    public boolean isReachable() {
        return isReachable;
    }

    public void setReachable(boolean reachable) {
        isReachable = reachable;
    }

    public boolean isSiteLocalAddress() {
        return isSiteLocalAddress;
    }

    public void setSiteLocalAddress(boolean siteLocalAddress) {
        isSiteLocalAddress = siteLocalAddress;
    }
}
