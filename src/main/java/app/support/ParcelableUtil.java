/*
 * Returns zero as the parcel flags for any KParcelable.
 */
package app.support;

import com.obvitix.transitia.utility.KParcelable;

public abstract class ParcelableUtil {

    public static int getParcelFlags(KParcelable parcelable) {
        return 0;
    }
}
