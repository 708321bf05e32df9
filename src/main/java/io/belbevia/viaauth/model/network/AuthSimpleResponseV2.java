/*
 * Generic Gson envelope for a version-two reply: a status read from "stat" or "status", an info
 * text and a detail of type T. Any field missing from the JSON keeps its initial value, -1 or
 * null, because Gson creates the object through the implicit no-argument constructor.
 */
package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Keep
public class AuthSimpleResponseV2<T> {
    //status is supposed not to be equals to -1
    @SerializedName(value = "stat", alternate = {"status"})
    private int status = -1;

    @SerializedName("info")
    @Nullable
    private String info = null;

    @SerializedName("detail")
    @Nullable
    private T detail = null;

    @Nullable
    public T getDetail() {
        return detail;
    }

    @Nullable
    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a JSON-like string with info and detail inserted unquoted. For example, status 0,
        // info ok and no detail give { "stat": 0, "info": ok, "detail": null }.
        return "{ " +
                "\"stat\": " + status +
                ", \"info\": " + info +
                ", \"detail\": " + detail +
                " }";
    }
}
