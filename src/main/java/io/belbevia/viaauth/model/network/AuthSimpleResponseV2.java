package io.belbevia.viaauth.model.network;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import y8.c_2;

@Keep
public class AuthSimpleResponseV2<T> {
    //status is supposed not to be equals to -1
    @c_2(value = "stat", alternate = {"status"})
    private int status = -1;

    @c_2("info")
    @Nullable
    private String info = null;

    @c_2("detail")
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
        // Strings are not quoted, so the output is JSON-like only and not valid JSON.
        return "{ " +
                "\"stat\": " + status +
                ", \"info\": " + info +
                ", \"detail\": " + detail +
                " }";
    }
}
