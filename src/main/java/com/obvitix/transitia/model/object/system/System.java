/*
 * Describes one transit system read from JSON through Gson's @SerializedName keys, and turns its
 * raw fields into answers for the map UI. Most feature checks read one of two int bit sets:
 * sysFlag is tested against SysFlag values and modFlag against ModFlag values, through the private
 * isFlagExist overloads. Name and info reach callers through LocalizedValue holders that are
 * refilled from the plain and i18n fields on every read. Bound zooming and node snapping also need
 * showPolyline to be true.
 */
package com.obvitix.transitia.model.object.system;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.language.Language;
import app.language.LocalizedValue;
import app.util.FlagUtil;

import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.theme.Theme;
import com.obvitix.transitia.setting.MapDefaults;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.xms.g.maps.model.LatLng;

@Keep
@SuppressWarnings("rawtypes")
public class System {

    @SerializedName(value = "id")
    public int id = -1;

    //Eng Name
    @SerializedName(value = "name")
    public String name = "";

    //##info text for default language = english
    @SerializedName(value = "info")
    public String info = "";

    /**
     * Has no initializer, so it stays null when the JSON lacks the key; getLocalizeName passes it
     * on as it is.
     */
    @SerializedName(value = "i18n_name")
    public String i18nName;

    @SerializedName(value = "i18n_info")
    public String i18nInfo = "";

    /**
     * transient keeps this cached holder out of Gson; getLocalizeName resets its default and
     * localized values before each use.
     */
    private transient LocalizedValue localizeName = new LocalizedValue("", Language.THAI);

