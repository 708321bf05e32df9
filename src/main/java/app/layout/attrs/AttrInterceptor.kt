package app.layout.attrs

import android.view.View
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 * Scales layout attributes for the created [View]s.
 * */
class AttrInterceptor : Interceptor {
    /**
     * Runs after view creation so the resolved values override those set during inflation.
     */
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val request = chain.request()

        val attrs = request.attrs
        val context = request.context

        // Creates view
        val originalResponse = chain.proceed(request)
        val view = originalResponse.view

        // Views that fail to inflate or have no attribute set are passed through untouched.
        if (view != null && attrs != null) {
            // Applies the resolved layout attributes to the created view
            LayoutAttrsApplier(
                context = context,
                view = view,
                attrs = attrs,
            ).apply()
        }

        // The response is rebuilt around the same view instance that was modified in place.
        return originalResponse
            .toBuilder()
            .view(view)
            .build()
    }
}
