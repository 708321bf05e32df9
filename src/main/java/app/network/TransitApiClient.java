/*
 * Builds and caches Retrofit service proxies, then turns each app request about systems, layers,
 * networks, nodes, directions, user data and purchases into an asynchronous call whose outcome
 * goes to a caller-supplied callback. Every public request method follows the same path. It builds
 * query values or a body map, gets the lazily built service, enqueues the call with an
 * AuthCallback or EmailCallback, then adds the call to pendingRequests. The anonymous callbacks
 * map each outcome to a NetworkErrorStatus, an HttpErrorMapper result or a parsed API error, and
 * remove the call from pendingRequests. cancelAll cancels whatever calls are still in that list.
 */
package app.network;

import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;
import app.callback.SystemCallback;
import app.network.error.HttpErrorMapper;
import app.network.error.NetworkErrorStatus;
import flags.BuildFlags;
import app.support.LocaleUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.annimon.stream.Stream;
import com.obvitix.transitia.BelbeViaApp;
import com.obvitix.transitia.model.network.response.SimpleResponse;
import com.obvitix.transitia.model.network.response.SimpleResponseV2;
import com.obvitix.transitia.model.object.LocalDateJsonAdapter;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.billing.VerifyingPurchaseRequest;
import com.obvitix.transitia.model.object.billing.VerifyingSubscriptionPurchaseResponse;
import com.obvitix.transitia.model.object.direction.DirectionRouteResult;
import com.obvitix.transitia.model.object.error.APIErrorResponse;
import com.obvitix.transitia.model.object.error.APIErrorUtils;
import com.obvitix.transitia.model.object.network.LanneRix;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.system.SystemCodeResult;
import com.obvitix.transitia.model.object.system.SystemGroup;
import com.obvitix.transitia.model.object.system.result.StatResult;
import com.obvitix.transitia.model.object.system.result.StatResultV2;
import com.obvitix.transitia.model.object.system.result.SystemPublicResult;
import com.obvitix.transitia.model.object.system.result.SystemSubResult;
import com.obvitix.transitia.model.object.user.GetUserPassengerInfoRequest;
import com.obvitix.transitia.model.object.user.MigrateSystemRequest;
import com.obvitix.transitia.model.object.user.SettingRequest;
import com.obvitix.transitia.model.object.user.UpdateUserRequest;
import com.obvitix.transitia.model.object.user.UserDTO;
import com.obvitix.transitia.model.object.user.UserExtensionInfo;
import com.obvitix.transitia.model.object.zalnolix.ActivateFanRequest;
import com.obvitix.transitia.model.object.zalnolix.RemoteZalnoLixEntity;

import io.belbevia.viaauth.AuthCallback;
import io.belbevia.viaauth.AuthInterceptors;
import io.belbevia.viaauth.EmailCallback;
import io.belbevia.viaauth.model.network.ErrorResponseV2;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import timber.log.Timber;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service proxies are static, so every instance shares them, while pendingRequests belongs to
 * one instance. cancelAll on one instance therefore reaches only the calls started through that
 * same instance.
 */
public class TransitApiClient {

