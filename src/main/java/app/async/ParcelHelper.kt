package app.async

import android.os.Parcel

/** A boolean in a parcel, written as one byte (1 for true). */
object ParcelHelper {
    @JvmStatic
    fun writeBoolean(dest: Parcel, value: Boolean) = dest.writeByte(if (value) 1 else 0)

    @JvmStatic
    fun readBoolean(source: Parcel): Boolean = source.readByte().toInt() != 0
}
