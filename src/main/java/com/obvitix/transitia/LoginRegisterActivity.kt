/*
 * Hosts the login and registration screens in a navigation container. Back hides the keyboard and
 * pops the navigation stack, and it closes the activity only when nothing is left to pop. Closing
 * always plays a close animation.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.findNavController
import com.obvitix.transitia.databinding.ActivityLoginRegisterBinding
import com.obvitix.transitia.fragment.auth.RegisterFragment
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import app.async.hideKeyboard
import app.animation.ActivityAnimator

@AndroidEntryPoint
class LoginRegisterActivity : Hilt_LoginRegisterActivity(), RegisterFragment.OnFragmentInteractionListener {

    private lateinit var binding: ActivityLoginRegisterBinding

    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = ActivityLoginRegisterBinding.inflate(layoutInflater)
        }

        return binding.root
    }

    override fun showsConnectionBanner(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContentLayout().applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        onBackPressedDispatcher.apply {
            addCallback(this@LoginRegisterActivity) {
                hideKeyboard()
                // popBackStack returns false when there is no destination to pop, which means the
                // first screen is showing.
                if (!binding.container.findNavController().popBackStack()) {
                    finish()
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }
}
