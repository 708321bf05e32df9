/*
 * Shows a user's sign-in state: either an anonymous layout with the program logo, or a user layout
 * with a title, an account icon or profile picture, and a floating button. setUser picks the icon
 * and its rounded background from the user type, the user's zalnoLix and, for a VerifiedUser,
 * whether the profile is complete. showAnonymous switches to the anonymous layout. animateLoading
 * cross-fades between a shimmer placeholder and secondContainer. Both button clicks go to one
 * optional listener set through setOnLoginStatusClickListener.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ViewLoginStatusBinding
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.OtherLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.UnlinkedZalnoLix
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import app.animation.fadeIn
import app.animation.fadeOut

class LoginStatusView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : BaseViewGroup(context, attrs, defStyleAttr) {
        private var listener: OnLoginStatusClickListener? = null

        // Binds whatever view is child 0 on first access, so nothing may touch binding until the
        // layout from getLayoutRes has been added. onFinishInflate is the first use of binding in
        // this class.
        private val binding by lazy { ViewLoginStatusBinding.bind(getChildAt(0)) }

        override fun getLayoutRes() = R.layout.view_login_status

        // Must run in a coroutine, and because it touches views throughout, on the main thread.
        // When loading, it fades secondContainer out, starts the shimmer while keeping it
        // INVISIBLE, waits 500 ms, then fades the shimmer in. The other path mirrors this, so the
        // second fade always starts after at least 500 ms of suspension.
        suspend fun animateLoading(isLoading: Boolean) {
            if (isLoading) {
                binding.secondContainer.fadeOut(500L)

                binding.shimmerLayout.showShimmer(true)
                binding.shimmerLayout.startShimmer()
                binding.shimmerLayout.visibility = View.INVISIBLE

                delay(500L.milliseconds)

                binding.shimmerLayout.fadeIn(500L)
            } else {
                binding.shimmerLayout.stopShimmer()
                binding.shimmerLayout.hideShimmer()
                binding.shimmerLayout.fadeOut(500L)

                // INVISIBLE rather than GONE, so secondContainer keeps its space while the shimmer
                // fades out.
                binding.secondContainer.visibility = View.INVISIBLE

                delay(500L.milliseconds)

                binding.secondContainer.fadeIn(500L)
            }
        }

        // Unlike setUser with an AnonymousUser, this also shows thirdContainer and hides
        // firstContainer and the floating button.
        fun showAnonymous() {
            val fallbackLogo = R.drawable.ic_program_rainbow
            binding.logoImage.setImageResource(fallbackLogo)
            // Resource 0 removes any rounded background left by an earlier setUser call.
            binding.logoImage.setBackgroundResource(0)

            binding.thirdContainer.visibility = View.VISIBLE
            binding.firstContainer.visibility = View.GONE
            binding.floatingButton.visibility = View.GONE
        }

        // Always shows the user layout, even for an AnonymousUser, which then only gets the
        // program logo and keeps whatever title was set before. A non-empty userPictureUrl on a
        // VerifiedUser overrides the icon and background chosen below.
        fun setUser(user: BelbeViaUser) {
            binding.thirdContainer.visibility = View.GONE
            binding.firstContainer.visibility = View.VISIBLE
            binding.floatingButton.visibility = View.VISIBLE

            val zalnoLix = user.zalnoLix

            // These defaults are what a LoadingUser keeps: the plain account icon, on accent if a
            // zalnoLix exists and on light gray if not.
            var logoRes = R.drawable.ic_account_24_white
            var backgroundRes =
                if (zalnoLix != null) {
                    R.drawable.rounded_square_background_accent
                } else {
                    R.drawable.rounded_square_background_light_gray
                }

            when (user) {
                is VerifiedUser -> {
                    binding.titleText.setText(user.localizedFirstName)

                    val isUserProfileCompleted = user.isUserProfileCompleted
                    // Example: an ActivatedZalnoLix with an incomplete profile and no picture
                    // gives the incomplete icon on light accent. No zalnoLix with a completed
                    // profile gives the plain icon on light gray.
                    when (zalnoLix) {
                        is ActivatedZalnoLix -> {
                            if (isUserProfileCompleted) {
                                logoRes = R.drawable.ic_account_24_white
                                backgroundRes = R.drawable.rounded_square_background_accent
                            } else {
                                logoRes = R.drawable.ic_account_incomplete_24_white
                                backgroundRes =
                                    R.drawable.rounded_square_background_light_accent
                            }
                        }
                        is SelfLinkedZalnoLix, is UnlinkedZalnoLix, is OtherLinkedZalnoLix -> {
                            // Each of these three zalnoLix states counts as incomplete, whatever
                            // the profile flag says.
                            logoRes = R.drawable.ic_account_incomplete_24_white
                            backgroundRes = R.drawable.rounded_square_background_white
                        }
                        null -> {
                            if (isUserProfileCompleted) {
                                logoRes = R.drawable.ic_account_24_white
                                backgroundRes = R.drawable.rounded_square_background_light_gray
                            } else {
                                logoRes = R.drawable.ic_account_incomplete_24_white
                                backgroundRes = R.drawable.rounded_square_background_gray
                            }
                        }
                    }
                }
                is FakeUser -> {
                    // A FakeUser is titled by the email awaiting verification and always gets the
                    // incomplete icon; only its background depends on having a zalnoLix.
                    binding.titleText.setText(user.pendingVerificationEmail.email)

                    logoRes = R.drawable.ic_account_incomplete_24_white
                    backgroundRes =
                        if (zalnoLix != null) {
                            R.drawable.rounded_square_background_white
                        } else {
                            R.drawable.rounded_square_background_pending
                        }
                }
                is LoadingUser -> {
                    binding.titleText.setText(user.email)
                }
                is AnonymousUser -> {
                }
            }

            if (user is AnonymousUser) {
                val fallbackLogo = R.drawable.ic_program_rainbow
                binding.logoImage.setImageResource(fallbackLogo)
                binding.logoImage.setBackgroundResource(0)
            } else {
                // Only a VerifiedUser can supply a picture; every other type falls back to the
                // resource icon.
                val userPictureUrl = (user as? VerifiedUser)?.userPictureUrl
                if (!userPictureUrl.isNullOrEmpty()) {
                    // Clears any rounded background left on logoImage by a previous state.
                    binding.logoImage.setBackgroundResource(0)
                    // Loads a circle-cropped remote picture, showing the default picture while it
                    // loads and if loading fails.
                    Glide.with(context).load(userPictureUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .error(R.drawable.ic_user_picture_default).placeholder(R.drawable.ic_user_picture_default)
                        .into(binding.logoImage)
                } else {
                    binding.logoImage.setImageResource(logoRes)
                    binding.logoImage.setBackgroundResource(backgroundRes)
                }
            }
        }

        override fun onFinishInflate() {
            super.onFinishInflate()

            // loginButton maps to onSecondaryClick and floatingButton to onPrimaryClick. With no
            // listener set, clicks do nothing.
            binding.loginButton.setOnClickListener(::handleSecondaryClick)
            binding.floatingButton.setOnClickListener(::handlePrimaryClick)
        }

        fun setOnLoginStatusClickListener(onLoginStatusClickListener: OnLoginStatusClickListener?) {
            this.listener = onLoginStatusClickListener
        }

        private fun handlePrimaryClick(clickedView: View) {
            listener?.onPrimaryClick()
        }

        private fun handleSecondaryClick(clickedView: View) {
            listener?.onSecondaryClick()
        }

        companion object

        interface OnLoginStatusClickListener {
            fun onPrimaryClick()

            fun onSecondaryClick()
        }
    }
