/*
 * Exposes a DeviceInfo for JSON output under the server's key names. The given object is passed to
 * the parent constructor. Automatic detection of fields, getters and is-getters is switched off,
 * so only the overridden getters below are serialized. Each one returns the parent's value under
 * an annotated key such as "os_version", and any other getter of DeviceInfo stays out of the JSON.
 */
package com.calrator.androidclient.net.models.statistics;

import com.core.androidclient.util.info.DeviceInfo;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
class DeviceInfoRequestData extends DeviceInfo {
    public DeviceInfoRequestData(final DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    /**
     * Returns a primitive boolean, so this key is always present as true or false.
     */
    @Override
    @JsonProperty("device_rooted")
    public boolean isDeviceRooted() {
        return super.isDeviceRooted();
    }

    @Override
    @JsonProperty("os")
    public String getOs() {
        return super.getOs();
    }

    @Override
    @JsonProperty("os_version")
    public String getOsVersion() {
        return super.getOsVersion();
    }

    @Override
    @JsonProperty("model")
    public String getDeviceModel() {
        return super.getDeviceModel();
    }

    @Override
    @JsonProperty("manufacturer")
    public String getDeviceManufacturer() {
        return super.getDeviceManufacturer();
    }

    @Override
    @JsonProperty("locale")
    public String getOsLang() {
        return super.getOsLang();
    }

    @Override
    @JsonProperty("id")
    public String getDeviceId() {
        return super.getDeviceId();
    }

    @Override
    @JsonProperty("device_type")
    public String getDeviceType() {
        return super.getDeviceType();
    }
}
