/*
 * Callback interface whose one method receives a UserProfileActivity instance.
 */
package com.obvitix.transitia;

public interface UserProfileListener {
    void onUserProfile(UserProfileActivity activity);
}
