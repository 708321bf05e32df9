package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The "auth" object of an answer that carries no token: {"status", "title", "detail"}.
 */
@Keep
public class AuthObject {
    @SerializedName("status")
    private int status;

    @SerializedName("title")
    private String title;

    @SerializedName("detail")
    private String detail;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
