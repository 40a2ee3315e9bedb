package com.kochava.base;

/**
 * Stand-in for the Kochava SDK's attribution listener (the attribution service cannot be had
 * here).
 */
public interface AttributionUpdateListener {

    void onAttributionUpdated(String attribution);
}
