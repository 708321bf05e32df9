/*
 * Lets Retrofit calls with empty or tiny bodies convert to null or an empty list instead of
 * failing. For each type it is asked about, the factory returns a NullableBodyConverter. That
 * converter hands the body to the converter registered after this factory only when the body has
 * at least three bytes.
 */
package app.network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal class NullableBodyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, Any?> =
        NullableBodyConverter(
            retrofit,
            this,
            type,
            annotations
        )


    class NullableBodyConverter(
        retrofit: Retrofit,
        nullableBodyConverterFactory: NullableBodyConverterFactory,
        type: Type,
        annotations: Array<Annotation>
    ) : Converter<ResponseBody, Any?> {



        // Passing this factory as the one to skip makes Retrofit return the next converter in its
        // list, not this one again.
        private val delegate =
            retrofit.nextResponseBodyConverter<Any?>(
                nullableBodyConverterFactory,
                type,
                annotations
            )

        // True when the raw class is a Collection. For example, List<String> has raw type List and
        // passes, while a plain data class does not.
        private val isListType =
            (if (type is ParameterizedType) type.rawType else type)
                .let { it is Class<*> && Collection::class.java.isAssignableFrom(it) }

        // Bodies shorter than three bytes are never handed to the delegate
        override fun convert(value: ResponseBody): Any? =
             try {
                 // request(3) buffers up to three bytes without consuming them, so the delegate
                 // still reads the whole body.
                 if (value.source().request(3))
                     delegate.convert(value)
                 else if (value.string() == "{}" || !isListType)
                    null
                else
                    emptyList<Any>()
            } catch (e: Exception) {
                // Any failure, whether from reading the body or from the delegate's parsing,
                // becomes null instead of propagating to the call.
                null
             }
    }
}
