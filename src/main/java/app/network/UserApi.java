package app.network;

import androidx.annotation.Nullable;

import com.obvitix.transitia.model.network.response.SimpleResponse;
import com.obvitix.transitia.model.network.response.SimpleResponseV2;
import com.obvitix.transitia.model.object.billing.VerifyingPurchaseRequest;
import com.obvitix.transitia.model.object.billing.VerifyingSubscriptionPurchaseResponse;
import com.obvitix.transitia.model.object.system.result.StatResultV2;
import com.obvitix.transitia.model.object.user.GetUserPassengerInfoRequest;
import com.obvitix.transitia.model.object.user.MigrateSystemRequest;
import com.obvitix.transitia.model.object.user.SettingRequest;
import com.obvitix.transitia.model.object.user.UpdateUserRequest;
import com.obvitix.transitia.model.object.user.UserDTO;
import com.obvitix.transitia.model.object.user.UserExtensionInfo;
import com.obvitix.transitia.model.object.zalnolix.ActivateFanRequest;
import com.obvitix.transitia.model.object.zalnolix.RemoteZalnoLixEntity;

import iy.d;

import java.util.List;

import ly.a_2;
import ly.f_2;
import ly.o_2;
import ly.p;
import ly.s_2;
import ly.t_2;

public interface UserApi {

    /**
     * User calls take no system id.
     */
    @f_2("/bus/user")
    d<UserDTO> getUser();

    /**
     * The update goes out as a PATCH of the whole request object.
     */
    @p("/bus/user")
    d<SimpleResponse> updateUser(@a_2 UpdateUserRequest body);

    @p("/bus/user/configs/setting")
    d<StatResultV2> updateSettings(@a_2 SettingRequest body);

    /**
     * The body type is ActivateFanRequest, the same type activateFanDevice sends.
     */
    @p("/bus/user/data/clear")
    d<StatResultV2> clearUserData(@a_2 ActivateFanRequest deviceId);

    @o_2("/bus/user/data/passengers")
    d<List<UserExtensionInfo>> postPassengerInfo(@a_2 GetUserPassengerInfoRequest body);

    @f_2("/bus/user/data/passengers")
    d<List<UserExtensionInfo>> getPassengerInfo();

    //====================================================================================
    // fan API

    @o_2("/bus/user/fan/device")
    d<StatResultV2> activateFanDevice(@a_2 ActivateFanRequest body);

    /**
     * Reads the fan record that the link and receipt calls below act on.
     */
    @f_2("/bus/user/fan")
    d<RemoteZalnoLixEntity> getFan();

    /**
     * The Android and HMS links send the same request type and differ only in path.
     */
    @o_2("/bus/user/fan/link/android")
    d<StatResultV2> linkFanAndroid(@a_2 VerifyingPurchaseRequest body);

    @o_2("/bus/user/fan/link/hms")
    d<StatResultV2> linkFanHms(@a_2 VerifyingPurchaseRequest body);

    @o_2("/bus/user/receipts/check/fan")
    d<StatResultV2> checkFanReceipt(@a_2 VerifyingPurchaseRequest body);

    /**
     * encoded = true puts the xms value into the path as given, with no further escaping.
     */
    @o_2("/bus/user/receipts/{xms}")
    d<VerifyingSubscriptionPurchaseResponse> checkSubscriptionReceipt(@a_2 VerifyingPurchaseRequest body,
                                                                      @s_2(value = "xms", encoded = true) String param);

    /**
     * force is nullable, so it may be left out of the query.
     */
    @o_2("/bus/user/reference/migrate")
    d<SimpleResponseV2> migrateReference(@a_2 MigrateSystemRequest body,
                                                @t_2("force") @Nullable String force);
}
