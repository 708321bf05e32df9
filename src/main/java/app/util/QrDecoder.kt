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
import my.Logger
import pt.c1_2

abstract class QrDecoder {

  companion object Factory {

    private const val MAX_BITMAP_SIZE = 512

    suspend fun decodeStream(stream: InputStream?) = withContext(c1_2.b()) {
      // A null stream gives a null result instead of throwing.
      if (stream == null) return@withContext null

      // The bitmap is sampled down to at most 512 px per side to bound the YUV copy and the decode
      // cost. A bitmap that fails to decode falls through to the null result.
      val qrImage = BitmapHelper.decodeSampledBitmap(
        inputStream = stream,
        maxWidth = MAX_BITMAP_SIZE,
        maxHeight = MAX_BITMAP_SIZE
      )

      qrImage?.let {

        val size = it.width to it.height
        val (bitmapWidth, bitmapHeight) = size

        val yuv = BitmapHelper.bitmapToYuv(
          bitmap = it,
          bw = bitmapWidth,
          bh = bitmapHeight
        )

        // The crop covers the whole image from (0,0) with no horizontal flip.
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
        val bitmap = BinaryBitmap(g9.h_2(source))
        val reader: Reader = w9.a_2()
        try {
          // TRY_HARDER trades speed for accuracy, and the format is limited to QR only.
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
