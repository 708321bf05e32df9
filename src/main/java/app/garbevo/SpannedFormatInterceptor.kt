package app.garbevo

import android.widget.TextView
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

class SpannedFormatInterceptor : Interceptor {
    /**
     * Proceeds with the chain and reformats the text of a resulting [TextView]
     * with the view's context.
     */
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val response = chain.proceed(chain.request())

        // Responses whose view is not a TextView pass through unchanged.
        when (val view = response.view) {
            is TextView -> {
                // Runs after the rest of the chain, so it reformats the text the chain produced.
                view.text = ContextFormatter.format(view.text, view.context)
            }
        }

        return response
    }
}
