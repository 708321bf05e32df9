/*
 * Adapts a UserMemberFragment to Consumer. accept hands each ShowFeatureAppUpdateViewResult to the
 * fragment's static load handler, and andThen reuses the default chaining from Consumer$_CC.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserMemberFragment;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class UserMemberLoadConsumer implements Consumer {
    public final UserMemberFragment fragment;

    /**
     * Casting the raw Object means any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        UserMemberFragment.handleLoadAppUpdateViewResult(fragment, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    public UserMemberLoadConsumer(UserMemberFragment userMemberFragment) {
        fragment = userMemberFragment;
    }
}
