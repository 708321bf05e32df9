package app.support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import logging.Logger
import java.io.IOException
import java.io.InputStream

abstract class BitmapHelper {
    companion object {

        /**
         * The buffer is sized for even dimensions, so 3x3 allocates 4*4*3/2 = 24 bytes. The bitmap
         * is recycled here and must not be used after this call.
         */
        fun bitmapToYuv(fromBitmap: Bitmap, sourceWidth: Int, sourceHeight: Int): ByteArray {
            val pixels = IntArray(sourceWidth * sourceHeight)
            fromBitmap.getPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight)
            // A size of a byte buffer necessary to represent the YUV image.
            // The total number of pixels:
            //  - width multiply by height.
            // 1 byte per sub-sampled pixel:
            //  - Only one Y value is present for every pixel,
            //    creating a Y plane of width x height bytes.
            //  - One byte for every 2 x 2 pixel square.
            //    For every square of 4 pixels in width and height
            // creating a V and U plane of (width / 2) x (height / 2) bytes each.
            // V and U planes can share the same plane with an offset in pixels(semi-planar).
            // Thus the resulting size is:
            // width x height + 2 x (width / 2) x (height / 2) =>
            // width x height + width x height / 2 =>
            // width x height x 3 / 2.
            val yuv: ByteArray = ByteArray(
                (if (sourceWidth % 2 == 0) sourceWidth else sourceWidth + 1)
                        * (if (sourceHeight % 2 == 0) sourceHeight else sourceHeight + 1)
                        * 3 / 2
            )
            encodeYuv420(yuv, pixels, sourceWidth, sourceHeight)

            // Recycle the source bitmap, because we already have a pixel buffer.
            fromBitmap.recycle()
            return yuv
        }

        private fun encodeYuv420(
            yuv420sp: ByteArray,
            argb: IntArray,
            width: Int,
            height: Int
        ) {
            val frameSize = width * height
            var yIndex = 0
            // Chroma starts right after the Y plane at width*height, which encodes NV21 with V
            // before U.
            var uvIndex = frameSize
            var y: Int
            var u: Int
            var v: Int
            var R: Int
            var G: Int
            var B: Int
            var argbIndex = 0

            // ---YUV 의 각 화소 생성--- //
            for (j in 0 until height) {
                for (i in 0 until width) {

                    // alpha is ignored
                    R = argb[argbIndex] and 0xff0000 shr 16
                    G = argb[argbIndex] and 0x00ff00 shr 8
                    B = argb[argbIndex++] and 0x0000ff shr 0
                    // This is the BT.601 integer form; adding 128 before the shift by 8 rounds to
                    // nearest. Black (0,0,0) gives Y=16 and white gives Y=235.
                    y = (66 * R + 129 * G + 25 * B + 128 shr 8) + 16

                    // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                    //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                    //    pixel AND every other scanline.
                    y = if (y < 16) 16 else if (y > 255) 255 else y
                    u = (-38 * R - 74 * G + 112 * B + 128 shr 8) + 128 // Those are signed values
                    v = (112 * R - 94 * G - 18 * B + 128 shr 8) + 128
                    u = if (u < 0) 0 else if (u > 255) 255 else u
                    v = if (v < 0) 0 else if (v > 255) 255 else v
                    yuv420sp[yIndex++] = y.toByte()
                    // Only even rows and columns write chroma, so one V/U pair covers each 2x2
                    // block. Odd dimensions still write ceil(w/2)*ceil(h/2) pairs.
                    if (j % 2 == 0 && i % 2 == 0) {
                        yuv420sp[uvIndex++] = v.toByte()
                        yuv420sp[uvIndex++] = u.toByte()
                    }
                }
            }
        }

        /**
         * Returns 1 when the image already fits; otherwise it doubles while both halves stay at or
         * above the request. For 4000x3000 with a 1000x1000 request the result is 2.
         */
        fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            // Raw height and width of image
            val (height: Int, width: Int) = options.run { Pair(outHeight, outWidth) }
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }

        fun decodeSampledBitmap(
            fromInputStream: InputStream,
            reqWidth: Int,
            reqHeight: Int,
            decodeBitmapOptions: BitmapFactory.Options = BitmapFactory.Options(),
        ): Bitmap? {
            return try {
                val data = StreamUtils.readAllBytes(fromInputStream)
                // apply changes and returns the same options object, not a copy, so the caller's
                // options end up with inSampleSize set and inJustDecodeBounds false.
                val opitonClone = decodeBitmapOptions.apply {
                    inJustDecodeBounds = true
                }
                // The first pass only fills outWidth and outHeight. The stream is read into bytes
                // once so the same data can be decoded twice.
                BitmapFactory.decodeByteArray(data, 0, data.size,opitonClone)
                decodeBitmapOptions.inSampleSize = calculateInSampleSize(decodeBitmapOptions, reqWidth, reqHeight)

                // Decode bitmap with inSampleSize set
                decodeBitmapOptions.inJustDecodeBounds = false
                BitmapFactory.decodeByteArray(data, 0, data.size,decodeBitmapOptions)
            } catch (e: IOException) {
                Logger.d(e)
                null
            }
        }

    }
}
