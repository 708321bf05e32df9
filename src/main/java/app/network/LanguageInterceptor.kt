/*
 * Adds a lang query parameter to every outgoing OkHttp request, holding the language code of the
 * app locale from LocaleUtils, and sends the rewritten request down the chain.
 */
package app.network

import android.content.Context
import app.support.LocaleUtils
import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor(
    applicationContext: Context
) : Interceptor {
    private val context = applicationContext


    /**
     * The locale is read on each request, so a language change applies from the next call.
     * addQueryParameter appends, so a URL that already has lang ends up carrying it twice.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request().let { request ->
            request.url.newBuilder().addQueryParameter(
                "lang",
                LocaleUtils.getAppLocale(context).language
            )
                .build()
                .let { url ->
                    request.newBuilder().url(url).build()
                }
        }.let {
            chain.proceed(it)
        }
}
