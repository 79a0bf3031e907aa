/*
 * Collects a device's telephony readings as text for display. Each reading has a getter and setter
 * pair. The neighbor cells are added to the list the getter returns, since that list has no
 * setter. A reading that is never set stays null, so a reader must be ready for null from any
 * string getter.
 */
package com.velrotix.phoneinformation.models.device;

import java.util.ArrayList;
import java.util.List;

/**
 * Telephony values as display text. Every value stays null until set; the neighbor cell list starts
 * empty and is never null.
 */
public class PhoneInformation {
    /**
     * Every reading is a String, even phoneCount and the capability values, so the setter's caller
     * decides the wording and this class does no formatting or checking.
     */
    String phoneType;
    String strCallState;
    String strDataActivity;
    String dataState;
    /**
     * Held as plain text; nothing here checks that it is a well-formed address.
     */
    String mmsUserAgentProfileURL;
    String mmsUserAgent;
    String countryIso;
    String networkOperator;
    String networkOperatorname;
    String networkType;
    String phoneCount;
    String simCountryIso;
    String simOperator;
    String simOperatorName;
    String simState;
    String carrierPrivilege;
    String hasIccCard;
    String networkRoaming;
    String smsCapable;
    String ttyModeSupported;
    String voiceCapable;
    String voicemailVibrationEnabled;
    /**
     * Created with the object and never replaced, so a reader never sees null and every caller
     * shares this one list.
     */
    List<NeighborCellInfo> neighborCellInfoList = new ArrayList<>();

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getStrCallState() {
        return strCallState;
    }

    public void setStrCallState(String strCallState) {
        this.strCallState = strCallState;
    }

    public String getStrDataActivity() {
        return strDataActivity;
    }

    public void setStrDataActivity(String strDataActivity) {
        this.strDataActivity = strDataActivity;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getMmsUserAgentProfileURL() {
        return mmsUserAgentProfileURL;
    }

    /**
     * Stores any string given, including null, which puts the reading back to unset; every setter
     * here behaves the same way.
     */
    public void setMmsUserAgentProfileURL(String mmsUserAgentProfileURL) {
        this.mmsUserAgentProfileURL = mmsUserAgentProfileURL;
    }

    public String getMmsUserAgent() {
        return mmsUserAgent;
    }

    public void setMmsUserAgent(String mmsUserAgent) {
        this.mmsUserAgent = mmsUserAgent;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getNetworkOperatorname() {
        return networkOperatorname;
    }

    public void setNetworkOperatorname(String networkOperatorname) {
        this.networkOperatorname = networkOperatorname;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(String phoneCount) {
        this.phoneCount = phoneCount;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getSimState() {
        return simState;
    }

    public void setSimState(String simState) {
        this.simState = simState;
    }

    public String getCarrierPrivilege() {
        return carrierPrivilege;
    }

    public void setCarrierPrivilege(String carrierPrivilege) {
        this.carrierPrivilege = carrierPrivilege;
    }

    public String getHasIccCard() {
        return hasIccCard;
    }

    public void setHasIccCard(String hasIccCard) {
        this.hasIccCard = hasIccCard;
    }

    public String getNetworkRoaming() {
        return networkRoaming;
    }

    public void setNetworkRoaming(String networkRoaming) {
        this.networkRoaming = networkRoaming;
    }

    public String getSmsCapable() {
        return smsCapable;
    }

    public void setSmsCapable(String smsCapable) {
        this.smsCapable = smsCapable;
    }

    public String getTtyModeSupported() {
        return ttyModeSupported;
    }

    public void setTtyModeSupported(String ttyModeSupported) {
        this.ttyModeSupported = ttyModeSupported;
    }

    public String getVoiceCapable() {
        return voiceCapable;
    }

    public void setVoiceCapable(String voiceCapable) {
        this.voiceCapable = voiceCapable;
    }

    public String getVoicemailVibrationEnabled() {
        return voicemailVibrationEnabled;
    }

    public void setVoicemailVibrationEnabled(String voicemailVibrationEnabled) {
        this.voicemailVibrationEnabled = voicemailVibrationEnabled;
    }

    /**
     * Returns the live list, not a copy: adding to it changes this object, and there is no setter
     * to swap it for another.
     */
    public List<NeighborCellInfo> getNeighborCellInfoList() {
        return neighborCellInfoList;
    }
}
