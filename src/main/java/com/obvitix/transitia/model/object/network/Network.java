/*
 * Holds one transit network as parsed from JSON by Gson and passed between Android components as a
 * Parcelable. Its identity is the system, layer and network id triple, which equals, getSLNt and
 * toString all use. Display name and info go through LocalizedValue wrappers that are refreshed
 * from the raw values and their i18n variants on every read. The weekly operating schedule is
 * built lazily from the seven per-day lists and then cached. Transient fields carry list-view and
 * routing state set by callers, and they are kept out of both the JSON and the parcel.
 */
package com.obvitix.transitia.model.object.network;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelCompat;

import com.google.gson.Gson;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.area.Area;
import com.obvitix.transitia.model.object.route.NetworkRoute;
import com.obvitix.transitia.model.object.theme.Theme;
import com.obvitix.transitia.model.object.utility.WeeklyOperatingSchedule;

import com.google.gson.annotations.SerializedName;
import app.language.Language;
import app.language.LocalizedValue;
import networklist.NetworkListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable transit network model. Fields tagged with SerializedName are filled from JSON.
 * Transient fields hold UI and derived state and are never serialized to JSON or to a Parcel.
 */
public class Network implements Parcelable {

  /**
   * The -1 defaults on the identity ids stay in place when the JSON omits the key, because Gson
   * creates the object through the no-argument constructor and only overwrites the keys it finds.
   */
  @SerializedName("sys_id") public int systemId = -1;

  @SerializedName("layer_id") public int layerId = -1;

  @SerializedName("id") public int id = -1;

  @SerializedName("name") public String name = "";

  private transient LocalizedValue localizeName;

  @SerializedName("info") public String info;

  private transient LocalizedValue localizeDetail;

  /**
   * The no-argument constructor sets this to -1, and hasValidPairId treats any value of zero or
   * below as having no pair.
   */
  @SerializedName("pair_net") public int pairNetId;

  @SerializedName("can_track_pair") public boolean canTrackPairNetwork;

  @SerializedName("locale") public String locale;

  @SerializedName("timezone") public String timezone;

  @SerializedName("i18n_name") public String i18nName;

  @SerializedName("i18n_info") public String i18nInfo;

  @SerializedName("is_path_ring") public boolean isPathRing;

  @SerializedName("is_path_inverse") public boolean isPathInverse;

  @SerializedName("op_flag") public int opFlag;

  /**
   * Cache for getWos. It is built once from opFlag and the op*Time lists and is not rebuilt when
   * they change afterwards.
   */
  private transient WeeklyOperatingSchedule wos = null;

  /**
   * Nested integer lists for each day, as parsed. These are null when the JSON has no key, and
   * getWos then substitutes an empty list.
   */
  @SerializedName("op_sun_time") @Nullable public List<List<Integer>> opSunTime;

  @SerializedName("op_mon_time") @Nullable public List<List<Integer>> opMonTime;

  @SerializedName("op_tue_time") @Nullable public List<List<Integer>> opTueTime;

  @SerializedName("op_wed_time") @Nullable public List<List<Integer>> opWedTime;

  @SerializedName("op_thu_time") @Nullable public List<List<Integer>> opThuTime;

  @SerializedName("op_fri_time") @Nullable public List<List<Integer>> opFriTime;

  @SerializedName("op_sat_time") @Nullable public List<List<Integer>> opSatTime;

  @SerializedName("remarkFlag") public int remarkFlag;

  @SerializedName("remark") @Nullable public ArrayList<String> remark;

  @SerializedName("public_tag") @Nullable public ArrayList<String> publicTag;

  @SerializedName("icon_logo_url") @Nullable public String iconLogoUrl;

  @SerializedName("icon_entity_url") @Nullable public String iconEntityUrl;

  @SerializedName("icon_azimuth_url") @Nullable public String iconAzimuthUrl;

  @SerializedName("icon_azm_sz") public int iconAzimuthSizeId = -1;

  @SerializedName("icon_ent_sz") public int iconEntitySizeId = -1;

