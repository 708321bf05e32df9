package com.obvitix.transitia.model.object.error;

import com.google.gson.annotations.SerializedName;

/** An error the transit API reports: its status (the HTTP status of the reply, see APIErrorUtils). */
public class APIError {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
