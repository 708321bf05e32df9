/*
 * Keeps a list of system entries built from several server queries and reports it to callers, with
 * one entry per system id. Every query except getPublicSystemList cancels this client's pending
 * requests and clears the list once the response arrives. Each returned system is stored in
 * TDataManager, flagged as default or subscribed by looking up its id in the given lists, and then
 * re-added. getPublicAndSubscribedSystemList chains two requests, appending public systems to the
 * user systems before calling back. While autoSortList is true, reading the list through its
 * getter sorts it in place by descending priority, and the getter hands out the stored list
 * itself.
 */
package com.obvitix.transitia.model.object.search.system;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.TransitApiClient;

import app.network.error.NetworkErrorStatus;

import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;
import app.callback.NodeSequenceListener;
import app.callback.SystemCallback;

import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.error.APIError;

import io.belbevia.viaauth.AuthCallback.AuthFailureReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.mainthread.ThreadHelper;

public class SearchSystemManager {

    public enum SearchMode {
        LIST,
        SEARCH,
        CODE,
    }
    /**
     * Stored for callers; no method here reads it.
     */
    private SearchSystemManager.SearchMode mode = SearchMode.LIST;

    /**
     * Defaults to true; when false, the getter returns entries in insertion order.
     */
    private boolean autoSortList = true;

    public void setAutoSortList(boolean autoSortList) {
        this.autoSortList = autoSortList;
    }

    public boolean isAutoSortList() {
        return autoSortList;
    }
    /**
     * Holds one entry per system id as long as entries go through addSystem; addSearchSystemObject
     * appends without that check.
     */
    private List<SearchSystemObject> trackedAddedOrderSystemListing;
    private TransitApiClient networkQuery;

    public SearchSystemManager() {
        this.trackedAddedOrderSystemListing = new ArrayList<>();
        // Own client, so cancelCurrentSearch affects only requests started here.
        this.networkQuery = new TransitApiClient();
    }
    /**
     * Add system - add system to the list.
     *
     */
    public void addSearchSystemObject(SearchSystemObject searchSystemObject) {
        // Goes through the getter, so the list is sorted first and the new object sits at the end
        // until the next read.
        this.getTrackedAddedOrderSystemListing().add(searchSystemObject);
    }
    private void addSystem(int id, boolean defaultSystem, boolean subscribedSystem, boolean isLogin) {
        // The second constructor argument is false for every entry created here.
        SearchSystemObject system = new SearchSystemObject(id, false, defaultSystem, subscribedSystem, isLogin);
        // containSystem both tests and replaces, so a later response for a listed id overwrites
        // that entry in place instead of adding a second one.
        if (!this.containSystem(system)) {
            this.getTrackedAddedOrderSystemListing().add(system);
        }
    }
    /**
     * Clear all
     *
     */
    private void clearAll() {
        // A new list is assigned, so a list handed out earlier keeps its old entries.
        this.setTrackedAddedOrderSystemListing(new ArrayList<>());
    }

    private boolean containSystem(SearchSystemObject searchSystemObject) {
        // The bound is read from the field directly, while elements are read through the getter,
        // which sorts before each access when autoSortList is true.
        for (int i = 0; i < this.trackedAddedOrderSystemListing.size(); i++) {
            if (this.getTrackedAddedOrderSystemListing().get(i).getSystemId() == searchSystemObject.getSystemId()) {
                // Inserting at i shifts the existing element to i+1, which the next line removes.
                this.getTrackedAddedOrderSystemListing().add(i, searchSystemObject);
                this.getTrackedAddedOrderSystemListing().remove(i+1);
                return true;
            }
        }

        return false;
    }



    public void cancelCurrentSearch() {
        this.networkQuery.cancelAll();
    }

    public SearchMode getMode() {
        return mode;
    }

    public void getPublicAndSubscribedSystemList(List<Integer> defaultIds, List<Integer> subscribedIds, NodeSequenceListener callback) {
        this.cancelCurrentSearch();
        this.networkQuery.fetchUserSystems(new SystemCallback<List<com.obvitix.transitia.model.object.system.System>, APIError>() {
            @Override
            public void onComplete(@Nullable List<com.obvitix.transitia.model.object.system.System> data) {
                // The list is cleared only when the response arrives, so the old entries stay
                // readable until then.
                SearchSystemManager.this.clearAll();
                // data is annotated nullable, so it is checked before iterating.
                if (data != null) {
                    for (com.obvitix.transitia.model.object.system.System system : data) {
                        TDataManager.getInstance().addSystem(system);
                        // A system can be both default and subscribed; each flag is just whether
                        // its id appears in the matching list.
                        boolean isDefault = defaultIds.contains(system.getId());
                        boolean isSubscribed = subscribedIds.contains(system.getId());
                        boolean isLogin = system.isLogin();
                        SearchSystemManager.this.addSystem(system.getId(), isDefault , isSubscribed, isLogin);
                    }
                }
                // Start fetch public system
                SearchSystemManager.this.getPublicSystemList(defaultIds, subscribedIds, new NodeSequenceListener<List<SearchSystemObject>>() {
                    @Override
                    public void onComplete(List<SearchSystemObject> data) {
                        // The caller's callback runs only after both requests finish and receives
                        // the merged list.
                        callback.onComplete(data);
                    }
                });
            }

            @Override
            public void onFailure(@Nullable APIError error) {
                // A failure retries through getPublicAndSubscribedSystemList, posted
                // through ThreadHelper. It keeps retrying with no limit or delay shown here.
                ThreadHelper.INSTANCE.post(() -> {
                    SearchSystemManager.this.getPublicAndSubscribedSystemList(defaultIds, subscribedIds, callback);
                });
            }

            // The handler is empty, so on authorization failure the callback is not invoked.
            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {

            }
        });
    }