  @SerializedName("has_gps") public boolean hasGPS = false;

  @SerializedName("allow_rfv") public boolean allowRequestForVehicle;

  @SerializedName("score") public int score = -1;

  @SerializedName("theme") @Nullable public Theme theme;

  @SerializedName("is_subsys_network") public boolean isSubsysNetwork = false;

  @SerializedName("subsys_ids") @Nullable public List<Integer> subsystemIds = null;

  /**
   * This field is private but is still filled by Gson, which reads fields reflectively whatever
   * their access. It is carried through the parcel with Area.CREATOR.
   */
  @SerializedName("areas") @Nullable private List<Area> areaList = null;

  /**
   * UI state for the network list. The row type defaults to a normal network row, and the row is
   * shown by default.
   */
  private transient NetworkListAdapter.ItemViewType itemViewType = NetworkListAdapter.ItemViewType.NETWORK_VIEW;

  private transient boolean isVisible = true;

  /**
   * The estimates and the route stay null until a caller sets them. updateWithOldNetwork is how a
   * route reaches a replacement instance.
   */
  private transient @Nullable Double estDistance;

  private transient @Nullable Double estTime;

  private transient @Nullable NetworkRoute route;

  /**
   * Seeds the localized wrappers and the fields Gson may not supply. Gson also runs this
   * constructor when parsing, so info defaults to an empty string and pairNetId to -1 for keys
   * missing from the JSON.
   */
  public Network() {
    this.localizeName = new LocalizedValue("", Language.THAI);
    this.info = "";
    this.localizeDetail = new LocalizedValue("", Language.THAI);
    this.pairNetId = -1;
  }

  /**
   * Copies the parsed values field by field after this() has set up the localized wrappers. Lists
   * and theme are shared by reference, so mutating a remark or day list through one instance shows
   * in the other. wos is left null, so the copy builds its own schedule on first use.
   */
  public Network(@NonNull Network src) {
    this();
    this.systemId = src.systemId;
    this.layerId = src.layerId;
    this.id = src.id;
    this.locale = src.locale;
    this.timezone = src.timezone;
    this.name = src.name;
    this.info = src.info;
    this.pairNetId = src.pairNetId;
    this.canTrackPairNetwork = src.canTrackPairNetwork;
    this.i18nName = src.i18nName;
    this.i18nInfo = src.i18nInfo;
    this.isPathRing = src.isPathRing;
    this.isPathInverse = src.isPathInverse;
    this.opFlag = src.opFlag;
    this.opSunTime = src.opSunTime;
    this.opMonTime = src.opMonTime;
    this.opTueTime = src.opTueTime;
    this.opWedTime = src.opWedTime;
    this.opThuTime = src.opThuTime;
    this.opFriTime = src.opFriTime;
    this.opSatTime = src.opSatTime;
    this.remarkFlag = src.remarkFlag;
    this.remark = src.remark;
    this.publicTag = src.publicTag;
    this.iconLogoUrl = src.iconLogoUrl;
    this.iconEntityUrl = src.iconEntityUrl;
    this.iconAzimuthUrl = src.iconAzimuthUrl;
    this.iconAzimuthSizeId = src.iconAzimuthSizeId;
    this.iconEntitySizeId = src.iconEntitySizeId;
    this.theme = src.theme;
    this.hasGPS = src.hasGPS;
    this.allowRequestForVehicle = src.allowRequestForVehicle;
    this.score = src.score;
    this.isVisible = src.isVisible;
  }

  /**
   * Only the route is taken over, and every other field of this instance stays as it is.
   */
  public void updateWithOldNetwork(Network oldNetwork) {
    this.route = oldNetwork.getRoute();
  }

  /**
   * Gson maps the fields by their SerializedName names. A plain Gson is used both here and in
   * toJsonString.
   */
  public static Network fromJson(String jsonString) {
    return new Gson().fromJson(jsonString, Network.class);
  }

  public String toJsonString() {
    // Transient fields, including the cached schedule and the route, are left out because Gson
    // excludes transient fields by default.
    return new Gson().toJson(this);
  }

