/*
 * Holds one transit layer as read from JSON by Gson: names and info text, icon URLs and size ids,
 * node zoom thresholds, a theme, and node and network maps keyed by integer id that start empty.
 * Name and info are not returned raw; each read copies the plain and i18n strings into a
 * LocalizedValue and returns what it yields, so setter changes show up on the next read. Zoom
 * levels and icon size ids default to -1, which the code treats as unset.
 */
package com.obvitix.transitia.model.object.layer;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.theme.Theme;

import app.language.Language;
import app.language.LocalizedValue;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Layer model read from JSON fields named by SerializedName, with nodes and networks kept in maps
 * keyed by integer id.
 */
public class Layer {

    /**
     * Transient keeps these helpers out of Gson serialization; they hold no state of their own,
     * since the getters below refill them from the raw fields on every call.
     */
    @NonNull
    private transient LocalizedValue localizeName = new LocalizedValue("", Language.THAI);
    @NonNull
    private transient LocalizedValue localizeInfo = new LocalizedValue("", Language.THAI);

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name = "";
    @SerializedName("i18n_name")
    public String i18nName;

    @SerializedName("info")
    public String info;
    @SerializedName("i18n_info")
    public String i18nInfo;

    @SerializedName("locale")
    public String locale;

    /**
     * A value of -1 means unset; canProcessMinMaxVisibleNodeZoomLevel relies on this.
     */
    @SerializedName("min_display_node_visible_zm_lvl")
    private float minVisibleNodeZoomLevel = -1;

    @SerializedName("max_display_node_visible_zm_lvl")
    private float maxVisibleNodeZoomLevel = -1;

    @SerializedName("vehicle_type")
    public String vehicleType;

    @SerializedName("timezone")
    public String timezone;

    /**
     * Holds the JSON "networks" value as a string; the networks themselves live in networkMap.
     */
    @SerializedName("networks")
    public String networksUrl;

    @SerializedName("proprietary_id_type")
    public String proprietaryIdType;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("icon_badge_url")
    public String iconBadgeUrl;

    /**
     * Stays -1 when the JSON omits the field, because Gson keeps the initializer value for absent
     * keys.
     */
    @SerializedName("icon_main_sz")
    public int iconMainNodeSizeId = -1;

    @SerializedName("icon_sub_sz")
    public int iconSubNodeSizeId = -1;

    @SerializedName("icon_med_sz")
    public int iconMedNodeSizeId = -1;

    @SerializedName("icon_node_main_url")
    public String iconMainNodeUrl;

    @SerializedName("icon_node_sub_url")
    public String iconSubNodeUrl;

    @SerializedName("icon_node_med_url")
    public String iconMedNodeUrl;

    @SerializedName("icon_search_url")
    public String iconSearchUrl;

    /**
     * Defaults to -1 when absent, like the node zoom levels.
     */
    @SerializedName("snap_display_node_zm_lvl")
    private float snapZoomLevel = -1;

    @SerializedName("theme")
    public Theme theme;

    /**
     * Neither map is named by SerializedName; both start empty.
     */
    @NonNull
    public Map<Integer, Node> nodeMap = new HashMap<>();
    @NonNull
    public Map<Integer, Network> networkMap = new HashMap<>();

    /**
     * Recreates the helper if it is null, then copies info and i18nInfo into it, so the returned
     * value reflects the fields as they are at call time.
     */
    @NonNull
    private LocalizedValue getLocalizeInfo() {
        if (localizeInfo == null) {
            localizeInfo = new LocalizedValue("", Language.THAI);
        }
        localizeInfo.setDefaultValue(info);
        localizeInfo.setLocalizedValue(i18nInfo);
        return localizeInfo;
    }

