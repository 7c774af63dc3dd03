package com.fenrorex.universal.app;

/**
 * Stand-in for the maker's universal library: the device description handed to Framework.
 * Nothing reads it: every setter only returns this, so the calls chain.
 */
public class DeviceInfo {
    public DeviceInfo setPushUrl(String pushUrl) {
        return this;
    }

    public DeviceInfo setPushAccount(String pushAccount) {
        return this;
    }

    public DeviceInfo setPushDevid(String pushDevid) {
        return this;
    }

    public DeviceInfo setPushTags(String pushTags) {
        return this;
    }

    public DeviceInfo setSupportBpush(boolean supportBpush) {
        return this;
    }

    public DeviceInfo setOnlyMarkType(int onlyMarkType) {
        return this;
    }

    public DeviceInfo setIdentification(String identification) {
        return this;
    }

    public DeviceInfo setDevType(int devType) {
        return this;
    }

    public DeviceInfo setAutoUpdateConfig(boolean autoUpdateConfig) {
        return this;
    }
}
