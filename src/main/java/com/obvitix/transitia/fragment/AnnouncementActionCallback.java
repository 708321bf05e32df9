/*
 * Banner lifecycle callbacks that reach MapFragment's view models through its static accessors;
 * MapFragment hands one of these to each banner batch it enqueues from the announcement LiveData.
 */
package com.obvitix.transitia.fragment;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.announcement.SystemAnnouncement;

import announcement.banner.SystemAnnouncementBanner;

/**
 * Marks shown announcements as displayed, and reloads announcements when the banner run ends. Before-show
 * and dismissal do nothing.
 */
class AnnouncementActionCallback implements SystemAnnouncementBanner.BannerCallbacks {
    final MapFragment fragment;

    AnnouncementActionCallback(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShown(SystemAnnouncement announcement) {
        MapFragment.getStateViewModel(fragment).dismissBanner(announcement);
    }

    @Override
    public void onBeforeShow(@NonNull final SystemAnnouncement announcement) {
    }

    @Override
    public void onDismissed(@NonNull SystemAnnouncement announcement) {
    }

    @Override
    public void onQueueEmpty() {
        // The main view model is assigned in onViewCreated, so an empty queue before then skips
        // the reload instead of failing.
        if (MapFragment.getMapViewModel(fragment) != null) MapFragment.getMapViewModel(fragment).refreshAnnouncements();
    }
}