  @NonNull
  private LocalizedValue getLocalizeDetail() {
    // Recreated if null. Default and localized values are then reset from info and i18nInfo on
    // every call, so a setInfo takes effect on the next getInfo.
    if (localizeDetail == null)
      localizeDetail = new LocalizedValue("", Language.THAI);
    localizeDetail.setDefaultValue(info);
    localizeDetail.setLocalizedValue(i18nInfo);
    return localizeDetail;
  }

  @NonNull
  private LocalizedValue getLocalizeName() {
    // Same refresh as getLocalizeDetail, but from name and i18nName, so setName is reflected on
    // the next getName.
    if (localizeName == null)
      localizeName = new LocalizedValue("", Language.THAI);
    localizeName.setDefaultValue(name);
    localizeName.setLocalizedValue(i18nName);
    return localizeName;
  }

  @NonNull
  public SystemLayerNetworkId getSLNt() {
    // Builds a new id value object on every call from the system, layer and network ids.
    return new SystemLayerNetworkId(this.getSystemId(), this.getLayerId(), this.getId());
  }

  public int getIconAzimuthSizeId() {
    return iconAzimuthSizeId;
  }

  public void setIconAzimuthSizeId(int iconAzimuthSizeId) {
    this.iconAzimuthSizeId = iconAzimuthSizeId;
  }

  public int getIconEntitySizeId() {
    return iconEntitySizeId;
  }

  public void setIconEntitySizeId(int iconEntitySizeId) {
    this.iconEntitySizeId = iconEntitySizeId;
  }

  public boolean isHasGPS() {
    return hasGPS;
  }

  public boolean isAllowRequestForVehicle() {
    return allowRequestForVehicle;
  }

  public int getSystemId() {
    return systemId;
  }

  public void setSystemId(int systemId) {
    this.systemId = systemId;
  }

  public int getLayerId() {
    return layerId;
  }

