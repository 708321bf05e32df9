/*
 * Holds the content, icons, style, display length and tag of one banner, and lets it pass between
 * Android components as a Parcelable. writeToParcel and CREATOR walk the fields in one fixed
 * order, so any field added or moved must change both in step. Enum fields travel by name, and
 * text goes through TextUtils helpers. A companion factory builds an error-styled banner from a
 * network error status.
 */
package com.obvitix.transitia.model.`object`.banner

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.DrawableRes
import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.DrawableRes as IconRes
import com.obvitix.transitia.StringRes
import io.belbevia.viaui.view.banner.Banner
import io.belbevia.viaui.view.textview.ViaTextView
import kotlin.time.Duration

data class ViaBannerAttributes(
    val title: CharSequence? = null,
    val body: CharSequence? = null,
    @DrawableRes val iconDrawableRes: Int? = null,
    val actionButtonText: CharSequence? = null,
    @DrawableRes val actionButtonIconDrawableRes: Int? = null,
    val actionButtonIconPosition: ViaTextView.IconPosition? = null,
    val style: String,
    val lengthTime: LengthTime = LengthTime.LONG,
    /** Names the feature the banner is about, if any; MainActivity holds a tagged banner back. */
    val tag: String? = null
) : Parcelable {
    /** How long the banner stays before it dismisses itself; INFINITY stays until dismissed. */
    enum class LengthTime(val duration: Duration) {
        SHORT(Banner.shortDuration),
        LONG(Banner.longDuration),
        INFINITY(Duration.INFINITE)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable non-text values are preceded by a presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // TextUtils writes its own null marker for a CharSequence, so text fields need no presence
        // flag here.
        TextUtils.writeToParcel(title, dest, flags)
        TextUtils.writeToParcel(body, dest, flags)

        if (iconDrawableRes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(iconDrawableRes)
        }

        TextUtils.writeToParcel(actionButtonText, dest, flags)

        if (actionButtonIconDrawableRes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(actionButtonIconDrawableRes)
        }

        if (actionButtonIconPosition == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Stored by name and rebuilt with valueOf, so writer and reader must agree on the
            // constant names.
            dest.writeString(actionButtonIconPosition.name)
        }

        // style is non-null, and the reader relies on that with `!!`.
        dest.writeString(style)
        dest.writeString(lengthTime.name)
        // writeString accepts null and readString returns it, so the tag needs no flag.
        dest.writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ViaBannerAttributes> = object : Parcelable.Creator<ViaBannerAttributes> {
            override fun createFromParcel(source: Parcel): ViaBannerAttributes {
                // Arguments are positional and must follow the write order exactly; swapping two
                // reads would silently put one value in the other's field.
                return ViaBannerAttributes(
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else source.readInt(),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else ViaTextView.IconPosition.valueOf(
                        source.readString()!!
                    ),
                    source.readString()!!,
                    LengthTime.valueOf(source.readString()!!),
                    source.readString(),
                )
            }

            override fun newArray(size: Int): Array<ViaBannerAttributes?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The title comes from the status's message resource, or the general network-error string
         * when getMessageResId returns null. Body and action button stay null, and lengthTime
         * keeps its LONG default.
         */
        fun getSimpleNetworkErrorViaBannerAttributes(
            context: Context,
            networkErrorStatus: NetworkErrorStatus
        ): ViaBannerAttributes {
            return ViaBannerAttributes(
                title = context.getString(
                    NetworkErrorStatus.getMessageResId(networkErrorStatus)
                        ?: StringRes.NETWORK_ERROR_MESSAGE
                ),
                iconDrawableRes = IconRes.ERROR_ICON,
                style = "error"
            )
        }
    }
}
