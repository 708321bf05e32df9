/*
 * Adapts a UserMemberFragment to Consumer. Each ShowFeatureAppUpdateViewResult is sent to the
 * detail handler on the nested UserMemberMenuListener type rather than to the fragment itself, and
 * andThen chains through Consumer$_CC.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserMemberFragment;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class UserMemberDetailConsumer implements Consumer {
    public final UserMemberFragment fragment;

    /**
     * The handler is static, so the fragment is passed explicitly; a wrong object type throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        UserMemberFragment.UserMemberMenuListener.handleDetailAppUpdateViewResult(fragment, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    public UserMemberDetailConsumer(UserMemberFragment userMemberFragment) {
        fragment = userMemberFragment;
    }
}
