package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import java.util.function.Consumer;

/**
 * The result handler the login-status bar passes when it opens the user profile: each feature
 * update-view result goes to LoginStatusListener.onFeatureResult.
 */
final class UserProfileUpdateConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {
    private final LoginStatusListener listener;

    UserProfileUpdateConsumer(LoginStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult result) {
        LoginStatusListener.onFeatureResult(listener, result);
    }
}
