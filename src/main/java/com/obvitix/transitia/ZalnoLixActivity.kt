package com.obvitix.transitia

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.fragment.NavHostFragment

/**
 * Subscription host (IntentFactory.createZalnoLixIntent, the zalnolix deep link): shows the
 * purchase screen, from which the status and level screens are reached.
 */
class ZalnoLixActivity : Hilt_ZalnoLixActivity() {

    private var contentLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the fragment manager brings the purchase screen back by itself. The
        // screens navigate among themselves (findNavController), so they live in a nav host.
        if (savedInstanceState == null) {
            replaceFragment(R.id.zalnoLixContainer, NavHostFragment.create(R.navigation.zalnolix_nav_graph))
        }
    }

    override fun getContentLayout(): View {
        // Built once, so repeated calls return the same root view.
        return contentLayout ?: FrameLayout(this).apply {
            id = R.id.zalnoLixContainer
            contentLayout = this
        }
    }

    override fun showsConnectionBanner(): Boolean {
        return true
    }
}
