/*
 * Contract for filling the dependencies of a SystemQrCodeCaptureActivity instance.
 */
package com.obvitix.transitia;

public interface SystemQrCodeCaptureInjector {
    void inject(SystemQrCodeCaptureActivity activity);
}
