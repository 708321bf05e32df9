package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import y8.c_2;

@Keep
public class AuthTokenObject {
    /**
     * title:
     */
    @c_2("title")
    private String title;

    /**
     * status:
     */
    @c_2("status")
    private int status;

    /**
     * permission_level:
     */
    @c_2("permission_level")
    private int permissionLevel;

    /**
     * detail
     */
    @c_2("detail")
    private String detail;

    /**
     * token
     */
    @c_2("token")
    private String token;

    /**
     * refresh_token
     */
    @c_2("refresh_token")
    private String refreshToken;

    /**
     * dvc
     */
    @c_2(value = "dv_id", alternate = {"dvc"})
    private int deviceId;

    /**
     * user id
     */
    @c_2(value = "user", alternate = {"usr"})
    private int userId;

    /**
     * sw_ver_id
     */
    @c_2("sw_ver_id")
    private int softwareVersionId;

    /**
     * os_ver_id
     */
    @c_2("os_ver_id")
    private int osVersionId;

    /**
     * expire_at
     */
    @c_2(value = "expire_at", alternate = {"exp"})
    private int expireAt;

    /**
     * issued_at
     */
    @c_2("issued_at")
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
     * The lifetime is the difference of the two stamps, for example expiry 1300 minus issue 1000
     * gives 300. It is 0 when both stamps are absent.
     */
    public int getTokenLifetime() {
        return expireAt - issuedAt;
    }

    public int getUserId() {
        return userId;
    }
}