  public void setLayerId(int layerId) {
    this.layerId = layerId;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public String getName() {
    return getLocalizeName().get();
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getInfo() {
    return getLocalizeDetail().get();
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public int getPairNetId() {
    return pairNetId;
  }

  public boolean hasValidPairId() {
    // The -1 default and 0 both count as no pair; only positive ids are valid.
    return getPairNetId() > 0;
  }

  public void setPairNetId(int pairNetId) {
    this.pairNetId = pairNetId;
  }

  public boolean isCanTrackPairNetwork() {
    return canTrackPairNetwork;
  }

  public void setCanTrackPairNetwork(boolean canTrackPairNetwork) {
    this.canTrackPairNetwork = canTrackPairNetwork;
  }

  public boolean isPathRing() {
    return isPathRing;
  }

  public void setPathRing(boolean pathRing) {
    isPathRing = pathRing;
  }

  public boolean isPathInverse() {
    return isPathInverse;
  }

  public void setPathInverse(boolean pathInverse) {
    isPathInverse = pathInverse;
  }

  public int getOpFlag() {
    return opFlag;
  }

  public void setOpFlag(int opFlag) {
    this.opFlag = opFlag;
  }

  @NonNull
  public WeeklyOperatingSchedule getWos() {
    // Built on the first call and cached. Later setOpFlag calls or reassigned day lists do not
    // change the returned schedule. Missing days are passed as empty lists, so the builder never
    // receives null.
    if (wos == null) {
      WeeklyOperatingSchedule.Builder builder = new WeeklyOperatingSchedule.Builder();

      builder.setOpDayFlag(getOpFlag());
      builder.setOpSunTime((opSunTime == null) ? new ArrayList<>() : opSunTime);
      builder.setOpMonTime((opMonTime == null) ? new ArrayList<>() : opMonTime);
      builder.setOpTueTime((opTueTime == null) ? new ArrayList<>() : opTueTime);
      builder.setOpWedTime((opWedTime == null) ? new ArrayList<>() : opWedTime);
      builder.setOpThuTime((opThuTime == null) ? new ArrayList<>() : opThuTime);
      builder.setOpFriTime((opFriTime == null) ? new ArrayList<>() : opFriTime);
      builder.setOpSatTime((opSatTime == null) ? new ArrayList<>() : opSatTime);

      wos = builder.build();
    }
    return wos;
  }

  public int getRemarkFlag() {
    return remarkFlag;
  }

  public void setRemarkFlag(int remarkFlag) {
    this.remarkFlag = remarkFlag;
  }

  @Nullable
  public ArrayList<String> getRemark() {
    return remark;
  }

  public void setRemark(@Nullable ArrayList<String> remark) {
    this.remark = remark;
  }

  @Nullable
  public ArrayList<String> getPublicTag() {
    return publicTag;
  }

  public void setPublicTag(@Nullable ArrayList<String> publicTag) {
    this.publicTag = publicTag;
  }

  @Nullable
  public String getIconLogoUrl() {
    return iconLogoUrl;
  }

  public void setIconLogoUrl(@Nullable String iconLogoUrl) {
    this.iconLogoUrl = iconLogoUrl;
  }

  @Nullable
  public String getIconEntityUrl() {
    return iconEntityUrl;
  }

  public void setIconEntityUrl(@Nullable String iconEntityUrl) {
    this.iconEntityUrl = iconEntityUrl;
  }

  @Nullable
  public String getIconAzimuthUrl() {
    return iconAzimuthUrl;
  }

  public void setIconAzimuthUrl(@Nullable String iconAzimuthUrl) {
    this.iconAzimuthUrl = iconAzimuthUrl;
  }

  @Nullable
  public Theme getTheme() {
    return theme;
  }

  public void setTheme(@Nullable Theme theme) {
    this.theme = theme;
  }

  @Nullable
  public NetworkRoute getRoute() {
    return route;
  }

  public void setRoute(@Nullable NetworkRoute route) {
    this.route = route;
  }

  public int getScore() {
    return score;
  }

  public void setVisible(boolean visible) {
    isVisible = visible;
  }

  public boolean isVisible() {
    return isVisible;
  }

  public boolean isSubsysNetwork() {
    return isSubsysNetwork;
  }

  @Nullable
  public List<Integer> getSubsystemIds() {
    return subsystemIds;
  }

  @Override public boolean equals(Object obj) {
    if(this == obj) return true;
    // Equality uses only the identity triple and ignores names, schedules and UI state, so a
    // refreshed copy of the same network equals the old one.
    if(!(obj instanceof Network)) return false;

    final Network comparedNetwork = (Network) obj;
    return getId() == comparedNetwork.getId()
    && getLayerId() == comparedNetwork.getLayerId()
    && getSystemId() == comparedNetwork.getSystemId();
  }

  @Override public int hashCode() {
    // Only the id is hashed. This stays consistent with equals, since equal networks share an id.
    // Networks with the same id on other systems or layers land in the same bucket but still
    // compare unequal.
    return getId();
  }

  public void setEstTime(@Nullable Double estTime) {
    this.estTime = estTime;
  }

  @Nullable
  public Double getEstTime() {
    return estTime;
  }

  public void setEstDistance(@Nullable Double estDistance) {
    this.estDistance = estDistance;
  }

  @Nullable
  public Double getEstDistance() {
    return estDistance;
  }

  @Nullable
  public String getDestinationName() {
    // Splits the localized info on a hyphen, en dash or right arrow and returns the last piece,
    // untrimmed. Example: "Central - Airport" gives " Airport", and "A-B-C" gives "C". With no
    // separator, or only a trailing one as in "A-", where split drops the empty tail, the array
    // has one element and null is returned.
    String info = getInfo();
    String[] splits = info.split("-|\u2013|\u2192");
    if(splits.length < 2) return null;
    return splits[splits.length - 1];
  }

  public NetworkListAdapter.ItemViewType getItemViewType() {
    return itemViewType;
  }

  public void setItemViewType(NetworkListAdapter.ItemViewType itemViewType) {
    this.itemViewType = itemViewType;
  }

  @Nullable
  public List<Area> getAreaList() {
    return this.areaList;
  }

  public void setAreaList(@Nullable List<Area> areaList) {
    this.areaList = areaList;
  }

  /**
   * Android uses this to rebuild instances through the Parcel constructor.
   */
  public static final Parcelable.Creator<Network> CREATOR = new Parcelable.Creator<Network>() {
    @Override public Network createFromParcel(Parcel in) {
      return new Network(in);
    }

    @Override public Network[] newArray(int size) {
      return new Network[size];
    }
  };

  @Override public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in Network(Parcel) exactly, because the parcel
    // carries no field names; a new field must go at the same position in both. Booleans are
    // written as single bytes, 1 for true and 0 for false.
    dest.writeInt(systemId);
    dest.writeInt(layerId);
    dest.writeInt(id);
    dest.writeString(locale);
    dest.writeString(timezone);
    dest.writeString(name);
    dest.writeString(info);
    dest.writeInt(pairNetId);
    dest.writeByte((byte) (canTrackPairNetwork ? 1 : 0));
    dest.writeString(i18nName);
    dest.writeString(i18nInfo);
    dest.writeByte((byte) (isPathRing ? 1 : 0));
    dest.writeByte((byte) (isPathInverse ? 1 : 0));
    dest.writeInt(opFlag);
    dest.writeInt(remarkFlag);
    // writeStringList records a null list distinctly, so createStringArrayList restores null
    // rather than an empty list.
    dest.writeStringList(remark);
    dest.writeStringList(publicTag);
    dest.writeString(iconLogoUrl);
    dest.writeString(iconEntityUrl);
    dest.writeString(iconAzimuthUrl);
    dest.writeInt(iconAzimuthSizeId);
    dest.writeInt(iconEntitySizeId);
    dest.writeByte((byte) (hasGPS ? 1 : 0));
    dest.writeInt(score);
    dest.writeByte((byte) (isSubsysNetwork ? 1 : 0));
    // Presence marker byte for the nullable subsystem id list
    if(subsystemIds == null) {
      // A 0 byte alone stands for a null list. A 1 byte is followed by the list itself.
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(subsystemIds);
    }
    // writeTypedList writes each Area through its own writeToParcel, and a null list reads back as
    // null through createTypedArrayList.
    dest.writeTypedList(areaList);
  }

  protected Network(Parcel in) {
    // Calls this() first so the localized wrappers and defaults exist, then reads in the same
    // order as writeToParcel. Fields not read here keep their constructor or initializer values.
    this();
    systemId = in.readInt();
    layerId = in.readInt();
    id = in.readInt();
    locale = in.readString();
    timezone = in.readString();
    name = in.readString();
    info = in.readString();
    pairNetId = in.readInt();
    canTrackPairNetwork = in.readByte() != 0;
    i18nName = in.readString();
    i18nInfo = in.readString();
    isPathRing = in.readByte() != 0;
    isPathInverse = in.readByte() != 0;
    opFlag = in.readInt();
    remarkFlag = in.readInt();
    remark = in.createStringArrayList();
    publicTag = in.createStringArrayList();
    iconLogoUrl = in.readString();
    iconEntityUrl = in.readString();
    iconAzimuthUrl = in.readString();
    iconAzimuthSizeId = in.readInt();
    iconEntitySizeId = in.readInt();
    hasGPS = in.readByte() != 0;
    score = in.readInt();
    isSubsysNetwork = in.readByte() != 0;
    // A 0 marker means no list was written, so nothing more is read for this field and
    // subsystemIds stays null.
    if(in.readByte() == 0) {
      subsystemIds = null;
    } else {
      // The class loader and Integer.class let the typed ParcelCompat read restore the boxed
      // integers written by writeList.
      subsystemIds = ParcelCompat.readArrayList(in, Integer.class.getClassLoader(), Integer.class);
    }
    areaList = in.createTypedArrayList(Area.CREATOR);
  }

  @Override public String toString() {
    // Prints only the identity triple, the same values that equals compares.
    return String.format("{SystemId: %d, LayerId: %d, NetworkId: %d}", systemId, layerId, id);
  }
}
