/*
 * Gson model of a version-two error body: a status read from "stat" or "status" and an info text.
 * They default to -1 and null when absent, and the public setters let code fill one in without
 * parsing.
 */
package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Keep
public class ErrorResponseV2 {
    @SerializedName(value = "stat", alternate = {"status"})
    private int status = -1;

    @SerializedName("info")
    @Nullable private String info = null;

    @Nullable
    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setInfo(@Nullable String info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints info unquoted. For example, status 404 with no info gives { "stat": 404, "info": null
     * }.
     */
    @Override
    @NonNull
    public String toString() {
        return "{ " +
                "\"stat\": " + status +
                ", \"info\": " + info +
                " }";
    }
}
