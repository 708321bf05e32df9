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

import iy.a0_2;
import iy.z_2;

import j$.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps each remote call in one callback style and keeps every in-flight call in pendingRequests
 * so cancelAll can stop them. The service clients are static, so they are shared by every instance
 * of this class.
 */
public class TransitApiClient {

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
     * Holds the calls that are still in flight. Each call is added after its callback is attached,
     * and each callback path removes it again. A copy-on-write list lets cancelAll iterate while
     * callbacks remove entries on other threads, without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList pendingRequests = new CopyOnWriteArrayList();

    /**
     * Builds the client once, on first use, and caches it in a static field. The null check is not
     * synchronized, so two threads racing on first use can each build a client, and the last write
     * wins.
     */
    private static DirectionApi getStatService() {
        if (statService == null) {
            statService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true)).b(ky.k_2.f())
                    .b(jy.a_2.f())
                    .e().b(DirectionApi.class);
        }
        return statService;
    }

    /**
     * Built lazily and cached like the other clients. This chain adds only one converter factory.
     */
    private static LanneRixApi getLanneRixService() {
        if (lanneRixService == null) {
            lanneRixService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true))
                    .b(jy.a_2.f())
                    .e().b(LanneRixApi.class);
        }
        return lanneRixService;
    }

    /**
     * The only clients using AuthInterceptors.createDefault() instead of create(true) are this
     * one, the network-detail client and the system-session client.
     */
    private static LayerApi getLayerService() {
        if (layerService == null) {
            layerService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.createDefault()).b(ky.k_2.f())
                    .b(jy.a_2.f())
                    .e().b(LayerApi.class);
        }
        return layerService;
    }

    private static NetworkApi getNetworkListService() {
        if (networkListService == null) {
            networkListService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true))
                    .b(jy.a_2.f())
                    .e().b(NetworkApi.class);
        }
        return networkListService;
    }

    private static NetworkDetailApi getNetworkService() {
        if (networkService == null) {
            networkService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.createDefault())
                    .b(jy.a_2.f())
                    .e().b(NetworkDetailApi.class);
        }
        return networkService;
    }

    private static NodeApi getNodeService() {
        if (nodeService == null) {
            nodeService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true)).b(ky.k_2.f())
                    .b(jy.a_2.f())
                    .e().b(NodeApi.class);
        }
        return nodeService;
    }

    private static NodeSequenceApi getNodeSequenceService() {
        if (nodeSequenceService == null) {
            nodeSequenceService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true))
                    .b(ky.k_2.f())
                    .b(jy.a_2.f())
                    .e().b(NodeSequenceApi.class);
        }
        return nodeSequenceService;
    }

    /**
     * Shares the systemSubService field with getSystemSubServiceLegacy. Whichever getter runs
     * first fills the field, and the other one then returns that same instance. Both build it the
     * same way, so the result does not depend on the order.
     */
    private static SystemSessionApi getSystemSubService() {
        if (systemSubService == null) {
            systemSubService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.createDefault())
                    .b(jy.a_2.f())
                    .e().b(SystemSessionApi.class);
        }
        return systemSubService;
    }

    private static SystemCheckApi getUserLanneRixService() {
        if (userLanneRixService == null) {
            userLanneRixService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true))
                    .b(jy.a_2.f())
                    .e().b(SystemCheckApi.class);
        }
        return userLanneRixService;
    }

    /**
     * NullableBodyConverterFactory is registered before the general converter. Factory order
     * matters: the first factory that accepts a type handles it.
     */
    private static SystemApi getSystemService() {
        if (systemService == null) {
            systemService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true))
                    .b(ky.k_2.f())
                    .b(new NullableBodyConverterFactory())
                    .b(jy.a_2.f())
                    .e()
                    .b(SystemApi.class);
        }
        return systemService;
    }


    /**
     * Returns the same cached instance as getSystemSubService when that one has already run.
     */
    private static SystemSessionApi getSystemSubServiceLegacy() {
        if (systemSubService == null) {
            systemSubService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.createDefault())
                    .b(jy.a_2.f())
                    .e().b(SystemSessionApi.class);
        }
        return systemSubService;
    }

    /**
     * The custom Gson registers a type-hierarchy adapter for LocalDate, so user payloads with
     * dates go through LocalDateJsonAdapter. The plain converter used by the other clients has no
     * such adapter.
     */
    private static UserApi getUserService() {
        if (userService == null) {
            final Gson gson =
                    new GsonBuilder()
                            .registerTypeHierarchyAdapter(LocalDate.class, new LocalDateJsonAdapter())
                            .create();

            // NullableBodyConverterFactory comes ahead of the Gson converter so it gets the first
            // chance at each body type.
            userService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true))
                    .b(new NullableBodyConverterFactory())
                    .b(jy.a_2.g(gson))
                    .e().b(UserApi.class);
        }
        return userService;
    }

    private static VehicleApi getNodeListService() {
        if (nodeListService == null) {
            nodeListService = new a0_2.b_2().d(ApiConfig.baseUrl)
                    .g(AuthInterceptors.create(true))
                    .b(jy.a_2.f())
                    .e().b(VehicleApi.class);
        }
        return nodeListService;
    }

    /**
     * Fetches a page of route nodes starting at startIndx. hideVehiclesIdByNetworks is accepted
     * but never passed to the request.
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
        // The endpoint takes the reverse flag as the string "t" or "f", not as a boolean.
        String reverse = isReverse ? "t" : "f";

        // The argument order here differs from the method signature: pool is sent before
        // startIndx.
        iy.d call =
                getNodeListService().a(nodeId.getSystemId(),
                        nodeId.getLayerId(),
                        nodeId.getNodeId(), route_id,
                        route_direction,
                        pool,
                        startIndx,
                        reverse

                );

        // Every callback path removes the call from pendingRequests, so a finished call is not
        // cancelled again by cancelAll.
        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                // A call cancelled through cancelAll also ends up here. It is reported as
                // REQUEST_CANCELLED_ERROR so callers can tell it apart from a connectivity
                // failure.
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    // The body may be null. It is passed on as is.
                    List body = (List) response.a();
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
     * Searches for a route between two nodes. Both nodes are sent in their short string form.
     */
    public void searchDirection(SystemLayerNodeId fromNode,
                                SystemLayerNodeId toNode,
                                boolean showOriginalRoutes,
                                int pool, final NodeSequenceCallback callback) {
        my.a_2.b("Network Start Search Direction From %s to %s", fromNode.toShortString(), toNode.toShortString());

        // showOriginalRoutes is sent as 1 or 0.
        iy.d call =
                getStatService().a(
                        fromNode.toShortString(),
                        toNode.toShortString(), showOriginalRoutes ? 1 : 0,
                        pool
                );

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure();
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Fetching node array failed");
                // For a cancelled call, callback.onFailure is never invoked, so the caller gets no
                // notification at all.
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    callback.onFailure();
                }

                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                // This handler does not check response.f(). Whatever the body is, possibly null,
                // goes to onComplete.
                DirectionRouteResult body = (DirectionRouteResult) response.a();
                callback.onComplete(body);
                pendingRequests.remove(call);
            }
        });
        pendingRequests.add(call);
    }

    /**
     * Searches networks by keyword. The UI language from the app locale is sent with the request.
     */
    public void fetchNetworkSearch(final int systemId,
                                    String keyword,
                                    final Integer layerId,
                                    final Integer nodeId,
                                    final NetworkCallback callback) {

        iy.d call =
                getNetworkListService().d(systemId,
                        keyword, layerId, (nodeId != null) ? (String.valueOf(nodeId)) : "",
                        LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {
            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    // The null check does not change the result: a null body is passed through as
                    // null either way.
                    List<Network> body = (response.a() != null) ? (List<Network>) response.a() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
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
     * Searches nodes by keyword within a system, optionally limited to one layer.
     */
    public void fetchNodeSearch(final int systemId, String keyword, final Integer layerId, final NetworkCallback callback) {
        iy.d call = getNodeService()
                .a(systemId, keyword,
                        LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(),
                        "t", (layerId != null) ? (String.valueOf(layerId)) : ""
                );

        call.e(new AuthCallback() {
            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List body = (response.a() != null) ? (List) response.a() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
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
     * Searches nodes but limits the results to the given networks. Each network becomes a
     * [layerId, networkId] pair under "include_networks". An empty list still sends the key, with
     * no pairs.
     */
    public void fetchNetworksByList(final int system_id, String keyword, List<Network> networks, final Integer layerId, final NetworkCallback callback) {
        Map<String, Object> query = new HashMap<>();
        List<List<Integer>> list = new ArrayList<>();
        // Throws a NullPointerException if networks is null.
        for (Network network : networks) {
            List<Integer> i = new ArrayList<>();
            i.add(network.getLayerId());
            i.add(network.getId());
            list.add(i);
        }
        query.put("include_networks", list);


        iy.d call = getNodeService()
                .e(system_id, keyword, query,
                        LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(), "t", (layerId != null) ? (String.valueOf(layerId)) : "");

        call.e(new AuthCallback() {
            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    // A null body is turned into an empty list, so onComplete never receives null
                    // here.
                    List<Network> body = new ArrayList<>();
                    if (response.a() != null) body = (List<Network>) response.a();
                    // callback may be null in this method. Every use of it is guarded.
                    if (callback != null) callback.onComplete(body);
                } else {
                    if (callback != null) callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                // A logout is reported separately from other auth failures so the caller can react
                // to the session ending.
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null) {
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                    }
                } else {
                    if (callback != null) callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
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
     * Searches the public systems by keyword. The result is the System list inside
     * SystemPublicResult.
     */
    public void fetchPublicSystems(String keyword, final NetworkCallback callback) {
        iy.d call = getUserLanneRixService().e(
                LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(), keyword);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {

                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                // This handler does not check response.f(). When the body is null, the list passed
                // on is null.
                List<System> systemList = (response.a() != null) ? ((SystemPublicResult) response.a()).getSystem() : null;
                callback.onComplete(systemList);
                pendingRequests.remove(call);
            }

        });
        pendingRequests.add(call);
    }


    /**
     * Looks up a system by its code, which is sent in the body under "id".
     */
    public void fetchSystemByCode(String code, final NetworkCallback callback) {

        HashMap<String, String> body = new HashMap<>();
        body.put("id", code);

        iy.d call = getUserLanneRixService().a(
                LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(), body);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (callback != null) callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {

                // Unlike most handlers here, a cancel is not logged, but callers are still
                // notified.
                if (call.isCanceled()) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    if (callback != null) callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);

                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    // A successful response with no body gives onComplete(null) instead of a
                    // failure.
                    System system = (response.a() != null) ? ((SystemCodeResult) response.a()).getSystem() : null;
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
     * Same flow as fetchSystemByCode, but calls a different endpoint for the identifier. The body
     * key is also "id".
     */
    public void fetchSystemByIdentifier(String identifier, final NetworkCallback callback) {

        HashMap<String, String> body = new HashMap<>();
        body.put("id", identifier);

        iy.d call = getUserLanneRixService().d(
                LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(), body);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (callback != null) callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {

                if (call.isCanceled()) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    if (callback != null) callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);

                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    System system = (response.a() != null) ? ((SystemCodeResult) response.a()).getSystem() : null;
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
     * Fetches the SystemSubResult for a system through the shared system-session client.
     */
    public void fetchSystemSub(int systemId, final NetworkCallback callback) {
        iy.d call = getSystemSubService().d(systemId);

        call.e(new AuthCallback() {
            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    SystemSubResult body = (response.a() != null) ? (SystemSubResult) response.a() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);

            }

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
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
     * systemId is not sent. Only subId goes to the endpoint, in the body under "id".
     */
    public void fetchSystemSubById(int systemId, String subId, final NetworkCallback callback) {

        HashMap<String, String> bodymap = new HashMap<>();
        bodymap.put("id", subId);

        iy.d call = getSystemSubServiceLegacy().b(bodymap);
        call.e(new AuthCallback() {

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    SystemSubResult body = (response.a() != null) ? (SystemSubResult) response.a() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }


            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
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
     * Goes through getSystemSubService. fetchStatResult goes through getSystemSubServiceLegacy to
     * a different endpoint, but both decode the body as StatResult.
     */
    public void fetchStat(int systemId, final NetworkCallback callback) {
        iy.d call = getSystemSubService().c(systemId);

        call.e(new AuthCallback() {

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    StatResult body = (response.a() != null) ? (StatResult) response.a() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }



            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    public void fetchStatResult(int systemId, final NetworkCallback callback) {
        iy.d call = getSystemSubServiceLegacy().a(systemId);

        call.e(new AuthCallback() {

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    StatResult body = (response.a() != null) ? (StatResult) response.a() : null;
                    callback.onComplete(body);
                } else {
                    callback.onFailure(HttpErrorMapper.fromResponse(response));
                }
                pendingRequests.remove(call);
            }


            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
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
     * Replaces the user's hidden-network list on the server. Each network becomes a [systemId,
     * layerId, networkId] triple under the key "sln".
     */
    public void updateHiddenNetworks(List<LanneRix> hidden, final NetworkCallback callback) {

        my.a_2.b("update user hidden network list");

        Map<String, List<List<Integer>>> hiddenNetworks = new HashMap<>();
        List<List<Integer>> lists = new ArrayList<>();
        // The elements are read as Network, their supertype. Only the id getters are used.
        for (Network n : hidden) {
            // Indexed adds on an empty list with capacity 3 keep the triple order fixed at system,
            // layer, network.
            List<Integer> list = new ArrayList<>(3);
            list.add(0, n.getSystemId());
            list.add(1, n.getLayerId());
            list.add(2, n.getId());
            lists.add(list);
        }
        hiddenNetworks.put("sln", lists);
        iy.d call = getLanneRixService().a(hiddenNetworks);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                // Logs the request details and the throwable before the failure is classified.
                my.a_2.d("Network Error: %s", call.request().n());
                my.a_2.e(t);
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    // A successful response with a null body is passed on as null, not reported as
                    // NOT_FOUND_ERROR.
                    if (callback != null) callback.onComplete((SimpleResponseV2) response.a());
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
     * Cancels every call still in pendingRequests. Entries are left in the list here; each one is
     * removed when its own failure callback runs.
     */
    public void cancelAll() {
        for (Object o : pendingRequests) {
            // The null check guards the raw cast. The list is only ever filled with non-null
            // calls.
            if (o != null) {
                iy.d e = (iy.d) o;
                e.cancel();
            }

        }
    }

    /**
     * Sends the profile update. A successful response with no body counts as NOT_FOUND_ERROR.
     */
    public void updateUserInfo(
            UpdateUserRequest body,
            final NetworkCallback callback) {
        // The whole request body, through its toString, is written to the log.
        my.a_2.b("Start update user info %s", body.toString());
        iy.d call = getUserService()
                .h(body);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    SimpleResponse result = (SimpleResponse) response.a();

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
     * Activates a fan account. A successful response gives StatResultV2.
     */
    public void activateFanAccount(
            ActivateFanRequest requestBody,
            final NetworkCallback callback) {
        my.a_2.b("activate fan user account %s", requestBody.toString());
        iy.d call = getUserService()
                .c(requestBody);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    StatResultV2 result = (StatResultV2) response.a();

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

    public void verifyPurchase(
            VerifyingPurchaseRequest body,
            final NetworkCallback callback) {
        my.a_2.b("Start verifying purchase");

        // The store platform is sent as "hms" on HMS builds and "android" on all others, so the
        // server checks the receipt against the right store.
        iy.d call = getUserService()
                .k(body, (BuildFlags.isHuawei()) ? "hms" : "android");

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                // Every auth failure, logout included, is reported as AUTH_ERROR here. There is no
                // separate logout branch.
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    VerifyingSubscriptionPurchaseResponse result = (VerifyingSubscriptionPurchaseResponse) response.a();
                    if (result != null) {
                        // The caller gets only the inner subscription purchase, not the whole
                        // wrapper.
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
     * Fetches all nodes of a system. The second argument is null, so no layer is applied. The
     * parameter order differs from fetchNodeSearch.
     */
    public void fetchNodesByLayer(final int systemId, final NetworkCallback callback) {
        iy.d call = getNodeService()
                .d(systemId, null,
                        "t", LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {

                // The throwable is logged before the failure is classified.
                my.a_2.h(t);
                callback.onFailure(call.isCanceled() ? NetworkErrorStatus.REQUEST_CANCELLED_ERROR
                        : NetworkErrorStatus.INTERNET_ERROR
                );
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List body = (List) response.a();
                    // A null body is turned into an empty list, so callers never get null on
                    // success.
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
     * Fetches the purchase status. The platform is not sent, unlike in verifyPurchase.
     */
    public void fetchPurchaseStatus(
            VerifyingPurchaseRequest body,
            final NetworkCallback callback) {


        iy.d call = getUserService()
                .j(body);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    StatResultV2 result = (StatResultV2) response.a();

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
     * Requests clearing of the user's data, using the same request type as fan activation.
     */
    public void fetchClearData(ActivateFanRequest requestBody, final NetworkCallback callback) {

        my.a_2.b("Fetch clear data user");
        iy.d call = getUserService().a(requestBody);
        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    StatResultV2 result = (StatResultV2) response.a();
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
     * Fetches the default system for the current language. Only the first entry of the returned
     * list is used.
     */
    public void fetchDefaultSystem(final SystemCallback callback) {
        my.a_2.b("Network Start fetching default system");
        iy.d call = getSystemService().b(LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (callback != null)
                    callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    // A connectivity failure is passed to onFailure as null. Cancels are not
                    // reported.
                    if (callback != null) callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List<System> body = (List<System>) response.a();

                    // An empty or missing list ends in onComplete(null), not in a failure.
                    if (body != null && !body.isEmpty()) {
                        System result = body.get(0);
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null) callback.onComplete(null);
                    }
                } else {
                    // HTTP errors are parsed into the API error body instead of going through
                    // HttpErrorMapper, because SystemCallback.onFailure receives that API error.
                    APIErrorResponse err = APIErrorUtils.parseError(response);
                    if (callback != null) callback.onFailure(err.getApiError());
                }

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches the fan entity for the signed-in user. A missing body counts as NOT_FOUND_ERROR.
     */
    public void fetchFanInfo(
            final NetworkCallback callback) {
        my.a_2.b("Start get fan info");
        iy.d call = getUserService()
                .d();

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    RemoteZalnoLixEntity result = (RemoteZalnoLixEntity) response.a();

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
     * Fetches the layer list for a system. Only the createDefault auth interceptor and the extra
     * converter apply to this client.
     */
    public void fetchLayers(final int system_id, final NodeSequenceCallback callback) {
        my.a_2.b("Network Start fetching layerList with systemId: %s", system_id);
        iy.d call = getLayerService()
                .a(system_id, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure();
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    callback.onFailure();
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                // This handler does not check response.f(). Any body, even from an error status,
                // is cast to List.
                List body = (List) response.a();
                callback.onComplete(body);

                pendingRequests.remove(call);

            }
        });

        pendingRequests.add(call);
    }

    /**
     * Links the fan account to a store receipt. HMS builds call a separate endpoint from the other
     * builds.
     */
    public void linkFanAccount(
            VerifyingPurchaseRequest body,
            final NetworkCallback callback) {
        my.a_2.b("Start link fan user account %s", body.toString());
        // The request body is also serialized to JSON with a plain Gson and written to the log.
        my.a_2.b("!! fetchLink receipt >>> %s", new Gson().toJson(body));

        iy.d<StatResultV2> call;

        if (BuildFlags.isHuawei()) {
            call = getUserService().i(body);
        } else {
            call = getUserService().g(body);
        }

        // EmailCallback hands over a parsed error body, so a server-side rejection can be turned
        // into a result instead of a failure.
        call.e(new EmailCallback() {


            @Override
            public void onResponse(iy.d call, z_2 response, ErrorResponseV2 errorResponse) {
                if (response.f()) {
                    StatResultV2 result = (StatResultV2) response.a();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }
                } else if (errorResponse != null) {

                    if (callback != null) {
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
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Migrates a system for the user. linkExisting sends "t". Otherwise null is passed, which
     * leaves that value out of the request.
     */
    public void migrateSystem(
            MigrateSystemRequest body,
            boolean linkExisting,
            final NetworkCallback callback) {

        iy.d call = getUserService()
                .b(body, (linkExisting) ? "t" : null);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    SimpleResponseV2 result = (SimpleResponseV2) response.a();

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
     * Fetches the details of a single network. A null body on success is passed on as null.
     */
    public void fetchNetwork(final int systemId, final int layerId, final int networkId, final NetworkCallback callback) {

        my.a_2.b("Network Start fetching networkList from systemId: %s layerId: %s networkId: %s",
                systemId, layerId, networkId);

        iy.d call = getNetworkService()
                .a(systemId, layerId, networkId, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    Network network = (Network) response.a();
                    my.a_2.b("Network Result:  %s", network);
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
     * Fetches the networks that serve a node, with missing ids filled in from the request.
     */
    public void fetchNetworks(final int systemId, final int layerId, final int nodeId, final SystemCallback callback) {

        my.a_2.b("Network Start fetching networkList from systemId: %s layerId: %s nodeId: %s",
                systemId, layerId, nodeId);

        iy.d call = getNetworkListService()
                .b(systemId, layerId, nodeId, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (callback != null) callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    // On a connectivity failure, onFailure gets null. A cancelled call reports
                    // nothing.
                    if (callback != null) callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List<Network> networks = (List<Network>) response.a();

                    if (networks != null && !networks.isEmpty()) {
                        for (Network network : networks) {

                            // A negative system or layer id means the server left it out, so it is
                            // filled in from the ids this request asked for.
                            if (network.getSystemId() < 0) network.setSystemId(systemId);
                            if (network.getLayerId() < 0) network.setLayerId(layerId);
                        }

                        // keep only networks with a valid id
                        networks = u0.f_2.o(networks).e(n -> n.getId() >= 0).toList();
                    }
                    // A null or empty list goes through unchanged.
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
     * Fetches only the listed networks. The map goes from layer id to network ids, and each
     * network becomes a [layerId, networkId] pair.
     */
    public void fetchIncludedNetworks(final int systemId,
                                      Map<Integer, Set<Integer>> hideNetworks,
                                      final NetworkCallback callback) {
        // An empty map completes at once with null and sends no request.
        if (hideNetworks.isEmpty()) {
            callback.onComplete(null);
            return;
        }

        // Despite its name, excludeIds carries "include_networks".
        Map<String, List<List<Integer>>> excludeIds = new HashMap<>();
        List<List<Integer>> list = new ArrayList<>();
        Iterator<Map.Entry<Integer, Set<Integer>>> iterator = hideNetworks.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, Set<Integer>> entry = iterator.next();
            // Unboxing the key throws a NullPointerException for a null layer id.
            final int layerId = entry.getKey();
            final Set<Integer> networkIds = entry.getValue();
            for (Integer networkId : networkIds) {
                List<Integer> item = new ArrayList<>();
                item.add(layerId);
                item.add(networkId);
                list.add(item);
            }
        }
        // If every set is empty, the key is left out and an empty map is sent.
        if (!list.isEmpty()) {
            excludeIds.put("include_networks", list);
        }

        iy.d call = getNetworkListService().a(systemId,
                LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(),
                excludeIds);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List<Network> networks = (List<Network>) response.a();
                    my.a_2.b("Network List Result:  %s", networks);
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
     * Fetches every network of a system.
     */
    public void fetchNetworksBySystem(final int systemId, final NetworkCallback callback) {

        my.a_2.b("Network Start fetching networkList from systemId: %s",
                systemId);

        iy.d call = getNetworkListService().c(systemId,
                LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List<Network> networks = (List<Network>) response.a();
                    my.a_2.b("Network List Result:  %s", networks);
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
     * Fetches nodes near a point, leaving out the given nodes. The map goes from layer id to node
     * ids.
     */
    public void fetchNodesNear(final int systemId,
                                double lat,
                                double lon,
                                float distance,
                                Map<Integer, Set<Integer>> hideNetworks,
                                final NetworkCallback callback) {
        // The point is sent as "distance,lat,lon" in that order, built with the default formatting
        // of each value, for example "500.0,13.7,100.5".
        String coor = String.format("%s,%s,%s", distance, lat, lon);
        /**
         * Fetch nearby nodes excluded stored node id list
         **/
        hideNetworks = (hideNetworks != null) ? hideNetworks : new HashMap<>();
        Map<String, List<List<Integer>>> excludeIds = new HashMap<>();
        List<List<Integer>> lists = new ArrayList<>();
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
        // Without exclusions the key is left out, and an empty map is sent.
        if (!lists.isEmpty()) {
            excludeIds.put("exclude_nodes", lists);
        }
        my.a_2.b("Network Start fetching node from systemId: %s", systemId);
        // 200 is the fixed value this endpoint gets in that position.
        iy.d call = getNodeService()
                .b(systemId, coor,
                        200, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(), "t", excludeIds);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                my.a_2.b("Fetching node array on authorized failed %s", reason);
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Fetching node array exclude failed");
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                my.a_2.b("Success Fetching node array");
                if (response.f()) {
                    List body = (List) response.a();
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
     * Fetches only the listed nodes. The map goes from layer id to node ids.
     */
    public void fetchIncludedNodes(final int systemId, Map<Integer, Set<Integer>> showNodes,
                                    final NetworkCallback callback) {
        // An empty map returns without calling the callback at all, unlike fetchIncludedNetworks,
        // which completes with null.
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
        if (!lists.isEmpty()) {
            includeIds.put("include_nodes", lists);
        }
        my.a_2.b("Network Start fetching node from systemId: %s", systemId);
        // 500 is the fixed value this endpoint gets in that position.
        iy.d call = getNodeService()
                .c(systemId,
                        500, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(), "t", includeIds);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List body = (List) response.a();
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
     * Fetches the ordered nodes of one network.
     */
    public void fetchNodeSequence(SystemLayerNetworkId key, final NodeSequenceCallback callback) {
        my.a_2.b("Network Start fetching node from systemId: %s layerId: %s", key.getSystemId(), key.getLayerId());
        iy.d call = getNodeSequenceService()
                .a(key.getSystemId(), key.getLayerId(), key.getNetworkId(),
                        LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());
        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure();
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Fetching Node Sequence Failed");
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    callback.onFailure();
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                // This handler does not check response.f(). Any body, even null, goes to
                // onComplete.
                List body = (List) response.a();
                callback.onComplete(body);
                pendingRequests.remove(call);
            }
        });

        pendingRequests.add(call);
    }

    /**
     * Fetches all public systems. The handling matches fetchPublicSystems without a keyword.
     */
    public void fetchPublicSystemList(final NetworkCallback callback) {
        iy.d call = getUserLanneRixService().c(
                LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {

                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call,
                                         z_2 response) {
                List<System> systemList = (response.a() != null)
                        ? ((SystemPublicResult) response.a()).getSystem() : null;
                callback.onComplete(systemList);
                pendingRequests.remove(call);
            }

        });
        pendingRequests.add(call);
    }

    /**
     * Fetches the group of a system. EmailCallback provides the parsed error body for status
     * mapping.
     */
    public void fetchSystemGroup(int systemId, final NetworkCallback callback) {

        iy.d call = getSystemService().c(
                systemId, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new EmailCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {

                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onResponse(iy.d call,
                                   z_2 response,
                                   ErrorResponseV2 errorBody) {
                if (response.f()) {
                    SystemGroup result = (SystemGroup) response.a();

                    if (result != null) {
                        if (callback != null) callback.onComplete(result);
                    } else {
                        if (callback != null)
                            callback.onFailure(NetworkErrorStatus.NOT_FOUND_ERROR);
                    }

                } else {

                    // When the server sends an error body, its own status is mapped. Otherwise the
                    // mapping uses the HTTP response.
                    if (errorBody != null) {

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
     * Fetches the user's systems. -1 is the fixed first argument of this endpoint.
     */
    public void fetchUserSystems(final SystemCallback callback) {

        iy.d call = getUserLanneRixService().b(
                -1, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                // callback is used here without a null check. The other paths of this method do
                // check it.
                callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null) callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    // A null body becomes an empty list, so onComplete never gets null.
                    List<System> systems = new ArrayList<>();
                    if (response.a() != null)
                        systems = (List<System>) response.a();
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
     * Fetches one system. A missing body counts as NOT_FOUND_ERROR.
     */
    public void fetchSystem(final int systemId, final SystemCallback callback) {

        my.a_2.b("Network Start fetching systemId: %s", systemId);
        iy.d call = getSystemService().a(
                systemId, LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage());

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                my.a_2.b("Authorization Failed fetching systemId: %s", systemId);
                callback.onAuthorizationFailed(reason);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    // On a connectivity failure, onFailure gets null. A cancelled call reports
                    // nothing.
                    callback.onFailure(null);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                my.a_2.b("Success fetching systemId: %s", systemId);
                if (response.f()) {
                    System system = (System) response.a();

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
     * Saves the user's settings. A successful response gives StatResultV2.
     */
    public void updateSettings(
            SettingRequest userSettingResult,
            final NetworkCallback callback) {

        iy.d call = getUserService().e(userSettingResult);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    StatResultV2 result = (StatResultV2) response.a();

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
     * Fetches the user's hidden networks for a system. A missing body counts as NOT_FOUND_ERROR,
     * not as an empty list.
     */
    public void fetchUserHiddenNetworks(int systemId, NetworkCallback callback) {
        my.a_2.b("fetch user hidden network list");
        iy.d call = getLanneRixService().b(
                LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(), systemId);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.d("Network Error: %s", call.request().n());
                my.a_2.e(t);
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List<LanneRix> result = (List<LanneRix>) response.a();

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
     * Fetches the signed-in user's profile as a UserDTO.
     */
    public void fetchUserInfo(final NetworkCallback callback) {
        my.a_2.b("Start fetch user info");
        iy.d call = getUserService()
                .l();

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);

            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    UserDTO result = (UserDTO) response.a();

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
     * With a request body, the filtered endpoint is called. With null, the endpoint that takes no
     * arguments is called.
     */
    public void fetchPassengerInfo(GetUserPassengerInfoRequest body,
                                    final NetworkCallback callback) {
        iy.d<List<UserExtensionInfo>> call = (body != null)
                ? getUserService().f(body)
                : getUserService().m();

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                if (reason == FailureReason.USER_LOGOUT) {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.USER_LOGOUT_ERROR);
                } else {
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                my.a_2.b("Network Error: %s", call.request().n());
                my.a_2.b("Network Error: %s", t.getMessage());
                my.a_2.b("Network Error: %s", t.getCause());
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    my.a_2.d("other larger issue, i.e. no network connection?");
                    if (callback != null)
                        callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List<UserExtensionInfo> result = (List<UserExtensionInfo>) response.a();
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
     * Fetches nodes near a point that belong to the given networks. The map goes from layer id to
     * network ids. filter and open are passed through unchanged.
     */
    public void fetchNodesWithNetworks(final int systemId, Map<Integer, Set<Integer>> showNetworks,
                                        double lat, double lon, float distance, int filter, int open,
                                        final NetworkCallback callback) {
        // An empty map, or one whose sets are all empty, completes with null and sends no request.
        if (showNetworks.isEmpty()) {
            callback.onComplete(null);
            return;
        }
        // becomes true once any layer has at least one network
        boolean isEmptySet = false;
        // After the first non-empty set, the flag stays true for the rest of the loop. Example:
        // sets {} and {3} give true, and {} and {} give false.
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
        // This check always passes after the guard above, since at least one pair exists.
        if (!list.isEmpty()) {
            includeIds.put("include_networks", list);
        }

        // The point is sent in the same "distance,lat,lon" form as in fetchNodesNear.
        String coor = String.format("%s,%s,%s", distance, lat, lon);
        iy.d call = getNodeListService()
                .b(systemId,
                        coor, filter, open,
                        LocaleUtils.Companion.getLocale(BelbeViaApp.getContext()).getLanguage(),
                        includeIds);

        call.e(new AuthCallback() {

            @Override
            public void onAuthorizationFailed(FailureReason reason) {
                callback.onFailure(NetworkErrorStatus.AUTH_ERROR);
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestFailure(iy.d call, Throwable t) {
                if (call.isCanceled()) {
                    my.a_2.d("request was cancelled");
                    callback.onFailure(NetworkErrorStatus.REQUEST_CANCELLED_ERROR);
                } else {
                    callback.onFailure(NetworkErrorStatus.INTERNET_ERROR);
                }
                pendingRequests.remove(call);
            }

            @Override
            public void onRequestSuccess(iy.d call, z_2 response) {
                if (response.f()) {
                    List body = (List) response.a();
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
