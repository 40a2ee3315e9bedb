/*
 * Mutable holder for one Google Play install-referrer result: a status code, the referrer string,
 * and the click and install times. The constructor sets all four fields, and the setters can
 * replace them later.
 */
package com.mitenex.feature.channel.entity;

public class GpReferrerEntity {
    /**
     * The only constructor always overwrites this -1 initializer with its own code argument.
     */
    public int code = -1;
    public String referrer; //referrer
    public long clickTime;  //referrer click time
    public long installTime;    // app install time

    public GpReferrerEntity(int code, String referrer, long clickTime, long installTime) {
        this.code = code;
        this.referrer = referrer;
        this.clickTime = clickTime;
        this.installTime = installTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getCode() {
        return code;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
