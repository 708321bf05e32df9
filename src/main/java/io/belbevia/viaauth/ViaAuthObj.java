/*
 * Authentication client built through Builder. It keeps tokens, credentials and session state in a
 * storage object (SecureAuthStorage, falling back to LegacyAuthStorage) and drives
 * AuthNetworkManager through chains of small callback classes. Login and logout first request a
 * location and only then call the network, each tagged with a requestCounter value so a later
 * request supersedes a pending earlier one. startAuthenticate picks anonymous login or a privilege
 * check based on stored credentials. refreshToken serializes token reloads on background threads
 * with a one-permit semaphore. Package-level static accessors let the callback classes reach
 * private state.
 */
package io.belbevia.viaauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import io.belbevia.viaauth.model.network.AuthNetworkManager;
import io.belbevia.viaauth.model.network.AuthTokenResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;
import io.belbevia.viaauth.model.object.ClientDevice;
import io.belbevia.viaauth.model.object.LoginMethod;
import io.belbevia.viaauth.model.object.RegisInfo;
import io.belbevia.viaauth.model.object.SharedUserLogin;
import io.belbevia.viaauth.model.utils.SignerChecker;

import okhttp3.OkHttpClient;

import location.LocationUpdateCallback;
import logging.Logger;
import httplogging.HttpRequest;
import httplogging.LoggingInterceptor;
import httpfilter.RequestFilter;
import callbacks.AuthorizationCallback;
import callbacks.LoginCallback;
import callbacks.PrivilegeResultCallback;
import callbacks.RefreshTokenCallback;
import callbacks.RegisterCallback;
import credentials.ClientCredentials;
import location.LocationProvider;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class ViaAuthObj {

    /**
     * Always the application context, set in the constructor, so holding it does not keep an
     * Activity alive.
     */
    private Context context;
    private ClientDevice clientDevice;

    private String baseUrl;
    private String privilegeCheckUrl;

    /**
     * Backs every token, credential, session, lock and persistence read and write; chosen once in
     * the constructor.
     */
    private MarkerItem authStorage;

    private AuthNetworkManager authNetworkManager = new AuthNetworkManager();
    private boolean rememberMeDefault = false;
    /**
     * Raw set that notifyObservers casts element by element to AuthObserver; addObserver accepts
     * only AuthObserver. As a HashSet, an observer added twice is notified once.
     */
    private Set observers = new HashSet();

    /**
     * Incremented by every loginWithMethod and logoutWithOptions call; location callbacks compare
     * their captured value against it to detect a newer request.
     */
    private AtomicInteger requestCounter = new AtomicInteger(0);

    private BroadcastReceiver receivedReceiver = null;
    private BroadcastReceiver requestReceiver = null;


    private boolean autoRefresh = true;


    /**
     * Outcome of startAuthenticate: onSuccess once a token is obtained or confirmed, onCancel when
     * a step is cancelled or the client id or secret is missing.
     */
    public interface AuthCallback {
        void onSuccess();

        void onCancel();
    }

    public boolean allowSharing = true;

    /**
     * Falls back to LegacyAuthStorage when SecureAuthStorage throws a security or I/O exception.
     * initialize() must come last because it uses the chosen storage, the context and the URLs
     * assigned here.
     */
    private ViaAuthObj(String baseUrl, String privilegeCheckUrl, Context context) {
        this.baseUrl = baseUrl;
        this.privilegeCheckUrl = privilegeCheckUrl;
        this.context = context.getApplicationContext();
        try {
            this.authStorage = new SecureAuthStorage(context);
        } catch (GeneralSecurityException | IOException e) {
            this.authStorage = new LegacyAuthStorage(context);
        }
        initialize();
    }

    /**
     * With secure storage in use, a fresh LegacyAuthStorage's migrateFrom is given the secure
     * storage; with the legacy fallback nothing happens.
     */
    private void migrateStorage() {
        if (this.authStorage instanceof SecureAuthStorage) {
            LegacyAuthStorage legacyAuthStorage = new LegacyAuthStorage(context);
            legacyAuthStorage.migrateFrom((SecureAuthStorage) this.authStorage);
        }
    }

    /**
     * Registers this installation's anonymous account with the client id and secret derived from
     * clientDevice, sending a freshly constructed RegisInfo. If either value is missing, it
     * returns without calling the callback, so nothing further in the chain runs.
     */
    private void anonymousRegister(LoginCallback callback) {

        String clientId = ClientCredentials.getClientId(clientDevice);
        String clientSecret = ClientCredentials.getClientSecret(clientDevice);

        if (clientId == null || clientSecret == null) {
            return;
        }

        RegisInfo regisInfo = new RegisInfo();
        authNetworkManager.registerAnonymously(clientId, clientSecret, regisInfo, callback);
    }


    private String getStoredToken() {
        return this.authStorage.getStoredToken();
    }

    /**
     * Synchronized; called from refreshToken's background thread with the values that caller read
     * earlier, and re-reads both. If either is now missing, it fails. If the token changed while
     * the stored refresh value did not, another reload already succeeded, so it completes with
     * null. Otherwise it fetches a location and requests a new token with the current values.
     */
    private synchronized void reloadToken(final String currentStoredToken, final String currentToken, final RefreshTokenCallback callback) {

        final String token = getToken();
        final String refreshToken = getStoredToken();

        if (token == null || refreshToken == null ||
                !(!currentToken.equals(token) && currentStoredToken.equals(refreshToken))) {
            // Also entered when both values exist but no concurrent replacement happened; only the
            // missing-value case stops here, and the rest falls through to the network request.
            if (token == null || refreshToken == null ) {
                Logger.info("Can not reload token(No available token)");
                callback.onFailure();
                return;
            }
        }else if (!currentToken.equals(token) && currentStoredToken.equals(refreshToken)) {
            // The token was already replaced since the caller read it.
            callback.onComplete(null);
            return;
        }

        LocationProvider.requestLocation(context, new LocationUpdateCallback() {
            @Override
            public void onLocationUpdated(Location location) {
                getNetworkManager(ViaAuthObj.this).getNewToken(refreshToken, token, location, new RefreshTokenCallback() {
                    @Override
                    public void onNetworkFailure() {
                        callback.onNetworkFailure();
                    }

                    @Override
                    public void onEncryptionFailure() {
                        callback.onEncryptionFailure();
                    }

                    @Override
                    public void onError(final int errorCode, final ErrorResponse errorResponse) {
                        callback.onError(errorCode, errorResponse);
                    }

                    @Override
                    public void onFailure() {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete(final AuthTokenResponse authTokenResponse) {

                        // A reply without a token counts as failure. On success only the token and
                        // its expiry are written; the stored refresh value is left as it was.
                        if (authTokenResponse == null ||
                                authTokenResponse.getAuthTokenObject() == null ||
                                authTokenResponse.getAuthTokenObject().getToken() == null) {
                            callback.onFailure();
                            return;
                        }

                        getAuthStorage(ViaAuthObj.this).setToken(authTokenResponse.getAuthTokenObject().getToken());
                        getAuthStorage(ViaAuthObj.this).setExpireAt(authTokenResponse.getAuthTokenObject().getExpireAt());

                        callback.onComplete(authTokenResponse);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
            }
        });
    }

    private void setStorageLocked(boolean locked) {
        this.authStorage.setLocked(locked);
    }

    private void setStoragePersisted(boolean persisted) {
        this.authStorage.setPersisted(persisted);
    }

    private void checkLeastPrivilege(PrivilegeResultCallback privilegeResultCallback) {
        authNetworkManager.testLeastPrivilege(new LeastPrivilegeCallback(this, privilegeResultCallback));
    }

    /**
     * Static package-level accessors give the callback classes in this package the private fields
     * and methods without making them public.
     */
    static AuthNetworkManager getNetworkManager(ViaAuthObj viaAuthObj) {
        return viaAuthObj.authNetworkManager;
    }

    static AtomicInteger getRequestCounter(ViaAuthObj viaAuthObj) {
        return viaAuthObj.requestCounter;
    }

    static MarkerItem getAuthStorage(ViaAuthObj viaAuthObj) {
        return viaAuthObj.authStorage;
    }

    static void anonymousRegisterWith(ViaAuthObj viaAuthObj, LoginCallback callback) {
        viaAuthObj.anonymousRegister(callback);
    }

    static void setStoragePersistedWith(ViaAuthObj viaAuthObj, boolean persisted) {
        viaAuthObj.setStoragePersisted(persisted);
    }

    static void checkLeastPrivilegeWith(ViaAuthObj viaAuthObj, PrivilegeResultCallback privilegeResultCallback) {
        viaAuthObj.checkLeastPrivilege(privilegeResultCallback);
    }

    public ClientDevice getClientDevice() {
        return clientDevice;
    }

    MarkerItem getStorage() {
        return authStorage;
    }

    public String getUsername() { return authStorage.getUsername(); }
    public String getToken() {
        return authStorage.getToken();
    }
    public boolean hasSession() {return authStorage.hasSession(); }

    boolean hasValidToken() {
        return authStorage.hasValidToken();
    }

    /**
     * A stored value wins; rememberMeDefault applies only when storage returns null. For example,
     * default false with nothing stored gives false.
     */
    public boolean isRememberMe() {
        Boolean rem = authStorage.getRememberMe();
        return (rem == null) ? rememberMeDefault : rem;
    }

    /**
     * Always passes rememberMe as false, so a successful login calls setPersisted(false) on
     * storage.
     */
    public void loginWithCredentials(String username, String password, LoginMethod loginMethod, LoginCallback callback) {
        this.loginWithMethod(username,password, false, loginMethod,callback);
    }

    /**
     * Locks storage, then picks a path. Without stored credentials it logs in anonymously, and
     * StartAuthCallback handles retries and registration. With credentials it tests the existing
     * token, and a failed test leads through PrivilegeCheckCallback to logout and a fresh start.
     * The retry objects of these chains call this method again, so storage is locked again on each
     * attempt.
     */
    public void startAuthenticate(AuthCallback callback) {
        setStorageLocked(true);

        if (!hasCredentials()) {
            // Login anonymously before
            this.loginAnonymously(new StartAuthCallback(this, callback));
        } else {
            // Has token for some time
            // Check if this token is outdated or not
            this.checkLeastPrivilege(new PrivilegeCheckCallback(this, callback));
        }
    }

    /**
     * Takes a new request id before asking for a location, so any login or logout still waiting
     * for its location cancels itself when it sees the newer id. The request itself and the
     * storage writes happen in LoginLocationCallback and LoginResultCallback.
     */
    private synchronized void loginWithMethod(final String username,final String password, final boolean rememberMe,
                                              final LoginMethod loginMethod, final LoginCallback callback) {
        final int cnt = requestCounter.incrementAndGet();
        LocationProvider.requestLocation(context, new LoginLocationCallback(this, cnt, callback, username, password, loginMethod, rememberMe));
    }

    public synchronized void logout(boolean keepCredentials, boolean forceClearPassword, AuthorizationCallback callback) {
        logoutWithOptions(keepCredentials, forceClearPassword, true, callback);
    }

    /**
     * Full logout: keepCredentials false and forceClearPassword true, with clearing done up front.
     */
    public void logout(AuthorizationCallback callback) {
        logout(false, true, callback);
    }

    /**
     * The token is read before any clearing so it can still be sent to the server. With unshared
     * true, storage is cleared at once and LogoutResultCallback skips clearing. With false, the
     * same clearing waits until the server confirms. The unshared value is passed on as clearAll.
     */
    public synchronized void logoutWithOptions(boolean keepCredentials, boolean forceClearPassword, boolean unshared, AuthorizationCallback callback) {
        final int cnt = requestCounter.incrementAndGet();
        final String token = authStorage.getToken();
        if (unshared) {
            authStorage.clearToken();
            authStorage.clearSession();
            if (!keepCredentials) {
                authStorage.clearPassword();
                authStorage.clearRefreshToken();
            }

            // Evaluated after the session was cleared above: with keepCredentials true and
            // forceClearPassword false, the password still goes if hasSession() now reports false.
            if (forceClearPassword || !hasSession()) {
                authStorage.clearPassword();
            }
        }
        LocationProvider.requestLocation(context, new LogoutLocationCallback(this, cnt, callback, token, unshared, keepCredentials, forceClearPassword));
    }

    /**
     * Calls onStateChanged on each observer on the caller's thread, in HashSet iteration order.
     */
    void notifyObservers(boolean success) {
        for (Object observer : observers) {
            ((AuthObserver) observer).onStateChanged(success);
        }
    }


    /**
     * Order matters: storage migration first, then the device object that client credentials are
     * derived from, then the URLs on the network manager.
     */
    private void initialize() {
        migrateStorage();
        clientDevice = new ClientDevice(context);

        authNetworkManager.setBaseUrl(baseUrl);
        authNetworkManager.setPrivilegeCheckUrl(privilegeCheckUrl);
    }

    public void changeEmail(String email, EmailCallback emailCallback) {
        authNetworkManager.changeEmail(email, emailCallback);
    }

    public void setSessionEnabled(boolean enabled) {
        this.authStorage.setSessionEnabled(enabled);
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoRefresh = autoLogin;
    }

    public void setRememberMeDefault(boolean rememberMe) {
        this.rememberMeDefault = rememberMe;
    }

    public synchronized void registerUser(String email, String password, RegisInfo regisInfo, RegisterCallback registerCallback) {
        authNetworkManager.register(email, password, regisInfo, registerCallback);
    }

    public void requestResetPassword(String email, RegisterCallback registerCallback) {
        authNetworkManager.requestResetPassword(email, registerCallback);
    }

    public void resendVerification(String email, RegisterCallback registerCallback) {
        authNetworkManager.resendVerification(email, registerCallback);
    }

    /**
     * Fails at once if either stored value is missing; otherwise captures both and reloads on a
     * new thread. Each outcome method releases the semaphore after notifying the caller, so a
     * second refresh waits for the first. Once admitted, reloadToken sees the token already
     * changed and completes without a network call.
     */
    public void refreshToken (final RefreshTokenCallback callback) {
        final String refreshToken = getStoredToken();
        final String token = getToken();

        if (refreshToken == null || token == null) {
            Logger.info("Can not reload token(No available token)");
            callback.onFailure();
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {

                    // The permit is released by the callback methods below, not in this block, so
                    // it stays held until reloadToken reports an outcome.
                    reloadLock.acquire();

                    reloadToken(refreshToken, token, new RefreshTokenCallback() {
                        @Override
                        public void onNetworkFailure() {
                            callback.onNetworkFailure();

                            reloadLock.release();
                        }

                        @Override
                        public void onEncryptionFailure() {
                            callback.onEncryptionFailure();

                            reloadLock.release();
                        }

                        @Override
                        public void onError(int errorCode, ErrorResponse errorResponse) {
                            callback.onError(errorCode, errorResponse);

                            reloadLock.release();
                        }

                        @Override
                        public void onFailure() {
                            callback.onFailure();

                            reloadLock.release();
                        }

                        @Override
                        public void onComplete(AuthTokenResponse authTokenResponse) {
                            callback.onComplete(authTokenResponse);

                            reloadLock.release();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();

                            reloadLock.release();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(task);
        thread.start();

    }

    /**
     * One permit: at most one token reload in flight across all refreshToken calls on this
     * instance.
     */
    private Semaphore reloadLock = new Semaphore(1);

    /**
     * Logs in again with the stored username and password and the current remember-me choice;
     * without both values it reports onFailure. The RefreshTokenCallback is passed on as the
     * LoginCallback of loginWithMethod.
     */
    public void reLogin (RefreshTokenCallback callback) {
        String usernameStored = authStorage.getUsername();
        String passwordStored = authStorage.getPassword();
        if (usernameStored != null && passwordStored != null) {
            loginWithMethod(usernameStored, passwordStored, isRememberMe(), LoginMethod.NORMAL, callback);
        } else {
            Logger.info("Failed to Re-login");
            if (callback != null) {
                callback.onFailure();
            }
        }
    }


    public boolean hasCredentials() {
        return getStoredToken() != null && getToken() != null;
    }

    public boolean isLoggedIn() {
        return hasCredentials();
    }

    /** Logged in as this installation's anonymous account (loginAnonymously), not as a registered user. */
    public boolean isAnonymous() {
        // Works because loginAnonymously logs in with the client id as username, and
        // LoginResultCallback stores that username on success.
        return hasCredentials() && getUsername() != null
                && getUsername().equals(ClientCredentials.getClientId(clientDevice));
    }

    /**
     * Sends the device's client id and secret as username and password with rememberMe true. If
     * either is missing, it cancels the callback instead of sending anything.
     */
    public void loginAnonymously(LoginCallback callback) {
        String clientId = ClientCredentials.getClientId(clientDevice);
        String clientSecret = ClientCredentials.getClientSecret(clientDevice);

        if (clientId != null && clientSecret != null) {
            loginWithMethod(clientId, clientSecret, true, LoginMethod.NORMAL, callback);
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Receives a shared login sent back by another app. It acts only when both extras are present
     * and the sender package is signed with the same certificates as this app. The SharedUserLogin
     * then goes to the consumer; a null consumer or a missing parcel is ignored.
     */
    @Keep
    private static class ViaAuthReceivedSharedUserReceiver extends BroadcastReceiver {
        static final String ACTION = "io.belbevia.viaauth.ViaAuthReceivedSharedUserReceiver.ACTION";

        @Nullable
        private final Consumer<SharedUserLogin> onReceivedSharedUser;

        ViaAuthReceivedSharedUserReceiver(@Nullable Consumer<SharedUserLogin> onReceivedSharedUser) {
            this.onReceivedSharedUser = onReceivedSharedUser;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.info("Received %s, %s", context, intent);
            if (intent != null && intent.hasExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SHARED_USER_LOGIN")
                    && intent.hasExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SENDER_PACKAGE_NAME")) {
                final String senderPackageName = intent.getStringExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SENDER_PACKAGE_NAME");
                if (senderPackageName != null) {
                    if (SignerChecker.areApplicationsSignedWithSameCertificates(context, senderPackageName,
                            context.getPackageName())) {
                        SharedUserLogin sharedUserLogin = intent.getParcelableExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SHARED_USER_LOGIN");
                        Logger.info("Has extra shared user login %s", sharedUserLogin);
                        final Consumer<SharedUserLogin> onReceivedSharedUser = this.onReceivedSharedUser;
                        if (onReceivedSharedUser != null && sharedUserLogin != null) {
                            onReceivedSharedUser.accept(sharedUserLogin);
                        }
                    } else {
                        Logger.warning("Only application signed with the same certificates can share user login");
                    }
                }
            }
        }
    }

    /**
     * Answers another app's request for the current login. After the same certificate check, it
     * broadcasts the stored username and password under the received-side action, addressed to the
     * sender package via setPackage. Nothing is sent when either value is missing. It is an inner
     * class because it reads this ViaAuthObj's storage.
     */
    @Keep
    private class ViaAuthRequestSharedUserReceiver extends BroadcastReceiver {
        static final String ACTION = "io.belbevia.viaauth.ViaAuthRequestSharedUserReceiver.ACTION";

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.info("Received %s, %s", context, intent);
            if (context != null && intent != null
                    && intent.hasExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SENDER_PACKAGE_NAME")) {
                final String senderPackageName = intent.getStringExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SENDER_PACKAGE_NAME");
                final String packageName = context.getPackageName();
                if (senderPackageName != null) {
                    if (SignerChecker.areApplicationsSignedWithSameCertificates(context, senderPackageName, packageName)) {
                        final Intent responseIntent = new Intent(ViaAuthReceivedSharedUserReceiver.ACTION);
                        String username = ViaAuthObj.this.getUsername();
                        String password = getAuthStorage(ViaAuthObj.this).getPassword();
                        if (username != null && password != null) {
                            responseIntent.putExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SHARED_USER_LOGIN",
                                    new SharedUserLogin(username, password));
                            responseIntent.putExtra("io.belbevia.viaauth.ViaAuthObj.EXTRA_SENDER_PACKAGE_NAME", packageName);
                            responseIntent.setPackage(senderPackageName);
                            context.sendBroadcast(responseIntent);
                        }
                    } else {
                        Logger.warning("Only application signed with the same certificates can share user login");
                    }
                }
            }
        }
    }

    /**
     * Every client gets the MapReadyEvent interceptor over this object's storage first. In debug
     * mode a logging interceptor follows, so it sees requests after MapReadyEvent has handled
     * them; its filter returns null from transform for requests named Content-Length. Connect,
     * read and write timeouts are all one minute.
     */
    OkHttpClient buildHttpClient(boolean debug) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new MapReadyEvent(this.getStorage()));

        if (debug) {
            List<RequestFilter> skipRequestHeadersLogging = new ArrayList<>();
            skipRequestHeadersLogging.add(new RequestFilter()
            {
                @Override
                public HttpRequest transform(HttpRequest request)
                {
                    return null;
                }

                @Override
                public boolean matches(HttpRequest request)
                {
                    return request.getName().equals("Content-Length");
                }

            });

            builder.addInterceptor(new LoggingInterceptor(message -> {
                Logger.debug("%s", message);
            }, skipRequestHeadersLogging));
        }

        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);

        return builder.build();
    }

    public void addObserver(AuthObserver observer) {
        observers.add(observer);
    }

    /**
     * Collects the context, base URL and optional privilege-check URL for build(), which passes
     * them straight to the constructor. setContext must be called before build() because the
     * constructor calls getApplicationContext on it.
     */
    public static class Builder {
        private Context context;
        private String baseUrl;
        private String privilegeCheckUrl = null;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setPrivilegeCheckUrl(String privilegeCheckUrl) {
            this.privilegeCheckUrl = privilegeCheckUrl;
            return this;
        }

        public ViaAuthObj build() {
            return new ViaAuthObj(baseUrl, privilegeCheckUrl, context);
        }
    }

}
