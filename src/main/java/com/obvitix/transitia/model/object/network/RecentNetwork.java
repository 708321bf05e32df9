package com.obvitix.transitia.model.object.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.area.converters.AreaTypeListConverter;

import java.util.Date;

/**
 * A network the user opened lately, as kept in the RecentNetwork table (RecentNetwork_Table):
 * the network, when it was first and last opened, and its areas as JSON.
 */
public class RecentNetwork extends Network {
    @Nullable private Date createdAt;
    @Nullable private Date updatedAt;
    @Nullable private String areaListJson;

    public RecentNetwork() {
        super();
    }

    /** A copy of network; its areas are kept as JSON too, since the copy constructor leaves them out. */
    public RecentNetwork(@NonNull Network network) {
        super(network);
        setAreaList(network.getAreaList());
        this.areaListJson = new AreaTypeListConverter().areaListToJson(network.getAreaList());
    }

    @Nullable
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(@Nullable Date createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(@Nullable Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Nullable
    public String getAreaListJson() {
        return areaListJson;
    }

    public void setAreaListJson(@Nullable String areaListJson) {
        this.areaListJson = areaListJson;
    }
}
