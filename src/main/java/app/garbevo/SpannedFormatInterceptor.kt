package app.garbevo

import android.widget.TextView

class SpannedFormatInterceptor : tp.d {
    /**
     * Proceeds with the chain and reformats the text of a resulting [TextView]
     * with the view's context.
     */
    override fun intercept(chain: tp.d.a_2): tp.c_2 {
        val response = chain.a(chain.request())

        // Responses whose view is not a TextView pass through unchanged.
        when (val view = response.e()) {
            is TextView -> {
                // Runs after the rest of the chain, so it reformats the text the chain produced.
                view.text = ContextFormatter.format(view.text, view.context)
            }
        }

        return response
    }
}
