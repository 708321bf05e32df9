/*
 * Declares repository operations: loading a remote value by key, submitting an app update, and
 * observing version and platform updates for a given platform.
 */
package com.obvitix.transitia.repository;

import com.obvitix.transitia.model.object.feature.FeatureAppUpdate;
import com.obvitix.transitia.model.object.platform.Platform;

public interface AppRepository {
    Object loadRemoteValue(String key, us.e continuation);

    Object submitAppUpdate(FeatureAppUpdate feature
            , us.e continuation);

    st.f_2 observeVersionUpdates(int systemId, int layerId, Platform platform);
    st.f_2 observePlatformUpdates(Platform platform);


}
