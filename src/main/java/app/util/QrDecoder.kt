/*
 * Reads an image stream on the IO dispatcher and returns the decoded QR Result. It returns null
 * when the stream is null, no bitmap could be decoded, or no QR code is found. The bitmap is
 * downsampled, converted to YUV, wrapped as a luminance source, binarized and passed to a reader
 * limited to QR codes.
 */
package app.util

import app.support.BitmapHelper
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.Result
import java.io.InputStream
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import timber.log.Timber as Logger
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

abstract class QrDecoder {

  companion object Factory {

    /**
     * Requested width and height for the sampled bitmap, which keeps decoding work bounded.
     */
    private const val MAX_BITMAP_SIZE = 512

    suspend fun decodeStream(stream: InputStream?) = withContext(Dispatchers.IO) {
      if (stream == null) return@withContext null

      val qrImage = BitmapHelper.decodeSampledBitmap(
        fromInputStream = stream,
        reqWidth = MAX_BITMAP_SIZE,
        reqHeight = MAX_BITMAP_SIZE
      )

      qrImage?.let {

        val size = it.width to it.height
        val (bitmapWidth, bitmapHeight) = size

        val yuv = BitmapHelper.bitmapToYuv(
          fromBitmap = it,
          sourceWidth = bitmapWidth,
          sourceHeight = bitmapHeight
        )

        // The crop spans the whole bitmap from 0,0, and false means the image is not mirrored
        // horizontally.
        val source = PlanarYUVLuminanceSource(
          yuv,
          bitmapWidth,
          bitmapHeight,
          0,
          0,
          bitmapWidth,
          bitmapHeight,
          false
        )

        var result: Result? = null
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        val reader: Reader = QRCodeReader()
        try {
          val hints = HashMap<DecodeHintType, Any>()
          hints.put(DecodeHintType.TRY_HARDER, true)
          hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE)

          result = reader.decode(bitmap, hints)
        } catch (e: NotFoundException) {
          Logger.d(e)
        } catch (e: ChecksumException) {
          Logger.d(e)
        } catch (e: FormatException) {
          Logger.d(e)
        }

        return@withContext result
      }

      return@withContext null
    }

  }
  
}
