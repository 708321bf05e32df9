/*
 * Handles taps on the drawer's login status view for the main activity. A primary tap runs the
 * USER_PROFILE feature check with a UserProfileUpdateConsumer, and a secondary tap opens the
 * login/register wall for LOGIN. The static onFeatureResult is the entry point to the private
 * resetFanStatus.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.wall.LoginRegisterWallType;
import com.obvitix.transitia.view.LoginStatusView;

import app.async.ActivityUtils;

import app.feature.FeatureFlags;

import app.transit.viewmodel.MainViewModel;

class LoginStatusListener implements LoginStatusView.OnLoginStatusClickListener {
    private final MainActivity mainActivity;

    LoginStatusListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPrimaryClick() {
        mainActivity.showFeatureAppUpdate(
            FeatureFlags.Feature.USER_PROFILE,
            false,
            new UserProfileUpdateConsumer(this)
        );
    }

    @Override
    public void onSecondaryClick() {
        ActivityUtils.showLoginRegisterWall(mainActivity, new LoginRegisterWallType(FeatureFlags.Feature.LOGIN));
    }

    /**
     * The pending email is cleared only when the result is ViewNotShow; any other result leaves it
     * as it is.
     */
    private void resetFanStatus(ShowFeatureAppUpdateViewResult result) {
        if (result instanceof ViewNotShow) {
            MainViewModel mainViewModel = MainActivity.getMainViewModel(mainActivity);
            mainViewModel.setPendingEmail(null);
        }
    }

    public static void onFeatureResult(LoginStatusListener listener, ShowFeatureAppUpdateViewResult result) {
        listener.resetFanStatus(result);
    }
}
