package app.layout.attrs

import android.view.View
import inflation.Interceptor
import inflation.Response

/**
 * Scales layout attributes for the created [View]s.
 * */
class AttrInterceptor : Interceptor {
    /**
     * Runs after view creation so the resolved values override those set during inflation.
     */
    override fun intercept(chain: Interceptor.InterceptorChain): Response {
        val request = chain.request()

        val attrs = request.attributeSet()
        val context = request.context()

        // Creates view
        val originalResponse = chain.proceed(request)
        val view = originalResponse.view()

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
            .newBuilder()
            .view(view)
            .build()
    }
}
