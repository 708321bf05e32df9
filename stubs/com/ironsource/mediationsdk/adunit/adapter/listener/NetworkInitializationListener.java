// Stand-in for ironSource mediation (com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener).
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMessage);
}
