/*
 * Keeps locally saved system selections and the server's subscription state in step. subscribe
 * calls the API for the system, except for a private system already in TDataManager's subscribed
 * map, and on success saves the selection in SelectedSystemStore and adds the system to that map
 * before telling the caller. syncLocalToNetwork replays every valid saved selection through
 * subscribe, guarded by the first-local-sync flag in CurrentUserPreferences, and sets that flag
 * once every replay counts as settled. unsubscribe only removes the local record.
 */
package com.obvitix.transitia.model.object.system;

import androidx.annotation.NonNull;

import app.data.store.SelectedSystemStore;
import app.network.TransitApiClient;
import app.network.error.NetworkErrorStatus;

import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.system.result.StatResult;
import com.obvitix.transitia.model.object.system.result.SystemSubResult;

import com.obvitix.transitia.model.preference.CurrentUserPreferences;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

import com.annimon.stream.Stream;

import app.callback.NetworkCallback;
import app.callback.SubscribeCallback;
import app.callback.SyncCallback;

public class SystemSubscriber {

    @NonNull
    private final CurrentUserPreferences systemPreference;
    @NonNull
    private final SelectedSystemStore systemDataManager;
    @NonNull
    private final TransitApiClient networkQuery;

    /**
     * During sync, success and auth, client and unknown errors let the replay count advance, while
     * any other status ends the sync with onFailure; a null status would throw from the switch.
     */
    private boolean isCountedAsComplete(NetworkErrorStatus errorStatus) {
        switch (errorStatus) {

            case NO_ERROR:
            case AUTH_ERROR:
            case CLIENT_ERROR:
            case UNKNOWN:
                return true;
            default: {
                return false;
            }
        }
    }

    public SystemSubscriber(@NonNull CurrentUserPreferences systemPreference
                            , @NonNull SelectedSystemStore systemDataManager
                            , @NonNull TransitApiClient networkQuery){
        this.systemPreference = systemPreference;
        this.systemDataManager = systemDataManager;
        this.networkQuery = networkQuery;
    }

    /**
     * Writes the preference that isFirstLocalSync reads; once it is true, later syncLocalToNetwork
     * calls return at once.
     */
    private void setFirstLocalSync(boolean firstSync) {
        systemPreference.setFirstLocalSync(firstSync);
    }

    /**
     * Private systems also send the saved selection id; the response body is dropped and only
     * success or the error status reaches the callback.
     */
    private void subscribePrivateSystemToNetwork(int systemId, @NonNull String id, @NonNull SubscribeCallback callback){
        networkQuery.fetchSystemSubById(systemId, id, new NetworkCallback<SystemSubResult, NetworkErrorStatus>() {
            @Override
            public void onComplete(SystemSubResult result) {
                callback.onComplete();
            }

            @Override
            public void onFailure(NetworkErrorStatus errorStatus) {
                callback.onFailure(errorStatus);
            }
        });
    }

    /**
     * Public variant that sends only the system id, with the same result handling.
     */
    private void subscribePublicSystemToNetwork(int systemId, @NonNull SubscribeCallback callback){
        networkQuery.fetchSystemSub(systemId, new NetworkCallback<SystemSubResult, NetworkErrorStatus>() {
            @Override
            public void onComplete(SystemSubResult result) {
                callback.onComplete();
            }

            @Override
            public void onFailure(NetworkErrorStatus errorStatus) {
                callback.onFailure(errorStatus);
            }
        });
    }

    /**
     * Wraps fetchStatResult, forwarding only completion or the error status.
     */
    private void unsubscribePrivateSystemToNetwork(int systemId, @NonNull SubscribeCallback callback){
        networkQuery.fetchStatResult(systemId, new NetworkCallback<StatResult, NetworkErrorStatus>() {
            @Override
            public void onComplete(StatResult result) {
                callback.onComplete();
            }

            @Override
            public void onFailure(NetworkErrorStatus errorStatus) {
                callback.onFailure(errorStatus);
            }
        });
    }

    private void unsubscribePublicSystemToNetwork(int systemId, @NonNull SubscribeCallback callback){
        networkQuery.fetchStat(systemId, new NetworkCallback<StatResult, NetworkErrorStatus>() {
            @Override
            public void onComplete(StatResult result) {
                callback.onComplete();
            }

            @Override
            public void onFailure(NetworkErrorStatus errorStatus) {
                callback.onFailure(errorStatus);
            }
        });
    }

    public boolean isFirstLocalSync() {
        return systemPreference.isFirstLocalSync();
    }

