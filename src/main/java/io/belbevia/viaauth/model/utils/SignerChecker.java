package io.belbevia.viaauth.model.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether two installed apps are signed with the same certificates.
 */
public final class SignerChecker {

    private SignerChecker() {
    }

    public static boolean areApplicationsSignedWithSameCertificates(Context context, String packageName, String otherPackageName) {
        return context.getPackageManager().checkSignatures(packageName, otherPackageName) == PackageManager.SIGNATURE_MATCH;
    }
}
