/*
 * Checks the member tab's login status view in its anonymous state by inflating the real fragment
 * layout and wiring a listener that records each tap. The setup applies the theme and initialises
 * ResourceHolder before it inflates the layout. The test then asserts which containers the
 * anonymous state shows and hides. A tap on the login button must reach only the secondary
 * callback.
 */
package com.obvitix.transitia.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.theme.ResourceHolder
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentUserMemberBinding
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The member tab's login line: a signed-out user is offered the login, and its button asks for it. */
@RunWith(RobolectricTestRunner::class)
class LoginStatusViewTest {

    @Test
    fun signedOutUserIsOfferedTheLoginAndTheButtonAsksForIt() {
        // setup() takes the Robolectric activity through create, start and resume, and get()
        // returns it ready for theming and inflation.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Transitia)
        ResourceHolder.getThemeOrInit(activity)
        // With a null parent the layout is not attached to the activity, so the test reaches its
        // views only through the binding and findViewById.
        val binding = FragmentUserMemberBinding.bind(
            LayoutInflater.from(activity).inflate(R.layout.fragment_user_member, null, false)
        )
        // The primary callback is tagged "profile" and the secondary one "login", so the list
        // shows which of the two a tap reached and in what order.
        val clicks = mutableListOf<String>()
        val loginStatus = binding.loginStatusView
        loginStatus.setOnLoginStatusClickListener(object : LoginStatusView.OnLoginStatusClickListener {
            override fun onPrimaryClick() { clicks += "profile" }
            override fun onSecondaryClick() { clicks += "login" }
        })

        loginStatus.setUser(AnonymousUser())
        loginStatus.showAnonymous()

        val login = loginStatus.findViewById<View>(R.id.login_status_login_button)
        val profile = loginStatus.findViewById<View>(R.id.login_status_floating_button)
        // In the anonymous state the third container is visible and the first is gone, and the
        // floating profile button is gone too.
        assertEquals(View.VISIBLE, loginStatus.findViewById<View>(R.id.login_status_third_container).visibility)
        assertEquals(View.GONE, loginStatus.findViewById<View>(R.id.login_status_first_container).visibility)
        assertEquals(View.GONE, profile.visibility)
        // performClick dispatches at once, so the list can be checked on the next line. A result
        // of just "login" means the login button went to onSecondaryClick and never to
        // onPrimaryClick.
        login.performClick()
        assertEquals(listOf("login"), clicks)
    }
}
