/*
 * Consumer that hands a feature-update result to the static favorites handler for the stored
 * UserMemberFragment. A value that is not a ShowFeatureAppUpdateViewResult fails the cast in
 * accept.
 */
package com.obvitix.transitia.fragment;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class UserMemberResultConsumer implements Consumer {
    public final UserMemberFragment fragment;

    public UserMemberResultConsumer(UserMemberFragment userMemberFragment) {
        this.fragment = userMemberFragment;
    }

    @Override
    public final void accept(Object obj) {
        UserMemberFragment.FavoritesHolder.FavoritesCoroutine.onFavoritesFeatureResult(this.fragment, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer after) {
        return Consumer$_CC.$default$andThen(this, after);
    }
}
