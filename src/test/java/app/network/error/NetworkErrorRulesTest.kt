/*
 * Feeds HTTP codes and Retrofit error responses to HttpErrorMapper, APIErrorUtils and
 * NetworkErrorStatus and checks what each returns. Every response is built by the error helper
 * with a JSON media type, whatever its body holds.
 */
package app.network.error

import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.error.APIErrorUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response

/** How failed replies become a NetworkErrorStatus, an API error and the message shown. */
class NetworkErrorRulesTest {

    @Test
    fun httpStatusMapsByHundredsWithThreeSpecialClientCodes() {
        // 204 is a success code and maps to NO_ERROR. Within the 4xx range, 403, 404 and 408 get
        // their own statuses, while 422 falls into the general CLIENT_ERROR.
        assertEquals(NetworkErrorStatus.NO_ERROR, HttpErrorMapper.fromHttpStatus(204))
        assertEquals(NetworkErrorStatus.AUTH_ERROR, HttpErrorMapper.fromHttpStatus(403))
        assertEquals(NetworkErrorStatus.NOT_FOUND_ERROR, HttpErrorMapper.fromHttpStatus(404))
        assertEquals(NetworkErrorStatus.TIMEOUT_ERROR, HttpErrorMapper.fromHttpStatus(408))
        assertEquals(NetworkErrorStatus.CLIENT_ERROR, HttpErrorMapper.fromHttpStatus(422))
        assertEquals(NetworkErrorStatus.SERVER_ERROR, HttpErrorMapper.fromHttpStatus(503))
        // 302 lies in no mapped range, so it gives UNKNOWN.
        assertEquals(NetworkErrorStatus.UNKNOWN, HttpErrorMapper.fromHttpStatus(302))
        // A null response, meaning no reply at all, maps to INTERNET_ERROR. A non-null response is
        // mapped by its code, as the empty-bodied 404 shows.
        assertEquals(NetworkErrorStatus.INTERNET_ERROR, HttpErrorMapper.fromResponse(null))
        assertEquals(NetworkErrorStatus.NOT_FOUND_ERROR, HttpErrorMapper.fromResponse(error(404, "")))
    }

    @Test
    fun apiErrorAlwaysCarriesTheHttpStatus() {
        // The status of 200 inside the body is ignored; the parsed apiError carries 500, taken
        // from the response.
        assertEquals(500, APIErrorUtils.parseError(error(500, """{"error":{"status":200}}""")).apiError!!.status)
        assertEquals(401, APIErrorUtils.parseError(error(401, "")).apiError!!.status)
        // An empty body and an HTML body still yield a non-null apiError, holding the HTTP code.
        assertEquals(502, APIErrorUtils.parseError(error(502, "<html>bad gateway</html>")).apiError!!.status)
    }

    @Test
    fun onlyConnectivityHasItsOwnMessageAndUnknownShowsNone() {
        assertEquals(StringIds.internetErrorMessage, NetworkErrorStatus.getMessageResId(NetworkErrorStatus.INTERNET_ERROR))
        assertEquals(StringIds.generalErrorMessage, NetworkErrorStatus.getMessageResId(NetworkErrorStatus.SERVER_ERROR))
        assertEquals(StringIds.generalErrorMessage, NetworkErrorStatus.getMessageResId(NetworkErrorStatus.TIMEOUT_ERROR))
        // UNKNOWN has no message id, so a caller must handle a null result and show nothing.
        assertNull(NetworkErrorStatus.getMessageResId(NetworkErrorStatus.UNKNOWN))
    }

    private fun error(code: Int, body: String): Response<Any> =
        Response.error(code, body.toResponseBody("application/json".toMediaType()))
}
