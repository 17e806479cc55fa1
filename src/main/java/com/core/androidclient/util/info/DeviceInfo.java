/*
 * Mutable holder for fourteen values describing the OS, app, device hardware and firmware. Every
 * setter stores its argument as given and returns this, so an instance is usually built with one
 * chain of calls; the copy constructor and toString each cover all fourteen fields, so a new field
 * must be added to both.
 */
package com.core.androidclient.util.info;

/**
 * Device information.
 */
public class DeviceInfo {
    /**
     * Each String field starts as null and stays null until its setter runs; toString then prints
     * the word null for it.
     */
    private String mOs;
    private String mOsVersion;
    private String mAppVersion;
    private String mOsLang;
    private String mAppLang;
    private String mDeviceModel;
    private String mDeviceManufacturer;
    private String mDeviceId;
    /**
     * Being a primitive, this defaults to false, so an instance whose setter was never called
     * reports a device that is not rooted.
     */
    private boolean mDeviceRooted;
    private String mSpecialNotes;
    private String mFirmwareBuildTags;
    private String mFirmwareBuildDescription;
    private String mCpuAbi;
    private String mDeviceType;

    /**
     * Leaves every field at its default; fill it through chained setters such as new
     * DeviceInfo().setOs(os).setOsVersion(version).
     */
    public DeviceInfo() { }

    /**
     * Copies field by field through the getters, so other must not be null. Since the values are
     * Strings and a boolean, later setter calls on either object do not change the other.
     */
    public DeviceInfo(final DeviceInfo other) {
        mOs = other.getOs();
        mOsVersion = other.getOsVersion();
        mAppVersion = other.getAppVersion();
        mOsLang = other.getOsLang();
        mAppLang = other.getAppLang();
        mDeviceManufacturer = other.getDeviceManufacturer();
        mDeviceModel = other.getDeviceModel();
        mDeviceRooted = other.isDeviceRooted();
        mSpecialNotes = other.getSpecialNotes();
        mFirmwareBuildTags = other.getFirmwareBuildTags();
        mFirmwareBuildDescription = other.getFirmwareBuildDescription();
        mCpuAbi = other.getCpuAbi();
        mDeviceId = other.getDeviceId();
        mDeviceType = other.getDeviceType();
    }

    public String getOs() {
        return mOs;
    }

    /**
     * Setters do no checking, so null or empty values are stored as they are.
     */
    public DeviceInfo setOs(final String os) {
        mOs = os;
        return this;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public DeviceInfo setOsVersion(final String osVersion) {
        mOsVersion = osVersion;
        return this;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public DeviceInfo setAppVersion(final String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public String getOsLang() {
        return mOsLang;
    }

    public DeviceInfo setOsLang(final String osLang) {
        mOsLang = osLang;
        return this;
    }

    public String getAppLang() {
        return mAppLang;
    }

    public DeviceInfo setAppLang(final String appLang) {
        mAppLang = appLang;
        return this;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public DeviceInfo setDeviceModel(final String deviceModel) {
        mDeviceModel = deviceModel;
        return this;
    }

    public String getDeviceManufacturer() {
        return mDeviceManufacturer;
    }

    public DeviceInfo setDeviceManufacturer(final String deviceManufacturer) {
        mDeviceManufacturer = deviceManufacturer;
        return this;
    }

    public boolean isDeviceRooted() {
        return mDeviceRooted;
    }

    /**
     * The only setter taking a primitive, so this flag cannot be cleared back to an unset state.
     */
    public DeviceInfo setDeviceRooted(final boolean deviceRooted) {
        mDeviceRooted = deviceRooted;
        return this;
    }

    public String getSpecialNotes() {
        return mSpecialNotes;
    }

    /**
     * Free text; nothing in this class limits its length or format.
     */
    public DeviceInfo setSpecialNotes(final String notes) {
        mSpecialNotes = notes;
        return this;
    }

    public String getFirmwareBuildTags() {
        return mFirmwareBuildTags;
    }

    public DeviceInfo setFirmwareBuildTags(final String buildTags) {
        mFirmwareBuildTags = buildTags;
        return this;
    }

    public String getFirmwareBuildDescription() {
        return mFirmwareBuildDescription;
    }

    public DeviceInfo setFirmwareBuildDescription(final String buildDescription) {
        mFirmwareBuildDescription = buildDescription;
        return this;
    }

    public String getCpuAbi() {
        return mCpuAbi;
    }

    /**
     * Stores whatever string the caller built, with no parsing of the ABI list.
     */
    public DeviceInfo setCpuAbi(String cpuAbi) {
        this.mCpuAbi = cpuAbi;
        return this;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Stored and copied like the other fields, and also printed by toString.
     */
    public DeviceInfo setDeviceId(final String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * Plain string, not an enum, so any value is accepted.
     */
    public DeviceInfo setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
        return this;
    }

    @Override
    public String toString() {
        // Strings are printed in single quotes and the rooted flag without, e.g.
        // DeviceInfo{mOs='Android', ..., mDeviceRooted=false, ...}.
        return "DeviceInfo{" +
                "mOs='" + mOs + '\'' +
                ", mOsVersion='" + mOsVersion + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mOsLang='" + mOsLang + '\'' +
                ", mAppLang='" + mAppLang + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDeviceModel='" + mDeviceModel + '\'' +
                ", mDeviceManufacturer='" + mDeviceManufacturer + '\'' +
                ", mDeviceRooted=" + mDeviceRooted +
                ", mSpecialNotes='" + mSpecialNotes + '\'' +
                ", mFirmwareBuildTags='" + mFirmwareBuildTags + '\'' +
                ", mFirmwareBuildDescription='" + mFirmwareBuildDescription + '\'' +
                ", mCpuAbi='" + mCpuAbi + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                '}';
    }
}
