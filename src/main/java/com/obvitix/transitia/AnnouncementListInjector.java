/*
 * Contract for filling the dependencies of an AnnouncementListActivity instance.
 */
package com.obvitix.transitia;

public interface AnnouncementListInjector {
    void inject(AnnouncementListActivity activity);
}
