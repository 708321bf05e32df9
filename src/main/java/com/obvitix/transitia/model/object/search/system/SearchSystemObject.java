/*
 * Holds one system's entry for a search list: its id, a name looked up through TDataManager, and
 * flags for current, default, selected and added. Equality and hashing use only the id.
 * getPriority turns the flags into a ranking score. The object passes through a Parcel field by
 * field, except for the banner. isCurrentSystem(Context) recomputes the current flag from the
 * saved preference and stores it, so a later getPriority call reflects it.
 */
package com.obvitix.transitia.model.object.search.system;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.system.SystemBanner;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;

import storage.DataSource;

import app.async.ParcelHelper;

import app.data.store.SelectedSystemStore;

public class SearchSystemObject implements Parcelable {
  /**
   * Stays -1 when the no-argument constructor is used and no id is set later.
   */
  private int systemId = -1;
  private String systemName = "";
  private String systemIdCode = "";
  private boolean isCurrentSystem = false;
  private boolean isDefault = false;
  private boolean isSelected = false;
  private boolean isAdded = false;
  @Nullable private SystemBanner systemBanner = null;

  public SearchSystemObject() {}

  /**
   * Derives the default and selected flags from the store: default when the store's selected id
   * equals this id, selected when the store's id list contains it.
   */
  public SearchSystemObject(
      int systemId, boolean isCurrentSystem, SelectedSystemStore selectedSystemStore) {
    this.systemId = systemId;
    // TDataManager is queried twice; an id it does not know gives an empty name instead of null.
    this.systemName =
        TDataManager.getInstance().getSystem(systemId) == null
            ? ""
            : TDataManager.getInstance().getSystem(systemId).getName();
    this.isCurrentSystem = isCurrentSystem;
    this.isDefault = selectedSystemStore.getSelectedSystemId() == this.getSystemId();
    this.isSelected = selectedSystemStore.getSystemIds().contains(this.getSystemId());
  }

  public SearchSystemObject(
      int systemId,
      boolean isCurrentSystem,
      boolean isDefault,
      boolean isSelected,
      boolean isAdded) {
    this.systemId = systemId;
    this.systemName =
        TDataManager.getInstance().getSystem(systemId) == null
            ? ""
            : TDataManager.getInstance().getSystem(systemId).getName();
    this.isCurrentSystem = isCurrentSystem;
    this.isDefault = isDefault;
    this.isSelected = isSelected;
    this.isAdded = isAdded;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; the banner is not in the parcel,
   * so it is null after unparcelling.
   */
  protected SearchSystemObject(Parcel in) {
    systemId = in.readInt();
    systemName = in.readString();
    systemIdCode = in.readString();
    isCurrentSystem = ParcelHelper.readBoolean(in);
    isDefault = ParcelHelper.readBoolean(in);
    isSelected = ParcelHelper.readBoolean(in);
    isAdded = ParcelHelper.readBoolean(in);
  }

  /**
   * Two entries for the same system are equal even when their flags or names differ, which matches
   * hashCode using only the id.
   */
  @Override
  public boolean equals(@Nullable Object obj) {

    /* "null instanceof [type]" also returns false */
    if (!(obj instanceof SearchSystemObject)) return false;

    SearchSystemObject searchSystemObj = (SearchSystemObject) obj;

    // Objects are equal when they refer to the same system
    return searchSystemObj.systemId == this.systemId;
  }

  @Override
  public int hashCode() {
    return Integer.valueOf(systemId).hashCode();
  }

  @Override
  public String toString() {
    return "SearchSystemObject{"
        + "systemId="
        + systemId
        + ", systemName="
        + systemName
        + ", systemIdCode="
        + systemIdCode
        + ", isCurrentSystem="
        + isCurrentSystem
        + ", isDefault="
        + isDefault
        + ", isSelected="
        + isSelected
        + ", isAdded="
        + isAdded
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Any change to this write order must be mirrored in the Parcel constructor, or fields will be
    // read into the wrong members.
    dest.writeInt(systemId);
    dest.writeString(systemName);
    dest.writeString(systemIdCode);
    ParcelHelper.writeBoolean(dest, isCurrentSystem);
    ParcelHelper.writeBoolean(dest, isDefault);
    ParcelHelper.writeBoolean(dest, isSelected);
    ParcelHelper.writeBoolean(dest, isAdded);
  }

  public static final Creator<SearchSystemObject> CREATOR =
      new Creator<SearchSystemObject>() {
        @Override
        public SearchSystemObject createFromParcel(Parcel in) {
          return new SearchSystemObject(in);
        }

        @Override
        public SearchSystemObject[] newArray(int size) {
          return new SearchSystemObject[size];
        }
      };

  public int getSystemId() {
    return systemId;
  }

  public void setSystemId(int systemId) {
    this.systemId = systemId;
  }

  public String getSystemName() {
    return systemName;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public String getSystemIdCode() {
    return systemIdCode;
  }

  public void setSystemIdCode(String systemIdCode) {
    this.systemIdCode = systemIdCode;
  }

  @Nullable
  public com.obvitix.transitia.model.object.system.System getSystem() {
    return TDataManager.getInstance().getSystem(this.getSystemId());
  }

  @Nullable
  public SystemBanner getSystemBanner() {
    return systemBanner;
  }

  public void setSystemBanner(@Nullable SystemBanner systemBanner) {
    this.systemBanner = systemBanner;
  }

  /**
   * Maps the saved system id through DataSource and caches the outcome in isCurrentSystem. A null
   * lookup result gives false, and the null check must come first because the comparison unboxes
   * the Integer.
   */
  public boolean isCurrentSystem(Context context) {
    Integer currentSystem =
        new DataSource(context).findSystemId(new CurrentUserPreferences(context).getSavedSystemId());

    isCurrentSystem = (currentSystem != null && currentSystem == this.getSystemId());
    return isCurrentSystem;
  }

  public void setCurrentSystem(boolean currentSystem) {
    isCurrentSystem = currentSystem;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public void setDefault(boolean aDefault) {
    isDefault = aDefault;
  }

  public boolean isSelected() {
    // Default implies selected even when the stored selected flag is false.
    if (isDefault) return true;
    return isSelected;
  }

  public int getPriority() {
    // The weights keep current above default above selected. For example, an entry that is current
    // and default scores 200 + 100 + 10 = 310, because isSelected() is true for a default entry. A
    // selected-only entry scores 10, and an entry with no flags scores 0.
    return (isCurrentSystem ? 200 : 0) + (isDefault() ? 100 : 0) + (isSelected() ? 10 : 0);
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public boolean isAdded() {
    return isAdded;
  }

  public void setAdded(boolean added) {
    isAdded = added;
  }
}
