/*
 * Holds one announcement record that Gson fills from JSON through the serialized names and that
 * Android components pass to each other as a Parcelable. The Parcel constructor reads values in
 * exactly the order writeToParcel writes them, so the two must change together. Subject and info
 * are read through LocalizedValue helpers, which are refreshed from the raw and i18n strings on
 * every call. The transient fields (banner flag, read flag and the two dates) are skipped by Gson
 * but still travel inside the parcel.
 */
package com.obvitix.transitia.model.object.announcement;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.language.Language;
import app.language.LocalizedValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class AnnouncementV1 implements Parcelable {

    /*
     * Constant variable
     * */
    public static final int TYPE_GENERAL = 1;
    public static final int TYPE_IMPORTANT = 2;

    /**
     * Source retention means this annotation is dropped at compile time; its constants are
     * implicitly public static final ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationType {
        static final int NONE = 0;
        static final int UNREAD = 1;
        static final int IMPORTANT = 2;
    }

    /*
     * Variable
     * */
    @SerializedName("ancm_id")
    private int id;
    @SerializedName("add_at")
    private String addAt;
    @SerializedName("mod_at")
    private String modifiedAt;
    @SerializedName("ancm_at")
    private String ancmAt;
    @SerializedName("is_del")
    private boolean isDelete;
    @SerializedName("is_act")
    private boolean isActive;
    @SerializedName("op_id")
    private int opId;
    @SerializedName("sys_id")
    private int systemId;
    @SerializedName("dflt_subject")
    private String subject;
    @SerializedName("dflt_info")
    private String info;
    @SerializedName("typ_id")
    private int typeId;
    @SerializedName("exp_at")
    private String expiredAt = null;
    @SerializedName("i18n_subject")
    private String i18nSubject = null;
    @SerializedName("i18n_info")
    private String i18nInfo = null;

    /**
     * Gson skips these helpers, so they carry no data of their own; they are rebuilt from subject,
     * info and their i18n strings whenever a getter runs.
     */
    private transient LocalizedValue localizeSubject;
    private transient LocalizedValue localizeInfo;

    /**
     * Gson builds the object through the no-arg constructor, so this -1 stays in place when the
     * JSON has no lyr_id; the same holds for net_id.
     */
    @SerializedName("lyr_id")
    private int layerId = -1;
    @SerializedName("net_id")
    private int networkId = -1;

    /**
     * These are local state that Gson neither reads nor writes, so they start false after JSON
     * parsing and survive only through the parcel.
     */
    private transient boolean shouldShowOnBanner = false;
    private transient boolean isRead = false;

    private transient Date updatedAt;
    private transient Date createdAt;

    public AnnouncementV1() {
        localizeSubject = new LocalizedValue("", Language.THAI);
        localizeInfo = new LocalizedValue("", Language.THAI);
    }

    /**
     * Each read here must line up with the write at the same position in writeToParcel. Adding,
     * removing or reordering one field on only one side shifts every later read and corrupts the
     * object.
     */
    protected AnnouncementV1(Parcel in) {
        localizeSubject = new LocalizedValue("", Language.THAI);
        localizeInfo = new LocalizedValue("", Language.THAI);
        id = in.readInt();
        addAt = in.readString();
        modifiedAt = in.readString();
        ancmAt = in.readString();
        // Booleans travel as one byte, where any nonzero value reads as true.
        isDelete = in.readByte() != 0;
        isActive = in.readByte() != 0;
        opId = in.readInt();
        systemId = in.readInt();
        subject = in.readString();
        info = in.readString();
        typeId = in.readInt();

        expiredAt = in.readString();
        i18nSubject = in.readString();
        i18nInfo = in.readString();
        layerId = in.readInt();
        networkId = in.readInt();

        shouldShowOnBanner = in.readByte() != 0;

        // A written 0 stands for a null date, so a date of exactly 0 ms since the epoch also comes
        // back as null.
        long timestamp = in.readLong();
        updatedAt = timestamp == 0 ? null : new Date(timestamp);
        long timestamp2 = in.readLong();
        createdAt = timestamp2 == 0 ? null : new Date(timestamp2);

        // isRead is read last because writeToParcel writes it last.
        isRead = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(addAt);
        dest.writeString(modifiedAt);
        dest.writeString(ancmAt);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeInt(opId);
        dest.writeInt(systemId);
        dest.writeString(subject);
        dest.writeString(info);
        dest.writeInt(typeId);

        dest.writeString(expiredAt);
        dest.writeString(i18nSubject);
        dest.writeString(i18nInfo);
        dest.writeInt(layerId);
        dest.writeInt(networkId);

        dest.writeByte((byte) (shouldShowOnBanner ? 1 : 0));

        // A null date is written as 0 so that the constructor can map it back to null.
        dest.writeLong(updatedAt == null ? 0 : updatedAt.getTime());
        dest.writeLong(createdAt == null ? 0 : createdAt.getTime());
        dest.writeByte((byte) (isRead ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel and to
     * size arrays of them.
     */
    public static final Creator<AnnouncementV1> CREATOR = new Creator<AnnouncementV1>() {
        @Override
        public AnnouncementV1 createFromParcel(Parcel in) {
            return new AnnouncementV1(in);
        }

        @Override
        public AnnouncementV1[] newArray(int size) {
            return new AnnouncementV1[size];
        }
    };

    public String getAddAt() {
        return addAt;
    }

    public String getAncmAt() {
        return ancmAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getI18nInfo() {
        return i18nInfo;
    }

    public String getI18nSubject() {
        return i18nSubject;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        // The helper is loaded with the current info and i18nInfo before get() is called, so
        // values set through setInfo or setI18nInfo show up here on the next call. The cast
        // assumes the helper holds a String.
        return (String) getLocalizeInfo().get();
    }

    public int getLayerId() {
        return layerId;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public int getNetworkId() {
        return networkId;
    }

    public int getOpId() {
        return opId;
    }

    /**
     * Follows the same path as getInfo, using subject and i18nSubject.
     */
    public String getSubject() {
        return (String) getLocalizeSubject().get();
    }

    public int getSystemId() {
        return systemId;
    }

    public int getTypeId() {
        return typeId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isShouldShowOnBanner() {
        return shouldShowOnBanner;
    }


    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAddAt(String addAt) {
        this.addAt = addAt;
    }

    public void setAncmAt(String ancmAt) {
        this.ancmAt = ancmAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setI18nInfo(String i18nInfo) {
        this.i18nInfo = i18nInfo;
    }

    public void setI18nSubject(String i18nSubject) {
        this.i18nSubject = i18nSubject;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets only the default text. Whether getInfo returns this text or i18nInfo is decided by
     * LocalizedValue.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }

    /**
     * The read flag is not part of the JSON; it is kept in memory and in the parcel only.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public void setShouldShowOnBanner(boolean shouldShowOnBanner) {
        this.shouldShowOnBanner = shouldShowOnBanner;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    // Transient fields are not restored by JSON deserialization, so recreate when missing
    @NonNull
    private LocalizedValue getLocalizeInfo() {
        if (localizeInfo == null) {
            this.localizeInfo = new LocalizedValue("", Language.THAI);
        }
        // The helper is overwritten from the fields on every call, so it can never hold text that
        // is older than the fields.
        localizeInfo.setDefaultValue(info);
        localizeInfo.setLocalizedValue(i18nInfo);
        return localizeInfo;
    }

    @NonNull
    private LocalizedValue getLocalizeSubject() {
        // If Gson left this transient helper null, it is rebuilt here with the same empty Thai
        // default that the constructors use.
        if (localizeSubject == null) {
            this.localizeSubject = new LocalizedValue("", Language.THAI);
        }
        localizeSubject.setDefaultValue(subject);
        localizeSubject.setLocalizedValue(i18nSubject);
        return localizeSubject;
    }


}
