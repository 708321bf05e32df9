/*
 * Gson model of the token object inside a token reply: the access and refresh tokens, user, device
 * and version ids, permission level and issue and expiry times. Device, user and expiry are also
 * read from the alternate keys "dvc", "usr" and "exp". Fields missing from the JSON stay 0 or
 * null.
 */
package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AuthTokenObject {
    /**
     * title:
     */
    @SerializedName("title")
    private String title;

    /**
     * status:
     */
    @SerializedName("status")
    private int status;

    /**
     * permission_level:
     */
    @SerializedName("permission_level")
    private int permissionLevel;

    /**
     * detail
     */
    @SerializedName("detail")
    private String detail;

    /**
     * token
     */
    @SerializedName("token")
    private String token;

    /**
     * refresh_token
     */
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * dvc
     */
    @SerializedName(value = "dv_id", alternate = {"dvc"})
    private int deviceId;

    /**
     * user id
     */
    @SerializedName(value = "user", alternate = {"usr"})
    private int userId;

    /**
     * sw_ver_id
     */
    @SerializedName("sw_ver_id")
    private int softwareVersionId;

    /**
     * os_ver_id
     */
    @SerializedName("os_ver_id")
    private int osVersionId;

    /**
     * expire_at
     */
    @SerializedName(value = "expire_at", alternate = {"exp"})
    private int expireAt;

    /**
     * issued_at
     */
    @SerializedName("issued_at")
    private int issuedAt;

    public String getDetail() {
        return detail;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getExpireAt() {
        return expireAt;
    }

    public int getIssuedAt() {
        return issuedAt;
    }

    public int getOsVersionId() {
        return osVersionId;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getSoftwareVersionId() {
        return softwareVersionId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    /**
     * The difference of the two raw timestamps, in whatever unit they carry. For example, expireAt
     * 1800 and issuedAt 600 give 1200, and the result is 0 when both are missing.
     */
    public int getTokenLifetime() {
        return expireAt - issuedAt;
    }

    public int getUserId() {
        return userId;
    }
}