    /**
     * Cancels nothing and clears nothing, so it adds to whatever entries are already present.
     */
    public void getPublicSystemList(List<Integer> defaultIds, List<Integer> subscribedIds, NodeSequenceListener callback) {
        this.networkQuery.fetchPublicSystemList(new NetworkCallback<List<com.obvitix.transitia.model.object.system.System>, NetworkErrorStatus>() {
            @Override
            public void onComplete(@Nullable List<com.obvitix.transitia.model.object.system.System> data) {
                // With null data the callback still receives the current list.
                if (null != data) {
                    for (com.obvitix.transitia.model.object.system.System system : data) {
                        TDataManager.getInstance().addSystem(system);
                        boolean isDefault = defaultIds.contains(system.getId());
                        boolean isSubscribed = subscribedIds.contains(system.getId());
                        boolean isLogin = system.isLogin();
                        SearchSystemManager.this.addSystem(system.getId(), isDefault , isSubscribed, isLogin);
                    }
                }
                callback.onComplete(SearchSystemManager.this.getTrackedAddedOrderSystemListing());
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus error) {
                // The retry repeats only this request, so user systems already in the list stay
                // there.
                ThreadHelper.INSTANCE.post(() -> {
                    SearchSystemManager.this.getPublicSystemList(defaultIds, subscribedIds, callback);
                });
            }
        });
    }