    /**
     * On the public path the network call always runs; on success the store is saved, then the map
     * is filled, then the caller is told, so the caller sees both records already written. A
     * failure leaves store and map untouched.
     */
    public void subscribe(@NonNull System system, @NonNull String id, @NonNull SubscribeCallback callback){
        if(system.isPublic()) {
            subscribePublicSystemToNetwork(system.getId(), new SubscribeCallback() {
                @Override
                public void onComplete() {
                    systemDataManager.saveSystem(system.getId(), id, system.isPublic());
                    TDataManager.getSubscribedSystem().put(system.getId(), system);
                    callback.onComplete();
                }

                @Override
                public void onFailure(NetworkErrorStatus errorStatus) {
                    callback.onFailure(errorStatus);
                }
            });
        } else {
            // A private system already in the subscribed map counts as subscribed: only the local
            // selection is saved, and completion is reported before this method returns.
            if(!Stream.of(TDataManager.getSubscribedSystem()).filter(entry -> entry.getKey() == system.getId()).toList().isEmpty()) {
                systemDataManager.saveSystem(system.getId(), id, system.isPublic());
                callback.onComplete();
            } else {
                // Not in the map yet, so the server must confirm before the selection is saved and
                // the system cached.
                subscribePrivateSystemToNetwork(system.getId(), id, new SubscribeCallback() {
                    @Override
                    public void onComplete() {
                        systemDataManager.saveSystem(system.getId(), id, system.isPublic());
                        TDataManager.getSubscribedSystem().put(system.getId(), system);
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(NetworkErrorStatus errorStatus) {
                        callback.onFailure(errorStatus);
                    }
                });
            }
        }
    }

    // Returns true when already synced with the network
    public boolean syncLocalToNetwork(@NonNull SyncCallback callback){
        // Flag already set: nothing is replayed, and true tells the caller that no callback will
        // come.
        if(isFirstLocalSync()){
            return true;
        } else {
            // Entries failing isIdValid are skipped and do not count toward completion.
            List<SelectedSystem> systemSets = Stream.of(systemDataManager.getAllSystems())
                    .filter(SelectedSystem::isIdValid)
                    .toList();

            if(!systemSets.isEmpty()) {
                AtomicInteger count = new AtomicInteger(0);
                // One settled callback per replayed selection is needed: with 3 selections where
                // two succeed and one returns AUTH_ERROR, count reaches 3 and onComplete fires.
                AtomicInteger maxCount = new AtomicInteger(systemSets.size());
                for(SelectedSystem sys : systemSets){
                   // Each saved selection is rebuilt as a private System holding only its id, so
                   // subscribe takes the private path, either the cached shortcut or
                   // fetchSystemSubById with the saved id.
                   System system = new System(sys.getSystemId(), false);
                    subscribe(system, sys.getId(), new SubscribeCallback() {
                        @Override
                        public void onComplete() {
                            count.addAndGet(1);
                            if(count.get() >= maxCount.get()) {
                                setFirstLocalSync(true);
                                callback.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(NetworkErrorStatus errorStatus) {

                            // A settled error counts like a success, so one already-subscribed or
                            // forbidden system does not keep the flag from being set.
                            if(isCountedAsComplete(errorStatus)) {
                                Logger.debug("Already Subscribed(or no permission) system:%s[%s]", system.getName(), system.getId());
                                count.addAndGet(1);
                                if(count.get() >= maxCount.get()) {
                                    setFirstLocalSync(true);
                                    callback.onComplete();
                                }
                            } else {
                                Logger.debug("Fail to Subscribed to system:%s[%s]", system.getName(), system.getId());
                                // Any other status reports failure at once without counting, so
                                // the count can no longer reach maxCount and the flag stays unset
                                // for the next attempt; each such failure in a batch calls
                                // onFailure again.
                                callback.onFailure();
                            }
                        }
                    });
                }
            } else {
                // Nothing valid to replay, so the flag is set and completion is reported at once.
                setFirstLocalSync(true);
                callback.onComplete();
            }
            // false means completion comes, or has already come, through the callback.
            return false;
        }
    }

    /**
     * Removes the saved selection and completes at once whether or not a valid entry exists; no
     * request goes to the server.
     */
    public void unsubscribe(int systemId, @NonNull SubscribeCallback callback){
        SelectedSystem set = systemDataManager.getSystem(systemId);
        if(set==null || !set.isIdValid()) {
            systemDataManager.removeSystem(systemId);
            callback.onComplete();
        } else {
            systemDataManager.removeSystem(systemId);
            callback.onComplete();
        }
    }
}