    /**
     * Each service field starts null and is filled by its getter on first use, after which the
     * same proxy is returned. systemSubService is filled by getSystemSubService or
     * getSystemSubServiceLegacy, whichever runs first, and both build it the same way.
     */
    private static LayerApi layerService;
    private static NodeSequenceApi nodeSequenceService;
    private static NodeApi nodeService;
    private static NetworkDetailApi networkService;
    private static NetworkApi networkListService;
    private static LanneRixApi lanneRixService;
    private static VehicleApi nodeListService;
    private static DirectionApi statService;
    private static SystemSessionApi systemSubService;
    private static SystemCheckApi userLanneRixService;
    private static SystemApi systemService;
    private static UserApi userService;
    /**
     * Holds enqueued Call objects that no callback has removed yet. Each request method adds its
     * call right after enqueue, and each callback branch removes it, so the list shrinks as
     * responses, failures and authorization failures arrive. CopyOnWriteArrayList lets cancelAll
     * iterate a snapshot while callbacks remove entries from other threads without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList pendingRequests = new CopyOnWriteArrayList();

    /**
     * Retrofit asks converter factories in the order they were added. The scalars converter
     * therefore gets the first chance at String and primitive types, and Gson takes everything
     * else; adding Gson first would let it claim plain-string bodies. The client comes from
     * AuthInterceptors.create(true).
     */
    private static DirectionApi getStatService() {
        if (statService == null) {
            statService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true)).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(DirectionApi.class);
        }
        return statService;
    }

    /**
     * Only Gson is registered, so every request and response type of LanneRixApi is converted by
     * Gson. The client uses the create(true) setup shared by most services here.
     */
    private static LanneRixApi getLanneRixService() {
        if (lanneRixService == null) {
            lanneRixService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(LanneRixApi.class);
        }
        return lanneRixService;
    }

    /**
     * Unlike most getters, this one takes its client from AuthInterceptors.createDefault();
     * scalars are still consulted before Gson. fetchLayers is the only caller.
     */
    private static LayerApi getLayerService() {
        if (layerService == null) {
            layerService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.createDefault()).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(LayerApi.class);
        }
        return layerService;
    }

    /**
     * Shared by the network search, node-networks, included-networks and networks-by-system
     * requests, all on the create(true) client with Gson only.
     */
    private static NetworkApi getNetworkListService() {
        if (networkListService == null) {
            networkListService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(NetworkApi.class);
        }
        return networkListService;
    }

    /**
     * Uses the createDefault() client with Gson only; within this class only fetchNetwork reaches
     * NetworkDetailApi through it.
     */
    private static NetworkDetailApi getNetworkService() {
        if (networkService == null) {
            networkService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.createDefault())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(NetworkDetailApi.class);
        }
        return networkService;
    }

    /**
     * Shared by the node search, node search by network list, nodes-by-layer, nearby-nodes and
     * included-nodes requests. Scalars come before Gson in the chain.
     */
    private static NodeApi getNodeService() {
        if (nodeService == null) {
            nodeService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true)).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(NodeApi.class);
        }
        return nodeService;
    }

    /**
     * Backs fetchNodeSequence only, with scalars ahead of Gson on the create(true) client.
     */
    private static NodeSequenceApi getNodeSequenceService() {
        if (nodeSequenceService == null) {
            nodeSequenceService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(NodeSequenceApi.class);
        }
        return nodeSequenceService;
    }

    /**
     * Builds the SystemSessionApi proxy on the createDefault() client. It writes the same static
     * field as getSystemSubServiceLegacy, so whichever getter runs first creates the instance that
     * both return.
     */
    private static SystemSessionApi getSystemSubService() {
        if (systemSubService == null) {
            systemSubService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.createDefault())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SystemSessionApi.class);
        }
        return systemSubService;
    }

    /**
     * Backs the public system search and list, the lookups by code and by identifier, and the
     * user's system list, all through SystemCheckApi.
     */
    private static SystemCheckApi getUserLanneRixService() {
        if (userLanneRixService == null) {
            userLanneRixService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SystemCheckApi.class);
        }
        return userLanneRixService;
    }

    /**
     * The converter chain has three stages: scalars, then NullableBodyConverterFactory, then Gson.
     * Retrofit uses the first factory that returns a converter for a type, so the nullable-body
     * factory is consulted before Gson, and Gson stays last to catch every remaining type.
     */
    private static SystemApi getSystemService() {
        if (systemService == null) {
            systemService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(new NullableBodyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SystemApi.class);
        }
        return systemService;
    }


    /**
     * Same construction and same backing field as getSystemSubService. fetchSystemSubById and
     * fetchStatResult reach the session service through this getter, fetchSystemSub and fetchStat
     * through the other.
     */
    private static SystemSessionApi getSystemSubServiceLegacy() {
        if (systemSubService == null) {
            systemSubService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.createDefault())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SystemSessionApi.class);
        }
        return systemSubService;
    }

    /**
     * The user service is the only one built with a custom Gson, so LocalDate values in its
     * request and response types are converted by LocalDateJsonAdapter. The other services use
     * GsonConverterFactory.create() without that adapter. NullableBodyConverterFactory sits ahead
     * of Gson, and no scalars converter is added.
     */
    private static UserApi getUserService() {
        if (userService == null) {
            // registerTypeHierarchyAdapter applies the adapter to LocalDate and its subtypes;
            // LocalDate is final, so in practice this covers exactly LocalDate values.
            final Gson gson =
                    new GsonBuilder()
                            .registerTypeHierarchyAdapter(LocalDate.class, new LocalDateJsonAdapter())
                            .create();

            userService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true))
                    .addConverterFactory(new NullableBodyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build().create(UserApi.class);
        }
        return userService;
    }

    /**
     * Backs fetchRouteNodes and fetchNodesWithNetworks; the getter name differs from the
     * VehicleApi type it returns.
     */
    private static VehicleApi getNodeListService() {
        if (nodeListService == null) {
            nodeListService = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                    .client(AuthInterceptors.create(true))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(VehicleApi.class);
        }
        return nodeListService;
    }

    /**
     * Requests the vehicle list for one node on a route, addressed by the system, layer and node
     * ids inside nodeId plus route_id and route_direction. Non-success statuses are mapped by
     * HttpErrorMapper. Transport failures become REQUEST_CANCELLED_ERROR or INTERNET_ERROR, and
     * any authorization failure becomes AUTH_ERROR whatever its reason.
     */
    public void fetchRouteNodes(SystemLayerNodeId nodeId,
                                 int route_id,
                                 int route_direction,
                                 int startIndx,
                                 int pool,
                                 boolean isReverse,
                                 Map hideVehiclesIdByNetworks,
                                 final NetworkCallback callback
    ) {
        // The direction flag travels as a one-letter string: true becomes "t" and false becomes
        // "f".
        String reverse = isReverse ? "t" : "f";

        // postNodeVehicles receives pool before startIndx, the reverse of this method's parameter
        // order. Keep these positions matched to the interface declaration when either side
        // changes.
        Call call =
                getNodeListService().postNodeVehicles(nodeId.getSystemId(),
                        nodeId.getLayerId(),
                        nodeId.getNodeId(), route_id,
                        route_direction,
                        pool,
                        startIndx,
                        reverse

                );

        // onAuthorizationFailed has no call parameter, so it removes the captured local call. The
        // two other hooks remove the call object they receive.
        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                // A call cancelled through cancelAll is reported on the failure path with
                // isCanceled() true. That check has to come first, so a cancellation is not
                // reported as a connectivity problem.
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    // The cast follows the VehicleApi return type; a successful response with no
                    // body reaches onComplete as null.
                    List body = (List) response.body();
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }
        });
        // The call is registered only after enqueue returns; from here on, cancelAll can reach it.
        pendingRequests.add(call);
    }

    /**
     * Asks for a route between two nodes, each sent in its toShortString form, with
     * showOriginalRoutes sent as 1 or 0. Results go to a NodeSequenceCallback, whose onFailure
     * takes no argument. The caller therefore cannot tell an authorization failure, an HTTP error
     * and a connectivity failure apart.
     */
    public void searchDirection(SystemLayerNodeId fromNode,
                                SystemLayerNodeId toNode,
                                boolean showOriginalRoutes,
                                int pool, final NodeSequenceCallback callback) {
        Timber.d("Network Start Search Direction From %s to %s", fromNode.toShortString(), toNode.toShortString());

        Call call =
                getStatService().getDirectionRoute(
                        fromNode.toShortString(),
                        toNode.toShortString(), showOriginalRoutes ? 1 : 0,
                        pool
                );

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure();
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Fetching node array failed");
                // A cancelled request is only logged, and the callback gets neither onFailure nor
                // onComplete, so code that cancels must not wait for a reply.
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    callback.onFailure();
                }

                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                // On a successful status, whatever the body is, possibly null,
                // goes to onComplete.
                if (response.isSuccessful()) {
                    DirectionRouteResult body = (DirectionRouteResult) response.body();
                    callback.onComplete(body);
                } else {
                    callback.onFailure();
                }
                pendingRequests.remove(call);
            }
        });
        pendingRequests.add(call);
    }

    /**
     * Searches the networks of a system by keyword, optionally narrowed by layer and node. The
     * language code of the app locale, for example "en", is sent as the last argument.
     */
    public void fetchNetworkSearch(final int systemId,
                                    String keyword,
                                    final Integer layerId,
                                    final Integer nodeId,
                                    final NetworkCallback callback) {

        // A null nodeId is sent as the empty string and 12 as "12", while layerId is passed on as
        // the boxed Integer, which may itself be null.
        Call call =
                getNetworkListService().searchNetworks(systemId,
                        keyword, layerId, (nodeId != null) ? (String.valueOf(nodeId)) : "",
                        LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {
            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    // The null check gives null in both branches, so a successful empty-body
                    // response reaches onComplete as null.
                    List<Network> body = (response.body() != null) ? (List<Network>) response.body() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }

                pendingRequests.remove(call);
            }

        });

        pendingRequests.add(call);
    }

    /**
     * Searches nodes by keyword with the fixed flag "t" and an optional layer filter. The layer
     * goes out as text, so layerId 3 is sent as "3" and null as "".
     */
    public void fetchNodeSearch(final int systemId, String keyword, final Integer layerId, final NetworkCallback callback) {
        Call call = getNodeService()
                .searchNodes(systemId, keyword,
                        LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(),
                        "t", (layerId != null) ? (String.valueOf(layerId)) : ""
                );

        call.enqueue(new AuthCallback() {
            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    // As in fetchNetworkSearch, an empty successful body is passed on as null, not
                    // as an empty list.
                    List body = (response.body() != null) ? (List) response.body() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }


        });

        pendingRequests.add(call);
    }

    /**
     * Searches nodes by keyword, limited to the given networks, which are sent in a POST map. Each
     * network adds a pair of layer id, then network id. For example, networks (layer 2, id 15) and
     * (layer 2, id 16) produce include_networks = [[2, 15], [2, 16]]. An empty networks list still
     * sends the key, with an empty list.
     */
    public void fetchNetworksByList(final int system_id, String keyword, List<Network> networks, final Integer layerId, final NetworkCallback callback) {
        Map<String, Object> query = new HashMap<>();
        List<List<Integer>> list = new ArrayList<>();
        for (Network network : networks) {
            List<Integer> i = new ArrayList<>();
            i.add(network.getLayerId());
            i.add(network.getId());
            list.add(i);
        }
        // The map is handed to searchNodesByPost together with the same language, "t" flag and
        // layer-text arguments as fetchNodeSearch.
        query.put("include_networks", list);


        Call call = getNodeService()
                .searchNodesByPost(system_id, keyword, query,
                        LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(), "t", (layerId != null) ? (String.valueOf(layerId)) : "");

        call.enqueue(new AuthCallback() {
            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    // A successful response with no body delivers an empty ArrayList, not null as
                    // in fetchNodeSearch. Here callback may be null, since every branch checks it.
                    List<Network> body = new ArrayList<>();
                    if (response.body() != null) body = (List<Network>) response.body();
                    if (callback != null) callback.onComplete(body);
                } else {
                    if (callback != null) callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                // USER_LOGOUT is singled out so callers can tell a signed-out user from other
                // authorization problems; any other reason becomes AUTH_ERROR.
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null) {
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                    }
                } else {
                    if (callback != null) callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    if (callback != null) callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

        });

        pendingRequests.add(call);
    }

    /**
     * Searches public systems by keyword through SystemCheckApi and unwraps the list held by the
     * SystemPublicResult wrapper.
     */
    public void fetchPublicSystems(String keyword, final NetworkCallback callback) {
        Call call = getUserLanneRixService().searchInfraCheck(
                LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(), keyword);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {

                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                // On a successful status with a null body, the list passed
                // on is null.
                if (response.isSuccessful()) {
                    List<System> systemList = (response.body() != null) ? ((SystemPublicResult) response.body()).getSystem() : null;
                    callback.onComplete(systemList);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

        });
        pendingRequests.add(call);
    }


    /**
     * Looks up one system by a code, posted in a body map under the key "id". The response is a
     * SystemCodeResult, and its system is passed on, or null when the body is empty. callback may
     * be null here, and every branch checks it before use.
     */
    public void fetchSystemByCode(String code, final NetworkCallback callback) {

        HashMap<String, String> body = new HashMap<>();
        body.put("id", code);

        Call call = getUserLanneRixService().postInfraCheck(
                LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(), body);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (callback != null) callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {

                if (call.isCanceled()) {
                    // Cancellation is reported without the log line that the other methods write.
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    if (callback != null) callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);

                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    System system = (response.body() != null) ? ((SystemCodeResult) response.body()).getSystem() : null;
                    if (callback != null) callback.onComplete(system);
                } else {
                    if (callback != null) callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

        });
        pendingRequests.add(call);
    }


    /**
     * Same flow as fetchSystemByCode, including the "id" key and the SystemCodeResult unwrapping,
     * but the map is posted through postQrCheck instead of postInfraCheck.
     */
    public void fetchSystemByIdentifier(String identifier, final NetworkCallback callback) {

        HashMap<String, String> body = new HashMap<>();
        body.put("id", identifier);

        Call call = getUserLanneRixService().postQrCheck(
                LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(), body);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (callback != null) callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {

                if (call.isCanceled()) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    if (callback != null) callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);

                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    System system = (response.body() != null) ? ((SystemCodeResult) response.body()).getSystem() : null;
                    if (callback != null) callback.onComplete(system);
                } else {
                    if (callback != null) callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

        });
        pendingRequests.add(call);
    }

    /**
     * Sends loginSystem for the given system id through the session service. The SystemSubResult
     * body goes to onComplete, or null when the successful response is empty.
     */
    public void fetchSystemSub(int systemId, final NetworkCallback callback) {
        Call call = getSystemSubService().loginSystem(systemId);

        call.enqueue(new AuthCallback() {
            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    SystemSubResult body = (response.body() != null) ? (SystemSubResult) response.body() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);

            }

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }


        });

        pendingRequests.add(call);
    }

    /**
     * Posts a map holding subId under "id" to loginInfra through the legacy getter. The result
     * type and error mapping are the same as in fetchSystemSub.
     */
    public void fetchSystemSubById(int systemId, String subId, final NetworkCallback callback) {

        HashMap<String, String> bodymap = new HashMap<>();
        bodymap.put("id", subId);

        Call call = getSystemSubServiceLegacy().loginInfra(bodymap);
        call.enqueue(new AuthCallback() {

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    SystemSubResult body = (response.body() != null) ? (SystemSubResult) response.body() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }


            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }


        });

        pendingRequests.add(call);
    }

    /**
     * Sends logoutSystem for the given system id and delivers the body as a StatResult, or null
     * when the successful response is empty. The other outcomes map as in fetchSystemSub.
     */
    public void fetchStat(int systemId, final NetworkCallback callback) {
        Call call = getSystemSubService().logoutSystem(systemId);

        call.enqueue(new AuthCallback() {

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    StatResult body = (response.body() != null) ? (StatResult) response.body() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }



            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Like fetchStat, but calls logoutSystemRef through getSystemSubServiceLegacy, which returns
     * the same cached proxy as getSystemSubService once either one has run.
     */
    public void fetchStatResult(int systemId, final NetworkCallback callback) {
        Call call = getSystemSubServiceLegacy().logoutSystemRef(systemId);

        call.enqueue(new AuthCallback() {

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    StatResult body = (response.body() != null) ? (StatResult) response.body() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }


            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Uploads the user's hidden networks as a map with the single key "sln". Each entry is a
     * three-element list of system id, layer id and network id, in that order; an item with system
     * 4, layer 2 and id 15 becomes [4, 2, 15]. The loop reads each LanneRix as a Network, which
     * compiles only because LanneRix is a Network subtype.
     */
    public void updateHiddenNetworks(List<LanneRix> hidden, final NetworkCallback callback) {

        Timber.d("update user hidden network list");

        Map<String, List<List<Integer>>> hiddenNetworks = new HashMap<>();
        List<List<Integer>> lists = new ArrayList<>();
        for (Network n : hidden) {
            // The list is sized for three and filled at indexes 0, 1 and 2, which makes the
            // position of each id explicit.
            List<Integer> list = new ArrayList<>(3);
            list.add(0, n.getSystemId());
            list.add(1, n.getLayerId());
            list.add(2, n.getId());
            lists.add(list);
        }
        hiddenNetworks.put("sln", lists);
        Call call = getLanneRixService().postHiddenNetworks(hiddenNetworks);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                // The request URL and the full throwable are logged at error level before the
                // outcome is reported.
                Timber.e("Network Error: %s", call.request().url());
                Timber.e(t);
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    // The body is cast to SimpleResponseV2 and handed over even when null; unlike
                    // the user-service calls, there is no NOT_FOUND_ERROR branch here.
                    if (callback != null) callback.onComplete((SimpleResponseV2) response.body());
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);

    }

    /**
     * Cancels each call still registered in pendingRequests. Entries are not removed here; removal
     * is left to the callbacks set up by each request method. Most methods then report
     * REQUEST_CANCELLED_ERROR. searchDirection, fetchDefaultSystem, fetchLayers, fetchNetworks,
     * fetchNodeSequence, fetchUserSystems and fetchSystem only log the cancellation and never call
     * back.
     */
    public void cancelAll() {
        for (Object o : pendingRequests) {
            // Null entries are skipped. The cast expects each other entry to be a Retrofit Call,
            // which holds as long as only the request methods add to this public list.
            if (o != null) {
                Call e = (Call) o;
                e.cancel();
            }

        }
    }

    /**
     * Sends an UpdateUserRequest through the user service and expects a SimpleResponse. A
     * successful status with no body is reported as NOT_FOUND_ERROR instead of a completion, so
     * onComplete here receives only a non-null result.
     */
    public void updateUserInfo(
            UpdateUserRequest body,
            final NetworkCallback callback) {
        Timber.d("Start update user info %s", body.toString());
        Call call = getUserService()
                .updateUser(body);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                // The URL, the message and the cause are logged at debug level, and the outcome is
                // logged at error level below.
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    SimpleResponse result = (SimpleResponse) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Posts an ActivateFanRequest through activateFanDevice and expects a StatResultV2. Outcomes
     * are handled as in updateUserInfo, including NOT_FOUND_ERROR for an empty successful body.
     */
    public void activateFanAccount(
            ActivateFanRequest requestBody,
            final NetworkCallback callback) {
        Timber.d("activate fan user account %s", requestBody.toString());
        Call call = getUserService()
                .activateFanDevice(requestBody);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    StatResultV2 result = (StatResultV2) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));

                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Checks a subscription receipt, sending a platform tag chosen by a build flag: "hms" when
     * BuildFlags.isHuawei() is true, "android" otherwise. On success only the subscription
     * purchase inside the VerifyingSubscriptionPurchaseResponse goes to onComplete, not the
     * wrapper. callback must be non-null here, since no branch checks it. Authorization failures
     * are not split by reason.
     */
    public void verifyPurchase(
            VerifyingPurchaseRequest body,
            final NetworkCallback callback) {
        Timber.d("Start verifying purchase");

        Call call = getUserService()
                .checkSubscriptionReceipt(body, (BuildFlags.isHuawei()) ? "hms" : "android");

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    VerifyingSubscriptionPurchaseResponse result = (VerifyingSubscriptionPurchaseResponse) response.body();
                    if (result != null) {
                        callback.onComplete(result.getSubscriptionPurchase());
                    } else {
                        callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the nodes of a system, passing null as the second argument of getNodes and the fixed
     * flag "t". Authorization failures are split into USER_LOGOUT_ERROR and AUTH_ERROR, and
     * callback is used without a null check.
     */
    public void fetchNodesByLayer(final int systemId, final NetworkCallback callback) {
        Call call = getNodeService()
                .getNodes(systemId, null,
                        "t", LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {

                Timber.w(t);
                // Cancellation and connectivity failure share one onFailure call, and the ternary
                // picks the status.
                callback.onFailure(call.isCanceled() ? NetworkErrorStatus.REQUEST_CANCELLED_ERROR
                        : NetworkErrorStatus.INTERNET_ERROR
                );
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List body = (List) response.body();
                    // An empty successful body becomes Collections.emptyList(). That list is
                    // immutable, so callers must copy it before adding nodes.
                    body = body == null ? Collections.emptyList() : body;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }


    /**
     * Checks a receipt through checkFanReceipt and returns the StatResultV2 body. The flow mirrors
     * activateFanAccount, including the USER_LOGOUT split and the NOT_FOUND_ERROR case.
     */
    public void fetchPurchaseStatus(
            VerifyingPurchaseRequest body,
            final NetworkCallback callback) {


        Call call = getUserService()
                .checkFanReceipt(body);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    StatResultV2 result = (StatResultV2) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Asks the user service to clear user data and reuses ActivateFanRequest as the request body.
     * Outcomes are handled with the same StatResultV2 pattern as fetchPurchaseStatus.
     */
    public void fetchClearData(ActivateFanRequest requestBody, final NetworkCallback callback) {

        Timber.d("Fetch clear data user");
        Call call = getUserService().clearUserData(requestBody);
        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    StatResultV2 result = (StatResultV2) response.body();
                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the default systems for the app language and reports only the first. Non-success
     * statuses are parsed with APIErrorUtils.parseError, and the API error from that goes to the
     * callback. Authorization failures are forwarded with their original reason to
     * SystemCallback.onAuthorizationFailed rather than being mapped to a NetworkErrorStatus.
     */
    public void fetchDefaultSystem(final SystemCallback callback) {
        Timber.d("Network Start fetching default system");
        Call call = getSystemService().getDefaultSystems(LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (callback != null)
                    callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    // A connectivity failure is reported as onFailure(null), so a null error means
                    // a transport problem for SystemCallback users in this class.
                    if (callback != null) callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List<System> body = (List<System>) response.body();

                    // A null or empty list reaches onComplete as null, so callers must read null
                    // as no default system.
                    if (body != null && !body.isEmpty()) {
                        // Elements after index 0 are dropped; from a body of three systems, only
                        // the first is delivered.
                        System result = body.get(0);
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null) callback.onComplete(null);
                    }
                } else {
                    // The error body is converted by APIErrorUtils.parseError, and only the object
                    // from getApiError reaches the callback.
                    APIErrorResponse err = APIErrorUtils.parseError(response);
                    if (callback != null) callback.onFailure(err.getApiError());
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Reads the fan entity with getFan. A present body is passed on as a RemoteZalnoLixEntity, and
     * an empty one becomes NOT_FOUND_ERROR.
     */
    public void fetchFanInfo(
            final NetworkCallback callback) {
        Timber.d("Start get fan info");
        Call call = getUserService()
                .getFan();

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    RemoteZalnoLixEntity result = (RemoteZalnoLixEntity) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the layers of a system through the layer service, which runs on the createDefault()
     * client. Results go to a NodeSequenceCallback, so each failure arrives as onFailure with no
     * argument, and a cancelled call produces no callback.
     */
    public void fetchLayers(final int system_id, final NodeSequenceCallback callback) {
        Timber.d("Network Start fetching layerList with systemId: %s", system_id);
        Call call = getLayerService()
                .getLayers(system_id, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure();
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    callback.onFailure();
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                // On a successful status, the body
                // is cast to List.
                if (response.isSuccessful()) {
                    List body = (List) response.body();
                    callback.onComplete(body);
                } else {
                    callback.onFailure();
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Links a purchase receipt to the account, choosing linkFanHms or linkFanAndroid by the same
     * build flag as verifyPurchase. It uses EmailCallback, whose onResponse also hands over a
     * parsed ErrorResponseV2. A parsed error is turned into a normal result instead of a failure.
     */
    public void linkFanAccount(
            VerifyingPurchaseRequest body,
            final NetworkCallback callback) {
        Timber.d("Start link fan user account %s", body.toString());
        // The request is serialised for the debug log with a new default Gson, which lacks the
        // LocalDate adapter that the user service registers.
        Timber.d("!! fetchLink receipt >>> %s", new Gson().toJson(body));

        // Typed as Call<StatResultV2> because both link endpoints declare that type; most locals
        // in this class are the raw Call.
        Call<StatResultV2> call;

        if (BuildFlags.isHuawei()) {
            call = getUserService().linkFanHms(body);
        } else {
            call = getUserService().linkFanAndroid(body);
        }

        call.enqueue(new EmailCallback() {


            @Override
            public void onResponse(Call call, Response response, ErrorResponseV2 errorResponse) {
                if (response.isSuccessful()) {
                    StatResultV2 result = (StatResultV2) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else if (errorResponse != null) {

                    if (callback != null) {
                        // A non-success status with a parsed error body is delivered through
                        // onComplete, as a StatResultV2 built from the error's status and info,
                        // with null info replaced by "". Callers must check the status instead of
                        // relying on onFailure. HttpErrorMapper decides the failure only when no
                        // error body was parsed.
                        StatResultV2 c = new StatResultV2(errorResponse.getStatus(),
                                errorResponse.getInfo() != null ? errorResponse.getInfo() : ""
                        );
                        callback.onComplete(c);
                    }

                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));

                }

                pendingRequests.remove(call);
            }


            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Sends a MigrateSystemRequest. linkExisting true adds the flag "t", and false passes null for
     * that argument. A successful empty body becomes NOT_FOUND_ERROR; otherwise the
     * SimpleResponseV2 is passed on.
     */
    public void migrateSystem(
            MigrateSystemRequest body,
            boolean linkExisting,
            final NetworkCallback callback) {

        Call call = getUserService()
                .migrateReference(body, (linkExisting) ? "t" : null);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    SimpleResponseV2 result = (SimpleResponseV2) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Fetches one network by system, layer and network id through NetworkDetailApi. The successful
     * body, even null, is cast to Network, logged, then passed to onComplete; callback must be
     * non-null.
     */
    public void fetchNetwork(final int systemId, final int layerId, final int networkId, final NetworkCallback callback) {

        Timber.d("Network Start fetching networkList from systemId: %s layerId: %s networkId: %s",
                systemId, layerId, networkId);

        Call call = getNetworkService()
                .getNetwork(systemId, layerId, networkId, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    Network network = (Network) response.body();
                    Timber.d("Network Result:  %s", network);
                    callback.onComplete(network);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the networks serving one node and repairs each result before handing the list on.
     * Networks whose system or layer id is negative get the requested ids, then networks with a
     * negative id of their own are dropped. Errors follow the SystemCallback pattern of
     * fetchDefaultSystem: null on connectivity failure, a parsed API error on a bad status, and
     * nothing on cancellation.
     */
    public void fetchNetworks(final int systemId, final int layerId, final int nodeId, final SystemCallback callback) {

        Timber.d("Network Start fetching networkList from systemId: %s layerId: %s nodeId: %s",
                systemId, layerId, nodeId);

        Call call = getNetworkListService()
                .getNodeNetworks(systemId, layerId, nodeId, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (callback != null) callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null) callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    // The unchecked cast follows the NetworkApi return type, and a null body
                    // leaves networks null.
                    List<Network> networks = (List<Network>) response.body();

                    if (networks != null && !networks.isEmpty()) {
                        for (Network network : networks) {

                            // Example: with systemId 7 and layerId 3, a network returned as system
                            // -1, layer 2, id 40 leaves as system 7, layer 2, id 40. One with id
                            // -1 is removed by the filter below. The ids are changed in place on
                            // the response objects.
                            if (network.getSystemId() < 0) network.setSystemId(systemId);
                            if (network.getLayerId() < 0) network.setLayerId(layerId);
                        }

                        // keep only networks with a valid id
                        networks = Stream.of(networks).filter(n -> n.getId() >= 0).toList();
                    }
                    // A null body skips the repair, so callers may receive null, while an empty
                    // list passes through unchanged.
                    if (callback != null) callback.onComplete(networks);
                } else {
                    APIErrorResponse err = APIErrorUtils.parseError(response);
                    if (callback != null) callback.onFailure(err.getApiError());
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Fetches network details for a map from layer id to network ids, flattening it into [layer,
     * network] pairs under include_networks. An empty map sends nothing and completes at once with
     * null, on the caller's thread, before this method returns. A map whose sets are all empty
     * still sends a request, with an empty body map.
     */
    public void fetchIncludedNetworks(final int systemId,
                                      Map<Integer, Set<Integer>> hideNetworks,
                                      final NetworkCallback callback) {
        if (hideNetworks.isEmpty()) {
            callback.onComplete(null);
            return;
        }

        Map<String, List<List<Integer>>> excludeIds = new HashMap<>();
        List<List<Integer>> list = new ArrayList<>();
        // Example: {2: {15, 16}, 5: {3}} flattens to the pairs [2, 15], [2, 16] and [5, 3]. Their
        // order follows the iteration order of the map and its sets.
        Iterator<Map.Entry<Integer, Set<Integer>>> iterator = hideNetworks.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, Set<Integer>> entry = iterator.next();
            final int layerId = entry.getKey();
            final Set<Integer> networkIds = entry.getValue();
            for (Integer networkId : networkIds) {
                List<Integer> item = new ArrayList<>();
                item.add(layerId);
                item.add(networkId);
                list.add(item);
            }
        }
        // The key is added only when at least one pair exists, so the server receives either a
        // non-empty list or no key at all.
        if (!list.isEmpty()) {
            excludeIds.put("include_networks", list);
        }

        Call call = getNetworkListService().uploadNetworks(systemId,
                LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(),
                excludeIds);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List<Network> networks = (List<Network>) response.body();
                    Timber.d("Network List Result:  %s", networks);
                    callback.onComplete(networks);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the network list of a system through createNetworks with the app language. The
     * successful body, possibly null, is logged and passed on; other outcomes map as in
     * fetchNetwork.
     */
    public void fetchNetworksBySystem(final int systemId, final NetworkCallback callback) {

        Timber.d("Network Start fetching networkList from systemId: %s",
                systemId);

        Call call = getNetworkListService().createNetworks(systemId,
                LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List<Network> networks = (List<Network>) response.body();
                    Timber.d("Network List Result:  %s", networks);
                    callback.onComplete(networks);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Fetches nodes within a distance of a point, leaving out the nodes listed in hideNetworks.
     * The radius and point travel as one comma-separated string, and the exclusions as [layer,
     * node] pairs under exclude_nodes, a key left out when there are none. A fixed argument of 200
     * and the flag "t" go with every request.
     */
    public void fetchNodesNear(final int systemId,
                                double lat,
                                double lon,
                                float distance,
                                Map<Integer, Set<Integer>> hideNetworks,
                                final NetworkCallback callback) {
        // %s formats through toString, which does not depend on the locale, so decimals keep a
        // dot: distance 500f, lat 13.75 and lon 100.5 give "500.0,13.75,100.5".
        String coor = String.format("%s,%s,%s", distance, lat, lon);
        /**
         * Fetch nearby nodes excluded stored node id list
         **/
        hideNetworks = (hideNetworks != null) ? hideNetworks : new HashMap<>();
        Map<String, List<List<Integer>>> excludeIds = new HashMap<>();
        List<List<Integer>> lists = new ArrayList<>();
        // Despite the parameter name, the set values are sent as node ids here: {4: {101, 102}}
        // becomes [4, 101] and [4, 102]. A null map was replaced by an empty one above, so the
        // loop may run zero times.
        Iterator<Map.Entry<Integer, Set<Integer>>> iterator = hideNetworks.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, Set<Integer>> entry = iterator.next();
            final int layerId = entry.getKey();
            final Set<Integer> nodeIds = entry.getValue();
            for (Integer nodeId : nodeIds) {
                List<Integer> list = new ArrayList<>();
                list.add(layerId);
                list.add(nodeId);
                lists.add(list);
            }
        }
        if (!lists.isEmpty()) {
            excludeIds.put("exclude_nodes", lists);
        }
        Timber.d("Network Start fetching node from systemId: %s", systemId);
        Call call = getNodeService()
                .postNodesWithinBound(systemId, coor,
                        200, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(), "t", excludeIds);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                Timber.d("Fetching node array on authorized failed %s", reason);
                // Every authorization failure reason becomes AUTH_ERROR; the reason appears only
                // in the log.
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Fetching node array exclude failed");
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                Timber.d("Success Fetching node array");
                if (response.isSuccessful()) {
                    List body = (List) response.body();
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the nodes listed in a map from layer id to node ids, sent as [layer, node] pairs
     * under include_nodes, with a fixed argument of 500 and the flag "t". An empty map returns at
     * once, with no request and no call to the callback; fetchIncludedNetworks instead completes
     * with null.
     */
    public void fetchIncludedNodes(final int systemId, Map<Integer, Set<Integer>> showNodes,
                                    final NetworkCallback callback) {
        if (showNodes.isEmpty()) {
            return;
        }
        Map<String, List<List<Integer>>> includeIds = new HashMap<>();
        List<List<Integer>> lists = new ArrayList<>();
        Iterator<Map.Entry<Integer, Set<Integer>>> iterator = showNodes.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, Set<Integer>> entry = iterator.next();
            final int layerId = entry.getKey();
            final Set<Integer> nodeIds = entry.getValue();
            for (Integer nodeId : nodeIds) {
                List<Integer> list = new ArrayList<>();
                list.add(layerId);
                list.add(nodeId);
                lists.add(list);
            }
        }
        // A map whose sets are all empty still reaches the request, with an empty body map.
        if (!lists.isEmpty()) {
            includeIds.put("include_nodes", lists);
        }
        Timber.d("Network Start fetching node from systemId: %s", systemId);
        Call call = getNodeService()
                .uploadNodes(systemId,
                        500, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(), "t", includeIds);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List body = (List) response.body();
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the node sequences of one network, addressed by the system, layer and network ids in
     * key. As with the other NodeSequenceCallback users, failures carry no detail and a
     * cancellation produces no callback.
     */
    public void fetchNodeSequence(SystemLayerNetworkId key, final NodeSequenceCallback callback) {
        Timber.d("Network Start fetching node from systemId: %s layerId: %s", key.getSystemId(), key.getLayerId());
        Call call = getNodeSequenceService()
                .getNodeSequences(key.getSystemId(), key.getLayerId(), key.getNetworkId(),
                        LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());
        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure();
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Fetching Node Sequence Failed");
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    callback.onFailure();
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                // On a successful status, any body, even null, goes to
                // onComplete.
                if (response.isSuccessful()) {
                    List body = (List) response.body();
                    callback.onComplete(body);
                } else {
                    callback.onFailure();
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Lists public systems without a keyword through getInfraCheck and unwraps SystemPublicResult
     * as fetchPublicSystems does, giving null for an empty body.
     */
    public void fetchPublicSystemList(final NetworkCallback callback) {
        Call call = getUserLanneRixService().getInfraCheck(
                LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {

                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call,
                                         Response response) {
                if (response.isSuccessful()) {
                    List<System> systemList = (response.body() != null)
                            ? ((SystemPublicResult) response.body()).getSystem() : null;
                    callback.onComplete(systemList);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

        });
        pendingRequests.add(call);
    }

    /**
     * Fetches the group of a system through the system service, using EmailCallback so that a
     * parsed ErrorResponseV2 can be inspected. A successful empty body becomes NOT_FOUND_ERROR,
     * and the logout split and null checks match the user-service calls.
     */
    public void fetchSystemGroup(int systemId, final NetworkCallback callback) {

        Call call = getSystemService().getSystemGroup(
                systemId, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new EmailCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {

                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onResponse(Call call,
                                   Response response,
                                   ErrorResponseV2 errorBody) {
                if (response.isSuccessful()) {
                    SystemGroup result = (SystemGroup) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }

                } else {

                    if (errorBody != null) {

                        // When an error body was parsed, the failure is mapped from the status
                        // inside that body through fromHttpStatus, so the reported error can
                        // differ from the HTTP status line. When none was parsed, the response
                        // itself is mapped.
                        if (callback != null)
                            callback.onFailure(HttpErrorMapper.fromHttpStatus(errorBody.getStatus()));
                    } else {

                        if (callback != null)
                            callback.onFailure(HttpErrorMapper.fromResponse(response));
                    }
                }

                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);

    }

    /**
     * Fetches the user's systems, passing -1 as the first argument of getSystems. Authorization
     * failures pass their reason straight to the callback, and non-success statuses go through
     * APIErrorUtils. callback must be non-null on the success and authorization paths, which call
     * it without a check.
     */
    public void fetchUserSystems(final SystemCallback callback) {

        Call call = getUserLanneRixService().getSystems(
                -1, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null) callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    // An empty successful body yields a new empty ArrayList, so onComplete here
                    // receives a list, never null.
                    List<System> systems = new ArrayList<>();
                    if (response.body() != null)
                        systems = (List<System>) response.body();
                    callback.onComplete(systems);
                } else {
                    APIErrorResponse err = APIErrorUtils.parseError(response);
                    if (callback != null) callback.onFailure(err.getApiError());
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Fetches one system by id. A successful empty body becomes NOT_FOUND_ERROR, a connectivity
     * failure calls onFailure(null), and a cancellation is only logged. callback must be non-null,
     * since no branch checks it.
     */
    public void fetchSystem(final int systemId, final SystemCallback callback) {

        Timber.d("Network Start fetching systemId: %s", systemId);
        Call call = getSystemService().getSystem(
                systemId, LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage());

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                Timber.d("Authorization Failed fetching systemId: %s", systemId);
                callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                Timber.d("Success fetching systemId: %s", systemId);
                if (response.isSuccessful()) {
                    System system = (System) response.body();

                    if (system != null) {
                        callback.onComplete(system);
                    } else {
                        callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }

                } else {

                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Sends a SettingRequest and expects a StatResultV2, with the same logout split, null checks
     * and NOT_FOUND_ERROR handling as the other user-service calls.
     */
    public void updateSettings(
            SettingRequest userSettingResult,
            final NetworkCallback callback) {

        Call call = getUserService().updateSettings(userSettingResult);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    StatResultV2 result = (StatResultV2) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Reads the hidden networks of the given system through LanneRixApi, sending the app language
     * first and the system id second. A successful body arrives as a List of LanneRix, and an
     * empty body becomes NOT_FOUND_ERROR instead of an empty list.
     */
    public void fetchUserHiddenNetworks(int systemId, NetworkCallback callback) {
        Timber.d("fetch user hidden network list");
        Call call = getLanneRixService().getHiddenNetworks(
                LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(), systemId);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                // The URL and the full throwable are logged at error level, as in
                // updateHiddenNetworks.
                Timber.e("Network Error: %s", call.request().url());
                Timber.e(t);
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List<LanneRix> result = (List<LanneRix>) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }

                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Reads the current user as a UserDTO through getUser; any LocalDate fields are decoded by the
     * user service's LocalDateJsonAdapter. An empty successful body becomes NOT_FOUND_ERROR.
     */
    public void fetchUserInfo(final NetworkCallback callback) {
        Timber.d("Start fetch user info");
        Call call = getUserService()
                .getUser();

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);

            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    UserDTO result = (UserDTO) response.body();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }


    /**
     * Picks the request by whether a body is given: a non-null GetUserPassengerInfoRequest is
     * posted through postPassengerInfo, and null falls back to getPassengerInfo with no body. Both
     * declare a List of UserExtensionInfo, which lets this local carry a type argument.
     */
    public void fetchPassengerInfo(GetUserPassengerInfoRequest body,
                                    final NetworkCallback callback) {
        Call<List<UserExtensionInfo>> call = (body != null)
                ? getUserService().postPassengerInfo(body)
                : getUserService().getPassengerInfo();

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                if (reason == AuthFailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                Timber.d("Network Error: %s", call.request().url());
                Timber.d("Network Error: %s", t.getMessage());
                Timber.d("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    Timber.e("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List<UserExtensionInfo> result = (List<UserExtensionInfo>) response.body();
                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(HttpErrorMapper.fromResponse(response));
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches vehicles near a point for the networks in showNetworks, a map from layer id to
     * network ids. When the map is empty, or each set in it is empty, nothing is requested and
     * onComplete(null) runs on the caller's thread. Otherwise the networks become [layer, network]
     * pairs under include_networks; filter and open are passed through unchanged.
     */
    public void fetchNodesWithNetworks(final int systemId, Map<Integer, Set<Integer>> showNetworks,
                                        double lat, double lon, float distance, int filter, int open,
                                        final NetworkCallback callback) {
        if (showNetworks.isEmpty()) {
            callback.onComplete(null);
            return;
        }
        // becomes true once any layer has at least one network
        boolean isEmptySet = false;
        // Example: {1: {}, 2: {7}} sets the flag at layer 2 and goes on to send [2, 7]. {1: {}, 3:
        // {}} leaves it false and completes with null.
        for (Set<Integer> items : showNetworks.values()) {
            if (isEmptySet || !items.isEmpty()) {
                isEmptySet = true;
            }
        }

        if (!isEmptySet) {
            callback.onComplete(null);
            return;
        }


        Map<String, List<List<Integer>>> includeIds = new HashMap<>();
        List<List<Integer>> list = new ArrayList<>();
        Iterator<Map.Entry<Integer, Set<Integer>>> iterator = showNetworks.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, Set<Integer>> entry = iterator.next();
            final int layerId = entry.getKey();
            final Set<Integer> networkIds = entry.getValue();
            for (Integer networkId : networkIds) {
                List<Integer> item = new ArrayList<>();
                item.add(layerId);
                item.add(networkId);
                list.add(item);
            }
        }
        // By this point at least one pair exists, so include_networks is present in the request.
        if (!list.isEmpty()) {
            includeIds.put("include_networks", list);
        }

        // Same layout as in fetchNodesNear, distance first, then latitude, then longitude, for
        // example "1000.0,13.75,100.5".
        String coor = String.format("%s,%s,%s", distance, lat, lon);
        Call call = getNodeListService()
                .postVehicles(systemId,
                        coor, filter, open,
                        LocaleUtils.Companion.getAppLocale(BelbeViaApp.getContext()).getLanguage(),
                        includeIds);

        call.enqueue(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(AuthFailureReason reason) {
                // Any authorization failure reason becomes AUTH_ERROR, and callback is used
                // without a null check on each path.
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(Call call, Throwable t) {
                if (call.isCanceled()) {
                    Timber.e("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(Call call, Response response) {
                if (response.isSuccessful()) {
                    List body = (List) response.body();
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }
}