    public void getSystem(int id, List<Integer> defaultIds, List<Integer> subscribedIds, NodeSequenceCallback callback) {
        this.cancelCurrentSearch();
        this.networkQuery.fetchSystem(id, new SystemCallback<com.obvitix.transitia.model.object.system.System, NetworkErrorStatus>() {
            @Override
            public void onComplete(@Nullable com.obvitix.transitia.model.object.system.System data) {
                // Handle system null or invalid system id
                SearchSystemManager.this.clearAll();
                // if system is null, do nothing
                if (data != null && data.getId() > 0) {
                    TDataManager.getInstance().addSystem(data);
                    boolean isDefault = defaultIds.contains(data.getId());
                    boolean isSubscribed = subscribedIds.contains(data.getId());
                    boolean isLogin = data.isLogin();
                    SearchSystemManager.this.addSystem(data.getId(), isDefault , isSubscribed, isLogin);
                }
                callback.onComplete(SearchSystemManager.this.getTrackedAddedOrderSystemListing());
            }

            @Override
            public void onFailure(@Nullable NetworkErrorStatus error) {
                // No error detail is passed on, and the list is left as it was.
                callback.onFailure();
            }

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                // An authorization failure gets a fresh empty list rather than the stored one,
                // which stays unchanged.
                callback.onComplete(new ArrayList<>());
            }
        });
    }

    public void setMode(SearchMode mode) {
        this.mode = mode;
    }


    /**
     * Same as the first half of getPublicAndSubscribedSystemList without the public fetch; a
     * failure reposts this same call.
     */
    public void getSystemList(List<Integer> defaultIds, List<Integer> subscribedIds, NodeSequenceListener callback) {
        this.cancelCurrentSearch();
        this.networkQuery.fetchUserSystems(new SystemCallback<List<com.obvitix.transitia.model.object.system.System>, APIError>() {
            @Override
            public void onComplete(@Nullable List<com.obvitix.transitia.model.object.system.System> data) {
                SearchSystemManager.this.clearAll();
                if (data != null) {
                    for (com.obvitix.transitia.model.object.system.System system : data) {
                        TDataManager.getInstance().addSystem(system);
                        boolean isDefault = defaultIds.contains(system.getId());
                        boolean isSubscribed = subscribedIds.contains(system.getId());
                        boolean isLogin = system.isLogin();
                        SearchSystemManager.this.addSystem(system.getId(), isDefault , isSubscribed, isLogin);
                    }
                }
                callback.onComplete(SearchSystemManager.this.getTrackedAddedOrderSystemListing());
            }

            @Override
            public void onFailure(@Nullable APIError error) {
                ThreadHelper.INSTANCE.post(() -> {
                    SearchSystemManager.this.getSystemList(defaultIds, subscribedIds, callback);
                });
            }

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {

            }
        });
    }
    /**
     * get systems
     *
     */
    public void getSystemResultFromAlgorithm(String keyword, List<Integer> defaultIds, List<Integer> subscribedIds, NetworkCallback listener) {
        // Keyword search; unlike the list fetches, a failure goes to the listener instead of being
        // retried.
        this.cancelCurrentSearch();
        networkQuery.fetchPublicSystems(keyword, new NetworkCallback<List<com.obvitix.transitia.model.object.system.System>, NetworkErrorStatus>() {
            @Override
            public void onComplete(@Nullable List<com.obvitix.transitia.model.object.system.System> data) {
                SearchSystemManager.this.clearAll();
                if (data != null) {
                    for (com.obvitix.transitia.model.object.system.System system : data) {
                        TDataManager.getInstance().addSystem(system);
                        boolean isDefault = defaultIds.contains(system.getId());
                        boolean isSubscribed = subscribedIds.contains(system.getId());
                        boolean isLogin = system.isLogin();
                        SearchSystemManager.this.addSystem(system.getId(), isDefault , isSubscribed, isLogin);
                    }
                }
                listener.onComplete(SearchSystemManager.this.getTrackedAddedOrderSystemListing());
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus error) {
                listener.onFailure(error);
            }
        });
    }
    /**
     * get systems
     *
     */
    public void getSystemResultFromCode(String code, List<Integer> defaultIds, List<Integer> subscribedIds, NetworkCallback listener) {
        this.cancelCurrentSearch();
        networkQuery.fetchSystemByIdentifier(code, new NetworkCallback<com.obvitix.transitia.model.object.system.System, NetworkErrorStatus>() {
            @Override
            public void onComplete(@Nullable com.obvitix.transitia.model.object.system.System data) {
                // A single result yields a list of at most one entry, and null yields an empty
                // list.
                SearchSystemManager.this.clearAll();
                if (data != null) {
                    TDataManager.getInstance().addSystem(data);
                    boolean isDefault = defaultIds.contains(data.getId());
                    boolean isSubscribed = subscribedIds.contains(data.getId());
                    boolean isLogin = data.isLogin();
                    SearchSystemManager.this.addSystem(data.getId(), isDefault , isSubscribed, isLogin);
                }
                listener.onComplete(SearchSystemManager.this.getTrackedAddedOrderSystemListing());
            }

            @Override
            public void onFailure(NetworkErrorStatus error) {
                listener.onFailure(error);
            }
        });
    }
    /**
     * get systems
     *
     */
    public void getSystemResultFromAlias(String alias, List<Integer> defaultIds, List<Integer> subscribedIds, NetworkCallback listener) {
        this.cancelCurrentSearch();
        // The alias is sent to fetchSystemByCode, whereas getSystemResultFromCode uses
        // fetchSystemByIdentifier; both handle the result the same way.
        networkQuery.fetchSystemByCode(alias, new NetworkCallback<com.obvitix.transitia.model.object.system.System, NetworkErrorStatus>() {
            @Override
            public void onComplete(com.obvitix.transitia.model.object.system.System data) {
                SearchSystemManager.this.clearAll();
                if (data != null) {
                    TDataManager.getInstance().addSystem(data);
                    boolean isDefault = defaultIds.contains(data.getId());
                    boolean isSubscribed = subscribedIds.contains(data.getId());
                    boolean isLogin = data.isLogin();
                    SearchSystemManager.this.addSystem(data.getId(), isDefault , isSubscribed, isLogin);
                }
                listener.onComplete(SearchSystemManager.this.getTrackedAddedOrderSystemListing());
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus error) {
                listener.onFailure(error);
            }
        });
    }

    public List<SearchSystemObject> getTrackedAddedOrderSystemListing() {
        if (autoSortList) {
            // Example: priorities 1, 5, 3 become 5, 3, 1; Collections.sort is stable, so entries
            // with equal priority keep their insertion order.
            Collections.sort(this.trackedAddedOrderSystemListing, (lhs, rhs) -> {
                return rhs.getPriority() - lhs.getPriority();
            });
        }
        // Returns the stored list itself, so a caller that modifies it changes this manager's
        // state.
        return this.trackedAddedOrderSystemListing;
    }

    public void setTrackedAddedOrderSystemListing(List<SearchSystemObject> trackedAddedOrderSystemListing) {
        // The list is kept by reference, so later addSystem calls write into the caller's list
        // until clearAll replaces it.
        this.trackedAddedOrderSystemListing = trackedAddedOrderSystemListing;
    }
}
