/*
 * Retrofit asks get about each method's return type, and only Call<Result<S, E>> is taken. The
 * adapter built for it has Retrofit parse the body as S and wraps each raw call in a ResultCall.
 * ResultCall forwards every control method to the wrapped call and maps each answer through
 * toResult. The converters are thus fixed per method, while every call keeps its own delegate.
 */
package app.network

import app.usecase.Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets the Retrofit interfaces return [Result] from suspend functions: a 2xx answer becomes
 * [Result.Success] with the body and the response headers, any other answer becomes
 * [Result.Error] with the error body read as the declared error type (null when it can't be read).
 * A failure to reach the server is thrown to the caller as it is.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A suspend method arrives here as Call<Result<S, E>>. Anything else, a raw Result
        // included, returns null so Retrofit tries its other factories.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, resultType)
        val errorType = getParameterUpperBound(1, resultType)
        // Looked up once per method, not once per call; it reads error bodies as E.
        val errorConverter = retrofit.responseBodyConverter<Any?>(errorType, annotations)
        return ResultCallAdapter(successType, errorConverter)
    }

    private class ResultCallAdapter(
        private val successType: Type,
        private val errorConverter: Converter<okhttp3.ResponseBody, Any?>
    ) : CallAdapter<Any?, Call<Result<Any?, Any?>>> {
        /**
         * Tells Retrofit to convert success bodies as S, not as Result.
         */
        override fun responseType(): Type = successType

        override fun adapt(call: Call<Any?>): Call<Result<Any?, Any?>> = ResultCall(call, errorConverter)
    }

    private class ResultCall(
        private val delegate: Call<Any?>,
        private val errorConverter: Converter<okhttp3.ResponseBody, Any?>
    ) : Call<Result<Any?, Any?>> {

        override fun enqueue(callback: Callback<Result<Any?, Any?>>) {
            delegate.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    // Every HTTP answer, error codes included, reaches the caller as a successful
                    // Response carrying a Result.
                    callback.onResponse(this@ResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    // Network failures, and failures converting a success body, pass through
                    // unchanged.
                    callback.onFailure(this@ResultCall, t)
                }
            })
        }

        override fun execute(): Response<Result<Any?, Any?>> = Response.success(toResult(delegate.execute()))

        private fun toResult(response: Response<Any?>): Result<Any?, Any?> =
            if (response.isSuccessful) {
                Result.Success(response.body(), response.headers().toMultimap())
            } else {
                val error = response.errorBody()?.let { body ->
                    try {
                        errorConverter.convert(body)
                    } catch (e: Exception) {
                        // An unreadable error body gives Error(null), as a missing one does.
                        null
                    }
                }
                Result.Error(error)
            }

        /**
         * A call runs only once, so a clone needs a fresh delegate; the converter is shared.
         */
        override fun clone(): Call<Result<Any?, Any?>> = ResultCall(delegate.clone(), errorConverter)

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
