// Stand-in for the ironSource ad-quality SDK's device id type (com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType):
// only named as a field type.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityDeviceIdType {
}