    /**
     * Same refresh as getLocalizeInfo, using name and i18nName.
     */
    @NonNull
    private LocalizedValue getLocalizeName() {
        if (localizeName == null) {
            localizeName = new LocalizedValue("", Language.THAI);
        }
        localizeName.setDefaultValue(name);
        localizeName.setLocalizedValue(i18nName);
        return localizeName;
    }

    /**
     * Needs the two levels to differ and at least one to be positive; for example, both -1 gives
     * false, min 12 with max -1 gives true, and min 0 with max 0 fails the equality test.
     */
    public boolean canProcessMinMaxVisibleNodeZoomLevel() {
        if (minVisibleNodeZoomLevel == maxVisibleNodeZoomLevel) {
            return false;
        }
        return (minVisibleNodeZoomLevel > 0 || maxVisibleNodeZoomLevel > 0);
    }

    public String getIconBadgeUrl() {
        return iconBadgeUrl;
    }

    public int getIconMainNodeSizeId() {
        return iconMainNodeSizeId;
    }

    public String getIconMainNodeUrl() {
        return iconMainNodeUrl;
    }

    public int getIconMedNodeSizeId() {
        return iconMedNodeSizeId;
    }

    public String getIconMedNodeUrl() {
        return iconMedNodeUrl;
    }

    public String getIconSearchUrl() {
        return iconSearchUrl;
    }

    public int getIconSubNodeSizeId() {
        return iconSubNodeSizeId;
    }

    public String getIconSubNodeUrl() {
        return iconSubNodeUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * The choice between info and i18nInfo is made inside LocalizedValue, not here.
     */
    public String getInfo() {
        return getLocalizeInfo().get();
    }

    public String getLocale() {
        return locale;
    }

    public float getMaxVisibleNodeZoomLevel() {
        return maxVisibleNodeZoomLevel;
    }

    public float getMinVisibleNodeZoomLevel() {
        return minVisibleNodeZoomLevel;
    }

    /**
     * Returns the LocalizedValue result built from name and i18nName, not the name field directly.
     */
    public String getName() {
        return getLocalizeName().get();
    }

    @NonNull
    public Map<Integer, Network> getNetworkMap() {
        return networkMap;
    }

    public Map<Integer, Node> getNodeMap() {
        return nodeMap;
    }

    public float getSnapZoomLevel() {
        return snapZoomLevel;
    }

    public Theme getTheme() {
        return theme;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setIconBadgeUrl(String iconBadgeUrl) {
        this.iconBadgeUrl = iconBadgeUrl;
    }

    public void setIconMainNodeSizeId(int iconMainNodeSizeId) {
        this.iconMainNodeSizeId = iconMainNodeSizeId;
    }

    public void setIconMainNodeUrl(String iconMainNodeUrl) {
        this.iconMainNodeUrl = iconMainNodeUrl;
    }

    public void setIconMedNodeSizeId(int iconMedNodeSizeId) {
        this.iconMedNodeSizeId = iconMedNodeSizeId;
    }

    public void setIconMedNodeUrl(String iconMedNodeUrl) {
        this.iconMedNodeUrl = iconMedNodeUrl;
    }

    public void setIconSearchUrl(String iconSearchUrl) {
        this.iconSearchUrl = iconSearchUrl;
    }

    public void setIconSubNodeSizeId(int iconSubNodeSizeId) {
        this.iconSubNodeSizeId = iconSubNodeSizeId;
    }

    public void setIconSubNodeUrl(String iconSubNodeUrl) {
        this.iconSubNodeUrl = iconSubNodeUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets only the default text; i18nInfo is left unchanged.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Sets only the default name; i18nName is left unchanged.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given reference itself, so later edits to the caller's map are visible through
     * getNetworkMap.
     */
    public void setNetworkMap(Map<Integer, Network> networkMap) {
        this.networkMap = networkMap;
    }

    /**
     * Stores the given reference itself, so the caller and this layer share one node map.
     */
    public void setNodeMap(Map<Integer, Node> nodeMap) {
        this.nodeMap = nodeMap;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
