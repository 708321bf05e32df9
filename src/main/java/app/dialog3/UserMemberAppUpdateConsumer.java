/*
 * Adapts a UserMemberFragment to Consumer. accept casts each value to
 * ShowFeatureAppUpdateViewResult and passes it to the fragment's static app-update handler, and
 * andThen uses the shared default from Consumer$_CC.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserMemberFragment;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class UserMemberAppUpdateConsumer implements Consumer {
    public final UserMemberFragment fragment;

    /**
     * A non-matching object type fails the cast with ClassCastException before the handler is
     * reached.
     */
    @Override
    public final void accept(Object obj) {
        UserMemberFragment.handleAppUpdateViewResult(fragment, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    public UserMemberAppUpdateConsumer(UserMemberFragment userMemberFragment) {
        fragment = userMemberFragment;
    }
}
