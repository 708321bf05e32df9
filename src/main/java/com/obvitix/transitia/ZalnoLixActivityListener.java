package com.obvitix.transitia;

/**
 * Single-method callback that receives the ZalnoLixActivity instance.
 */
public interface ZalnoLixActivityListener {
    void onFanActivity(ZalnoLixActivity activity);
}
