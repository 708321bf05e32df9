/*
 * Adapts a UserMemberFragment to Consumer. accept routes each ShowFeatureAppUpdateViewResult to
 * the status handler on the nested UserMemberMenuListener type, and andThen uses the default
 * chaining from Consumer$_CC.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserMemberFragment;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class UserMemberStatusConsumer implements Consumer {
    public final UserMemberFragment fragment;

    /**
     * A value of the wrong type fails the cast with ClassCastException before reaching the
     * handler.
     */
    @Override
    public final void accept(Object obj) {
        UserMemberFragment.UserMemberMenuListener.handleStatusAppUpdateViewResult(fragment, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    public UserMemberStatusConsumer(UserMemberFragment userMemberFragment) {
        fragment = userMemberFragment;
    }
}
