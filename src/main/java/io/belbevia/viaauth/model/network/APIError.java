/*
 * Gson fills the three fields by their JSON names, and @Keep stops code shrinking from renaming or
 * removing them, so the mapping holds in release builds. A status that is absent stays 0.
 */
package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * {"status", "title", "detail"} of an auth error.
 */
@Keep
public class APIError {
    @SerializedName("status")
    private int status;

    @SerializedName("title")
    private String title;

    @SerializedName("detail")
    private String detail;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
