/*
 * Gson-mapped colour theme holding an id, a name, a logo URL and five colour strings as received.
 * Each colour has a string getter that normalises the raw value. Each also has an int getter that
 * passes that string to Color.parseColor, so the int getters throw whenever the stored text is not
 * a colour Android can read.
 */
package com.obvitix.transitia.model.object.theme;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Kept from code shrinking so that the field names Gson reads by reflection survive.
 */
@Keep
public class Theme {
    @SerializedName("thm_id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("logo_url")
    private String logoUrl;

    @SerializedName("primary_color")
    private String primaryColorStr;

    @SerializedName("secondary_color")
    private String secondaryColorStr;

    @SerializedName("block_color")
    private String blockColorStr;

    @SerializedName("text_primary_color")
    private String textPrimaryColorStr;

    @SerializedName("text_secondary_color")
    private String textSecondaryColorStr;

    /**
     * Prefixes '#' only when the value contains none anywhere, so "FF0000" becomes "#FF0000" and
     * "#FF0000" passes through. Null becomes an empty string, which parseColor cannot read as a
     * colour.
     */
    private String getProperColorCode(String colorStr) {
        if (colorStr == null) {
            return "";
        }

        return colorStr.contains("#") ? colorStr : String.format("#%s", colorStr);
    }

    @ColorInt
    public int getBlockColor() throws IllegalArgumentException {
        return Color.parseColor(getBlockColorStr());
    }

    public String getBlockColorStr() {
        return getProperColorCode(blockColorStr);
    }

    public int getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    @ColorInt
    public int getPrimaryColor() throws IllegalArgumentException {
        return Color.parseColor(getPrimaryColorStr());
    }

    public String getPrimaryColorStr() {
        return getProperColorCode(primaryColorStr);
    }

    /**
     * Reads the text_primary_color value through getTextPrimaryColorStr, since no string getter
     * shares this method's name.
     */
    @ColorInt
    public int getPrimaryTextColor() throws IllegalArgumentException {
        return Color.parseColor(getTextPrimaryColorStr());
    }

    @ColorInt
    public int getSecondaryColor() throws IllegalArgumentException {
        return Color.parseColor(getSecondaryColorStr());
    }

    public String getSecondaryColorStr() {
        return getProperColorCode(secondaryColorStr);
    }

    @ColorInt
    public int getSecondaryTextColor() throws IllegalArgumentException {
        return Color.parseColor(getTextSecondaryColorStr());
    }

    public String getTextPrimaryColorStr() {
        return getProperColorCode(textPrimaryColorStr);
    }

    public String getTextSecondaryColorStr() {
        return getProperColorCode(textSecondaryColorStr);
    }
}
