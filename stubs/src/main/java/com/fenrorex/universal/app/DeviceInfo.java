package com.fenrorex.universal.app;

/**
 * Stand-in for the maker's universal library: the device description handed to Framework.
 * Every setter keeps its value and returns this, so the calls chain.
 */
public class DeviceInfo {
    private String pushUrl;
    private String pushAccount;
    private String pushDevid;
    private String pushTags;
    private boolean supportBpush;
    private int onlyMarkType;
    private String identification;
    private int devType;
    private boolean autoUpdateConfig;

    public DeviceInfo setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
        return this;
    }

    public DeviceInfo setPushAccount(String pushAccount) {
        this.pushAccount = pushAccount;
        return this;
    }

    public DeviceInfo setPushDevid(String pushDevid) {
        this.pushDevid = pushDevid;
        return this;
    }

    public DeviceInfo setPushTags(String pushTags) {
        this.pushTags = pushTags;
        return this;
    }

    public DeviceInfo setSupportBpush(boolean supportBpush) {
        this.supportBpush = supportBpush;
        return this;
    }

    public DeviceInfo setOnlyMarkType(int onlyMarkType) {
        this.onlyMarkType = onlyMarkType;
        return this;
    }

    public DeviceInfo setIdentification(String identification) {
        this.identification = identification;
        return this;
    }

    public DeviceInfo setDevType(int devType) {
        this.devType = devType;
        return this;
    }

    public DeviceInfo setAutoUpdateConfig(boolean autoUpdateConfig) {
        this.autoUpdateConfig = autoUpdateConfig;
        return this;
    }
}