    @SerializedName(value = "is_public")
    public boolean isPublic;

    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "show_polyline")
    public boolean showPolyline;

    @SerializedName(value = "owner_name")
    public String ownerName;

    @SerializedName(value = "theme")
    public Theme theme;

    @SerializedName(value = "logo_url")
    public String logoUrl;

    @SerializedName(value = "icon_url")
    public String iconUrl;

    /**
     * Defaults to "[]", an empty JSON array, so a system without a style still has a style string.
     */
    @SerializedName(value = "map_style")
    public String mapStyle = "[]";

    /**
     * Poll interval in seconds; getRequestRateMs turns the default 20 into 20000 ms.
     */
    @SerializedName(value = "req_rate")
    public int requestRateSec = 20;

    /**
     * The two flags sit on separate bits (0x20 and 0x10), so adding them equals OR-ing them and
     * gives 0x30 (48); a "sys_flag" value in the JSON replaces this whole default.
     */
    @SerializedName(value = "sys_flag")
    public int sysFlag = SysFlag.ZOOM_TO_BOUND.getValue() + SysFlag.SNAP_TO_NODE_WITH_NETWORK.getValue();

    @SerializedName(value = "mod_flag")
    public int modFlag = 0;

    /**
     * getLayerMap hands out this same map, so callers that add layers change this system's state.
     */
    @NonNull
    public HashMap<Integer, Layer> layerMap = new HashMap<>();

    @SerializedName(value = "primary_email")
    private String primaryEmail = "";

    @SerializedName(value = "is_login")
    private boolean isLogin = false;
    @SerializedName(value = "is_campus_sys")
    private boolean isCampusSystem = false;
    @SerializedName(value = "campus_sys_logo_url")
    private String campusLogoUrl = "";

    /**
     * -1 marks an unset level; canProcessMinMaxVisibleNodeZoomLevel treats any value not above 0
     * as absent.
     */
    @SerializedName(value = "min_display_node_visible_zm_lvl")
    private float minVisibleNodeZoomLevel = -1f;

    @SerializedName(value = "max_display_node_visible_zm_lvl")
    private float maxVisibleNodeZoomLevel = -1f;

    @SerializedName(value = "snap_display_node_zm_lvl")
    private float snapZoomLevel = -1f;

    private transient LocalizedValue localizeInfo = new LocalizedValue("", Language.THAI);

    private LatLng defaultCoordinate = MapDefaults.defaultCenter;

    private boolean _snapToNearestAvailableNode(){
        return isFlagExist(SysFlag.SNAP_TO_NODE_WITH_NETWORK);
    }

    private boolean _setBoundForPolyline(){
        return isFlagExist(SysFlag.ZOOM_TO_BOUND);
    }

    /**
     * Asks FlagUtil whether sysFlag holds this flag's value; the ModFlag overload below reads
     * modFlag instead, and the parameter type picks which field is checked.
     */
    private boolean isFlagExist(@NonNull SysFlag inFlag){
        return FlagUtil.Companion.hasFlags(sysFlag, inFlag.getValue());
    }

    private boolean isFlagExist(@NonNull ModFlag inFlag){
        return FlagUtil.Companion.hasFlags(modFlag, inFlag.getValue());
    }

    /**
     * Refills the holder from name and i18nName on every call, so a change made through setName or
     * by JSON shows up in the next getName.
     */
    @NonNull
    private LocalizedValue getLocalizeName(){
        // Recreated when null so the method can keep its @NonNull promise.
        if(localizeName==null) localizeName =new LocalizedValue("", Language.THAI);
        localizeName.setDefaultValue(name);
        localizeName.setLocalizedValue(i18nName);
        return localizeName;
    }

    @NonNull
    private LocalizedValue getLocalizeInfo(){
        if(localizeInfo==null) localizeInfo =new LocalizedValue("", Language.THAI);
        localizeInfo.setDefaultValue(info);
        localizeInfo.setLocalizedValue(i18nInfo);
        return localizeInfo;
    }

    public System(){

    }

    /**
     * Builds an instance holding only id and visibility, as SystemSubscriber does for saved
     * selections; every other field keeps its default.
     */
    public System(int id, boolean isPublic) {
        this.id=id;
        this.isPublic = isPublic;
    }

    public boolean isBookingRequireLogin(){
        return isFlagExist(SysFlag.BOOKING_REQUIRE_LOGIN);
    }

    /**
     * Needs node arrival on, server arrival off and the distance display bit; modFlag 0x5, for
     * example, sets 0x1 and 0x4 with 0x2 clear.
     */
    public boolean enableLocalArrivalDistance(){
        return enableNodeArrival() && !useServerArrival() && shouldDisplayArrivalDistance();
    }

    /**
     * Same node arrival bit as enableLocalArrivalDistance, but server arrival must be on, so for
     * any modFlag at most one of the two can be true.
     */
    public boolean enableServerArrivalTime(){
        return enableNodeArrival() && useServerArrival() && shouldDisplayArrivalTime();
    }

    /**
     * 1000L forces long arithmetic, so a large second count cannot overflow int.
     */
    public long getRequestRateMs() {
        return requestRateSec * 1000L;
    }

    private boolean enableNodeArrival(){
        return isFlagExist(ModFlag.ENABLE_NODE_ARRIVAL);
    }

    private boolean useServerArrival(){
        return isFlagExist(ModFlag.USE_SERVER_ARRIVAL);
    }

    private boolean shouldDisplayArrivalTime(){
        return isFlagExist(ModFlag.DISPLAY_ARRIVAL_TIME);
    }

    private boolean shouldDisplayArrivalDistance(){
        return isFlagExist(ModFlag.DISPLAY_ARRIVAL_DIST);
    }

    public boolean showAllVehicle(){
        return isFlagExist(SysFlag.SHOW_ALL_VEHICLE);
    }

    /**
     * @return system should show all nodes
     */
    public boolean isShowAllNodesEnabled(){
        return isFlagExist(SysFlag.SHOW_ALL_NODES);
    }

    public boolean enableAlwaysShowAllNode(){
        return isFlagExist(SysFlag.ENABLE_ALWAYS_VISIBLE_NODE);
    }

    /**
     * Needs both the ZOOM_TO_BOUND bit and showPolyline; with default fields this is false,
     * because showPolyline starts false even though the default 0x30 carries the 0x20 bit.
     */
    public boolean isSetBoundForPolyline(){
        return _setBoundForPolyline() && isShowPolyline();
    }

    public boolean isSnapToNearestAvailableNode(){
        return isShowPolyline() && _snapToNearestAvailableNode();
    }
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }


    public String getMapStyle() {
        return mapStyle;
    }

    public int getId() {
        return id;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getLogoUrl() {
        return logoUrl;
    }


    public String getName() {
        // Returns LocalizedValue's choice between i18nName and name; getNameEN below skips it and
        // returns the raw name.
        return getLocalizeName().get();
    }

    public String getNameEN() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return getLocalizeInfo().get();
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(com.obvitix.transitia.model.object.theme.Theme theme) {
        this.theme = theme;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @NonNull
    public HashMap<Integer, Layer> getLayerMap() {
        return layerMap;
    }

    public void setDefaultCoordinate(LatLng defaultCoordinate) {
        this.defaultCoordinate = defaultCoordinate;
    }

    public LatLng getDefaultCoordinate() {
        return defaultCoordinate;
    }

    public boolean isShowPolyline() {
        return showPolyline;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setShowPolyline(boolean showPolyline) {
        this.showPolyline = showPolyline;
    }

    public void setCampusLogoUrl(String campusLogoUrl) {
        this.campusLogoUrl = campusLogoUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCampusSystem(boolean campusSystem) {
        isCampusSystem = campusSystem;
    }

    public String getCampusLogoUrl() {
        return campusLogoUrl;
    }

    public boolean isCampusSystem() {
        return isCampusSystem;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRequestRateSec(int requestRateSec) {
        this.requestRateSec = requestRateSec;
    }

    public float getMinVisibleNodeZoomLevel() {
        return minVisibleNodeZoomLevel;
    }

    public float getMaxVisibleNodeZoomLevel() {
        return maxVisibleNodeZoomLevel;
    }

    public float getSnapZoomLevel() {
        return snapZoomLevel;
    }

    /**
     * True only when the two bounds differ and at least one is above 0: the defaults -1 and -1 hit
     * the equal check and give false, min -1 with max 15 gives true, 5 and 5 give false, and -1
     * and -2 give false because neither is positive.
     */
    public boolean canProcessMinMaxVisibleNodeZoomLevel(){
        float min = minVisibleNodeZoomLevel;
        float max = maxVisibleNodeZoomLevel;
        if(min==max) return false;
        return min>0 || max>0;
    }

    public boolean isEnableAdsNetwork() {
        return isFlagExist(ModFlag.ENABLE_ADS_NETWORK);
    }

    public boolean isEnableBooking() {
        return isFlagExist(SysFlag.ENABLE_BOOKING);
    }

    public boolean isEnableFavorite(){
        return isFlagExist(SysFlag.ENABLE_FAVORITE);
    }

    public boolean isEnableFanMode() {
        return isFlagExist(ModFlag.ENABLE_FAN_MODE);
    }

    @NonNull
    public String getPrimaryEmail() {
        // A null field is reported as an empty string to keep the @NonNull contract.
        return primaryEmail==null? "" : primaryEmail;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out mapStyle, both flag ints, primaryEmail, localizeInfo and defaultCoordinate;
        // localizeName prints whatever its last refill left.
        return "System{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", info='" + info + '\'' +
                ", i18nName='" + i18nName + '\'' +
                ", i18nInfo='" + i18nInfo + '\'' +
                ", localizeName=" + localizeName +
                ", isPublic=" + isPublic +
                ", type='" + type + '\'' +
                ", showPolyline=" + showPolyline +
                ", ownerName='" + ownerName + '\'' +
                ", theme=" + theme +
                ", logoUrl='" + logoUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", requestRateSec=" + requestRateSec +
                ", layerMap=" + layerMap +
                ", isLogin=" + isLogin +
                ", isCampusSystem=" + isCampusSystem +
                ", campusLogoUrl=" + campusLogoUrl +
                ", minVisibleNodeZoomLevel=" + minVisibleNodeZoomLevel +
                ", maxVisibleNodeZoomLevel=" + maxVisibleNodeZoomLevel +
                ", snapZoomLevel=" + snapZoomLevel +
                '}';
    }

    /**
     * Each constant is one bit of sysFlag, from 0x4 up to 0x400.
     */
    enum SysFlag {
        SHOW_ALL_NODES                  (0x00000004),
        SHOW_ALL_VEHICLE                (0x00000008),
        SNAP_TO_NODE_WITH_NETWORK       (0x00000010),
        ZOOM_TO_BOUND                   (0x00000020),
        ENABLE_ALWAYS_VISIBLE_NODE      (0x00000040),
        ENABLE_BOOKING                  (0x00000080),
        BOOKING_REQUIRE_LOGIN           (0x00000100),
        IS_CAMPUS                       (0x00000200),
        ENABLE_FAVORITE                 (0x00000400);

        private final int value;
        SysFlag(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }



        //get enum by value , pass around the Map construct  for fast access in java
        private static Map<Integer, SysFlag> map = new HashMap<>();
        static {
            // Filled once when the enum class initializes, after all constants exist; the values
            // are distinct, so no entry overwrites another.
            for (SysFlag sysFlag : SysFlag.values()) {
                map.put(sysFlag.value, sysFlag);
            }
        }
        /**
         * Overloads the built-in valueOf(String); it matches only a single flag value and returns
         * null for anything else, such as the combined 0x30.
         */
        public static SysFlag valueOf(int sysFlag) {
            return map.get(sysFlag);
        }
    }

    /**
     * Each constant is one bit of modFlag, from 0x1 up to 0x20; the arrival checks in System
     * combine the first four.
     */
    enum ModFlag {
        ENABLE_NODE_ARRIVAL    (0x00000001),
        USE_SERVER_ARRIVAL     (0x00000002),     // default : useLocal
        DISPLAY_ARRIVAL_DIST   (0x00000004),
        DISPLAY_ARRIVAL_TIME   (0x00000008),
        ENABLE_FAN_MODE        (0x00000010),
        ENABLE_ADS_NETWORK     (0x00000020);

        private final int value;
        ModFlag(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }

        //get enum by value , pass around the Map construct  for fast access in java
        private static Map<Integer, ModFlag> map = new HashMap<>();
        static {
            // Same one-time lookup fill as SysFlag; valueOf(int) below also returns null for
            // combined or unknown values.
            for (ModFlag sysFlag : ModFlag.values()) {
                map.put(sysFlag.value, sysFlag);
            }
        }
        public static ModFlag valueOf(int sysFlag) {
            return map.get(sysFlag);
        }
    }

}
