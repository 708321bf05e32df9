// Stand-in for Amazon APS's AdMob adapter (com.amazon.admob_adapter.APSAdMobCustomEvent): only its class is named,
// as the key of the network extras on an AdMob request.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
