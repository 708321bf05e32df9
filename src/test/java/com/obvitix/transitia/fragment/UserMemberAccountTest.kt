/*
 * Drives the app's account screens under Robolectric against a TransitBackend server started once
 * per class, through an AppGraph that each test builds over it. Each test builds MainActivity and
 * opens the member tab through the map's menu button. It then clicks views found by their visible
 * text, types into EditTexts by their position, and idles the main looper so posted work and
 * Retrofit callbacks finish before each assertion. Screens started as new activities are taken
 * from the shadow activity's queue of started intents and built by hand from those intents. The
 * order of setup matters: setUp swaps Retrofit's platform and waits for a token before any screen
 * opens, and tearDown restores the platform and clears process singletons so the next test starts
 * cold.
 */
package com.obvitix.transitia.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.dialog3.AlertBuilderDialogFragment
import app.network.ApiConfig
import backend.TransitBackend
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.LoginRegisterActivity
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.ThirdPartyRegisterActivity
import com.obvitix.transitia.UserProfileActivity
import com.obvitix.transitia.fragment.auth.ChangeEmailFragment
import com.obvitix.transitia.fragment.auth.ChangeEmailWall
import com.obvitix.transitia.fragment.auth.ChangePasswordFragment
import com.obvitix.transitia.fragment.auth.EmailLoginFragment
import com.obvitix.transitia.fragment.auth.LoginRegisterFragment
import com.obvitix.transitia.fragment.auth.RegisterFragment
import com.obvitix.transitia.fragment.auth.ThirdPartyLinkWall
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import com.linecorp.linesdk.auth.LineLoginApi
import io.belbevia.viaui.view.banner.BannerManager
import io.belbevia.viaui.view.textfield.DatePickerTextForm
import java.time.Duration
import java.time.LocalDate
import okhttp3.Credentials
import androidx.core.os.BundleCompat
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe

/**
 * The account jobs from the main screen's member tab and drawer header, through the app's component and the backend
 * stand-in: log in with email on the login wall (a wrong password shows its error) and log out, register from
 * the email login and reach the verification wall, LINE login on the wall and LINE linking from the profile (the
 * LINE login screen opens; the user cancels it), open the profile and save an edit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class UserMemberAccountTest {
    /**
     * Rebuilt in every setUp over the class's shared backend and released in tearDown; tests reach
     * the auth client, the user repository and the server's raw user JSON through it.
     */
    private lateinit var app: AppGraph
    /**
     * The Retrofit platform that setUp replaced, kept so tearDown can put it back; null until
     * setUp has run.
     */
    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see MapFragmentTest). */
    @Before
    fun setUp() {
        ColdStart.checkDeclaredScreens()
        // A fresh Platform$Android is built through its non-public constructor and written over
        // Retrofit's process-wide platform; the value it replaces is returned and kept.
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        // The graph's auth client is what the waitFor below polls until the start-up login leaves
        // a token.
        app = AppGraph(backend)
        // BelbeViaApp's start-up login has signed the device in.
        waitFor { app.viaAuth.getToken() != null }
    }

    /**
     * Undoes setUp: the Retrofit platform goes back first, then the banner singleton is nulled and
     * the graph and process singletons are released.
     */
    @After
    fun tearDown() {
        swapRetrofitPlatform(jvmPlatform)
        // A banner stays until swiped away; the process-wide manager would queue the next test's behind it.
        BannerManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        app.release()
        ColdStart.forgetProcessSingletons()
    }

    /**
     * The first submit uses a wrong password, so the wall's dialog shows generalErrorMessage and
     * the auth client stays anonymous. The second submit with the registered password closes the
     * wall, and both the member tab and the drawer header switch to the signed-in state.
     */
    @Test
    fun emailLoginFromTheDrawerHeaderSignsInAndAWrongPasswordShowsItsError() {
        register("bea@example.com", "secret1")
        val (activity, tab) = memberTab()
        val header = drawerHeader(activity)
        header.findViewById<View>(R.id.login_status_login_button).performClick()
        val wall = wall(activity)
        clickText(wall.requireView(), activity.getString(R.string.login_email_button))
        // The email button swaps the page inside the wall's own nav host; it does not start an
        // activity.
        assertTrue(shown(wall) is EmailLoginFragment)

        val form = wall.requireView()
        // Index 0 is the email field and index 1 the password field, in the depth-first order that
        // type walks.
        type(form, 0, "bea@example.com")
        type(form, 1, "wrong-password")
        clickText(form, activity.getString(R.string.email_login_submit_button))
        val error = activity.getString(R.string.generalErrorMessage)
        // The error is searched for in the dialog window's decor view, because the wall's views
        // live in its dialog and not under the activity's content.
        waitFor { error in ColdStart.visibleTexts(wall.requireDialog().window!!.decorView) }
        assertTrue(app.viaAuth.isAnonymous())

        type(form, 1, "secret1")
        clickText(form, activity.getString(R.string.email_login_submit_button))
        // A successful login is observed as the wall fragment leaving the activity's fragment
        // manager.
        waitFor { activity.supportFragmentManager.fragments.none { it is LoginRegisterFragment } }
        waitFor { activity.getString(R.string.member_logout_button) in ColdStart.visibleTexts(tab.requireView()) }
        waitFor { activity.getString(R.string.member_login_button) !in ColdStart.visibleTexts(header) }
        // The server's user record, read through the graph, now carries the registered email.
        assertTrue("bea@example.com" in app.getAsUser("bus/user"))
    }

    /**
     * Cancelling the LINE screen must leave the very same wall page on top, checked by identity,
     * and the device still anonymous.
     */
    @Test
    fun lineLoginOnTheWallStartsTheLineLoginAndACancelLeavesTheWall() {
        val (activity, tab) = memberTab()
        clickText(tab.requireView(), activity.getString(R.string.member_login_button))
        val wall = wall(activity)
        val page = shown(wall)
        cancelLineLogin(activity) { clickText(wall.requireView(), activity.getString(R.string.login_line_button)) }
        assertTrue(wall.isAdded && shown(wall) === page && app.viaAuth.isAnonymous())
    }

    @Test
    fun theProfilesLinkButtonOpensTheLinkWallWhoseLineButtonStartsTheLineLogin() {
        // The user is signed in before the main screen is built, so the member tab opens in its
        // signed-in state.
        app.signIn("eve@example.com")
        val profile = profile(memberTab())
        clickText(profile.window.decorView, profile.getString(R.string.profile_link_account_button))
        // The link wall is looked up again on every call, so the result is null until it has been
        // added to the profile's nav host.
        fun linkWall() = navHost(profile).childFragmentManager.fragments.filterIsInstance<ThirdPartyLinkWall>().firstOrNull()
        waitFor { linkWall()?.view != null }
        cancelLineLogin(profile) { clickText(linkWall()!!.requireView(), profile.getString(R.string.third_party_link_line_button)) }
        // After the cancel, the link wall is still added.
        assertTrue(linkWall()?.isAdded == true)
    }

    /**
     * The backend records a reset mail as a "reset" entry followed by the address; the whole list
     * is printed if the check fails.
     */
    @Test
    fun forgotPasswordOnTheEmailLoginSendsTheResetEmail() {
        register("fay@example.com", "secret1")
        val (activity, tab) = memberTab()
        clickText(tab.requireView(), activity.getString(R.string.member_login_button))
        val wall = wall(activity)
        clickText(wall.requireView(), activity.getString(R.string.login_email_button))
        clickText(wall.requireView(), activity.getString(R.string.email_login_forgot_password_button))
        assertTrue(shown(wall) is ChangePasswordFragment)

        // The change-password page's first field takes the email.
        type(wall.requireView(), 0, "fay@example.com")
        clickText(wall.requireView(), activity.getString(R.string.change_password_secondButton_label))
        val sent = activity.getString(R.string.resetSuccess)
        waitFor { sent in ColdStart.visibleTexts(wall.requireDialog().window!!.decorView) }
        assertTrue(backend.sentMails.toString(), "reset fay@example.com" in backend.sentMails)
    }

    @Test
    fun createAnAccountOnTheWallOpensTheRegisterScreen() {
        val (activity, tab) = memberTab()
        clickText(tab.requireView(), activity.getString(R.string.member_login_button))
        val wall = wall(activity)
        clickText(wall.requireView(), activity.getString(R.string.login_register_button))
        // Intents are pulled one at a time until the LoginRegisterActivity intent appears; the
        // sequence ends at null, so first throws NoSuchElementException if that activity was never
        // started.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == LoginRegisterActivity::class.java.name }
        // Robolectric does not run a started activity, so it is built from the captured intent,
        // and the intent's extras reach the screen.
        val screen = Robolectric.buildActivity(LoginRegisterActivity::class.java, started).setup().get()
        idle()
        // The register screen opens with RegisterFragment as its nav host's primary fragment.
        assertTrue(navHost(screen).childFragmentManager.primaryNavigationFragment is RegisterFragment)
    }

    @Test
    fun aNewLineAccountsRegisterScreenOpensWithItsForm() {
        // As the login wall opens it when the server does not know the LINE account yet.
        val started = Intent(ApplicationProvider.getApplicationContext(), ThirdPartyRegisterActivity::class.java)
            .putExtra("KEY_3RD_PARTY_LOGIN_ACCOUNT", LineLoginAccount("line-token"))
        // The screen is built directly from an intent carrying a LineLoginAccount; the check
        // passes once the register submit text is visible.
        val screen = Robolectric.buildActivity(ThirdPartyRegisterActivity::class.java, started).setup().get()
        idle()
        assertTrue(screen.getString(R.string.register_submit_button) in ColdStart.visibleTexts(screen.window.decorView))
    }

    @Test
    fun logOutFromTheMemberTabReturnsToTheAnonymousAccount() {
        // The profile JSON gives the account an English first name, which the member tab shows
        // together with the incomplete-profile line.
        register("ann@example.com", "secret1", """{"en_first_name":"Ann"}""")
        app.signIn("ann@example.com")
        val (activity, tab) = memberTab()
        val header = drawerHeader(activity)
        val unfinished = activity.getString(R.string.profile_progress_incomplete)
        waitFor { activity.getString(R.string.member_logout_button) in ColdStart.visibleTexts(tab.requireView()) }
        // The profile line shows once the user's updates settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(ColdStart.visibleTexts(tab.requireView()).containsAll(listOf("Ann", unfinished)))

        clickText(tab.requireView(), activity.getString(R.string.member_logout_button))
        // The local function finds the AlertBuilderDialogFragment whose dialog is showing, so
        // dismissed dialogs are skipped.
        fun confirmation() = activity.supportFragmentManager.fragments.filterIsInstance<AlertBuilderDialogFragment>()
            .firstOrNull { it.dialog?.isShowing == true }
        waitFor { confirmation() != null }
        (confirmation()!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.getString(R.string.member_login_button) in ColdStart.visibleTexts(tab.requireView()) }
        // The server closed the session: the auth client holds the anonymous one again, and the app's user API
        // answers as that account.
        assertTrue(app.viaAuth.isAnonymous())
        assertTrue(AppGraph.await { app.userRepository().getUser(forceRemote = true) } is AnonymousUser)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val texts = ColdStart.visibleTexts(tab.requireView())
        // After the UI settles, none of the logout button, the first name or the
        // incomplete-profile line is left; the failure message lists the texts that were found.
        assertTrue(texts.toString(), listOf(activity.getString(R.string.member_logout_button), "Ann", unfinished).none { it in texts })
        // The header shows exactly one text: the login button.
        assertEquals(listOf(activity.getString(R.string.member_login_button)), ColdStart.visibleTexts(header))
    }

    @Test
    fun registerFromTheEmailLoginShowsTheVerificationWall() {
        val (activity, tab) = memberTab()
        clickText(tab.requireView(), activity.getString(R.string.member_login_button))
        val wall = wall(activity)
        clickText(wall.requireView(), activity.getString(R.string.login_email_button))
        // The "Register" link in the line under the form.
        val line = find(wall.requireView()) { it is TextView && it.text.toString() == activity.getString(R.string.email_login_register_button) } as TextView
        // single() fails if the line holds no ClickableSpan or more than one; the next check pins
        // the span to the word "Register".
        val link = (line.text as Spanned).getSpans(0, line.text.length, ClickableSpan::class.java).single()
        assertEquals("Register", line.text.subSequence((line.text as Spanned).getSpanStart(link), (line.text as Spanned).getSpanEnd(link)).toString())
        // The span is clicked directly, because a click on the TextView itself does not reach a
        // ClickableSpan.
        link.onClick(line)
        idle()

        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == LoginRegisterActivity::class.java.name }
        val screen = Robolectric.buildActivity(LoginRegisterActivity::class.java, started).setup().get()
        idle()
        val form = screen.window.decorView
        // The register form is filled in view-tree order: name, then password, then email.
        type(form, 0, "Cara")
        type(form, 1, "secret1")
        type(form, 2, "cara@example.com")
        // The birth date the user picks in the date field's picker.
        (find(form) { it is DatePickerTextForm } as DatePickerTextForm).onDateSelected(LocalDate.of(1990, 5, 17))
        idle()
        clickText(form, screen.getString(R.string.register_submit_button))

        // The verification wall appears in the register screen's own nav host.
        waitFor { verificationWall(screen) != null }
        val verification = verificationWall(screen)!!
        idle()
        // The wall for the new account's email, with its resend button.
        assertEquals("cara@example.com", verification.requireArguments().let {
            BundleCompat.getParcelable(it, "KEY_WALL_TYPE", VerificationEmailWallType::class.java)!!.pendingVerificationEmail.email })
        val texts = ColdStart.visibleTexts(verification.requireView())
        assertTrue(texts.toString(), screen.getString(R.string.resendLabel) in texts)
        // Resend: the server sends the confirmation again.
        clickText(verification.requireView(), screen.getString(R.string.resendLabel))
        // Two verify entries are expected: one sent at registration and one sent by the resend.
        waitFor { backend.sentMails.count { it == "verify cara@example.com" } == 2 }
    }

    /**
     * The keyboard is opened for the name field, then the date field is tapped; the picker must
     * show and the soft input must be hidden.
     */
    @Test
    fun theRegisterDateFieldOpensItsPickerAndClosesTheKeyboard() {
        val (activity, tab) = memberTab()
        clickText(tab.requireView(), activity.getString(R.string.member_login_button))
        val wall = wall(activity)
        clickText(wall.requireView(), activity.getString(R.string.login_email_button))
        val line = find(wall.requireView()) { it is TextView && it.text.toString() == activity.getString(R.string.email_login_register_button) } as TextView
        (line.text as Spanned).getSpans(0, line.text.length, ClickableSpan::class.java).single().onClick(line)
        idle()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == LoginRegisterActivity::class.java.name }
        val screen = Robolectric.buildActivity(LoginRegisterActivity::class.java, started).setup().get()
        idle()
        val form = screen.window.decorView
        // The user is typing in the name field, its keyboard open, and taps the birth date field.
        val name = find(form) { it is EditText } as EditText
        // Focus must succeed, or showSoftInput would have no field to open the keyboard for.
        assertTrue(name.requestFocus())
        val keyboard = screen.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(name, 0)
        (find(form) { it is DatePickerTextForm } as DatePickerTextForm).inputEditText.performClick()
        idle()
        // The picker opens and the keyboard closes, so it does not cover the picker.
        assertTrue(screen.supportFragmentManager.fragments.any { it is MaterialDatePicker<*> && it.dialog?.isShowing == true })
        assertFalse("the keyboard stayed open over the picker", shadowOf(keyboard).isSoftInputVisible)
    }

    /**
     * The edit is first saved to the server's user record, then the editor closes back to
     * UserProfileFragment, and both the profile and the member tab show the new name.
     */
    @Test
    fun theProfileOpensFromTheMemberTabAndSavesAnEdit() {
        app.signIn("dan@example.com")
        val (activity, tab) = memberTab()
        val profile = profile(activity to tab)
        clickText(profile.window.decorView, profile.getString(R.string.profile_edit_button))
        waitFor { navHost(profile).childFragmentManager.primaryNavigationFragment is EditUserProfileFragment }
        idle()
        val editor = navHost(profile).childFragmentManager.primaryNavigationFragment!!.requireView()
        // The editor's first field holds the name.
        type(editor, 0, "Daniel")
        clickText(editor, profile.getString(R.string.profile_save_button))
        waitFor { "Daniel" in app.getAsUser("bus/user") }
        // The editor closes; the profile and the member tab show the saved name.
        waitFor { navHost(profile).childFragmentManager.primaryNavigationFragment is UserProfileFragment }
        waitFor { "Daniel" in ColdStart.visibleTexts(navHost(profile).childFragmentManager.primaryNavigationFragment!!.requireView()) }
        waitFor { "Daniel" in ColdStart.visibleTexts(tab.requireView()) }
    }

    @Test
    fun theProfileShowsTheFanStatusOfAUserWhoIsNoFan() {
        app.signIn("hal@example.com")
        val profile = profile(memberTab())
        // The fan status text is polled until it equals the no-fan string.
        waitFor { profile.findViewById<TextView>(R.id.fanStatusText).text.toString() == profile.getString(R.string.zalnolix_no_fan_status) }
    }

    @Test
    fun aNewEmailFromTheProfileSendsItsConfirmation() {
        app.signIn("gil@example.com")
        val profile = profile(memberTab())
        // The account's email is verified: the profile offers to change it.
        clickText(profile.window.decorView, profile.getString(R.string.change_email))

        fun changeWall() = navHost(profile).childFragmentManager.fragments.filterIsInstance<ChangeEmailWall>().firstOrNull()
        // The change-email wall is ready once it is added and its own nav host, found through its
        // child manager, shows ChangeEmailFragment.
        waitFor { changeWall()?.let { it.isAdded && navHost(it).childFragmentManager.primaryNavigationFragment is ChangeEmailFragment } == true }
        idle()
        val form = changeWall()!!.requireView()
        // An invalid email shows the form's error, and nothing is sent.
        type(form, 0, "gil@")
        clickText(form, profile.getString(R.string.change_email_submit_button))
        waitFor { profile.getString(R.string.email_invalid_format) in ColdStart.visibleTexts(form) }
        assertTrue(backend.sentMails.none { it.startsWith("email:") })
        type(form, 0, "gil.new@example.com")
        clickText(form, profile.getString(R.string.change_email_submit_button))
        // The backend records a change as "email:" followed by the old and then the new address.
        waitFor { "email:gil@example.com gil.new@example.com" in backend.sentMails }
        // The server's user record holds the new address as pending verification.
        assertTrue("\"verification_pending_email\":\"gil.new@example.com\"" in app.getAsUser("bus/user"))
        // The verification wall for the new email opens, with its resend button.
        fun verification() = navHost(changeWall()!!).childFragmentManager.fragments.filterIsInstance<VerificationEmailWall>().firstOrNull()
        waitFor { verification() != null }
        idle()
        assertEquals("gil.new@example.com", verification()!!.requireArguments().let {
            BundleCompat.getParcelable(it, "KEY_WALL_TYPE", VerificationEmailWallType::class.java)!!.pendingVerificationEmail.email })
        val texts = ColdStart.visibleTexts(verification()!!.requireView())
        // The wall's texts must include the resend button and a line containing the new address.
        assertTrue(texts.toString(), profile.getString(R.string.resendLabel) in texts && texts.any { "gil.new@example.com" in it })
    }

    /** The main screen's member tab, opened from the map tab's menu button. */
    private fun memberTab(): Pair<MainActivity, UserMemberFragment> {
        MainActivity.currentTabIndex = 0 // static: an earlier test's tab would outlive its screen
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // MainActivity tags its tab fragments "Fragment" plus their index; index 0 is the map here
        // and index 2 the member tab.
        val map = activity.supportFragmentManager.findFragmentByTag("Fragment0")!!
        // The map's view exists only after its fragment has created it, so the menu button is
        // polled for.
        waitFor { map.view?.findViewById<View>(R.id.menuButton) != null }
        map.requireView().findViewById<View>(R.id.menuButton).performClick()
        idle()
        val tab = activity.supportFragmentManager.findFragmentByTag("Fragment2") as UserMemberFragment
        // The menu button must have made the member tab the visible fragment.
        assertTrue(tab.isVisible)
        return activity to tab
    }

    /** The login line in the main screen's drawer header. */
    private fun drawerHeader(activity: MainActivity): View =
        activity.findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0).findViewById(R.id.drawerLoginStatusView)

    /** The profile, opened from the signed-in member tab's profile button. */
    private fun profile(main: Pair<MainActivity, UserMemberFragment>): UserProfileActivity {
        // The profile button shows only in the signed-in state, so the logout button is awaited as
        // the sign of that state.
        val (activity, tab) = main
        waitFor { activity.getString(R.string.member_logout_button) in ColdStart.visibleTexts(tab.requireView()) }
        clickText(tab.requireView(), activity.getString(R.string.member_profile_button))
        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == UserProfileActivity::class.java.name }
        // The built profile screen is idled once more so its first fragments and loads settle
        // before it is returned.
        return Robolectric.buildActivity(UserProfileActivity::class.java, started).setup().get().also { idle() }
    }

    /**
     * [press] presses a LINE button: the LINE login screen (the SDK's, in the app's manifest on a device) opens for a
     * result, and the user backs out of it.
     */
    private fun cancelLineLogin(activity: Activity, press: () -> Unit) {
        // An activity is registered with the package manager under this name, with a filter for
        // the SDK's login action and the default category, so the implicit intent resolves under
        // Robolectric.
        val lineScreen = ComponentName(activity, "LineLoginScreen")
        shadowOf(activity.packageManager).addActivityIfNotPresent(lineScreen)
        shadowOf(activity.packageManager).addIntentFilterForActivity(lineScreen,
            IntentFilter(LineLoginApi.ACTION_STAND_IN_LOGIN).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        press()
        // The started-for-result queue is searched for the login action; receiveResult delivers
        // RESULT_CANCELED back to the activity, as a back press would.
        val login = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == LineLoginApi.ACTION_STAND_IN_LOGIN }
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        idle()
    }

    /**
     * Waits until the wall is added, idles so its view and nav host exist, then single() demands
     * exactly one wall.
     */
    private fun wall(activity: FragmentActivity): LoginRegisterFragment {
        waitFor { activity.supportFragmentManager.fragments.any { it is LoginRegisterFragment } }
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<LoginRegisterFragment>().single()
    }

    /**
     * Takes a Fragment, which uses its child manager, or a FragmentActivity, which uses its
     * support manager; any other type throws ClassCastException, and single() demands exactly one
     * NavHostFragment.
     */
    private fun navHost(host: Any): NavHostFragment {
        val fm = if (host is Fragment) host.childFragmentManager else (host as FragmentActivity).supportFragmentManager
        return fm.fragments.filterIsInstance<NavHostFragment>().single()
    }

    /**
     * The wall's current page; the !! fails if its nav host has no primary fragment yet.
     */
    private fun shown(wall: Fragment): Fragment = navHost(wall).childFragmentManager.primaryNavigationFragment!!

    /**
     * Null until the verification wall has been added to the screen's nav host.
     */
    private fun verificationWall(screen: FragmentActivity): VerificationEmailWall? =
        navHost(screen).childFragmentManager.fragments.filterIsInstance<VerificationEmailWall>().firstOrNull()

    /**
     * Matches the first shown TextView, depth-first, whose text equals the given text exactly;
     * buttons are TextViews too. When nothing matches, the error lists the visible texts.
     */
    private fun clickText(root: View, text: String) {
        val view = find(root) { it is TextView && it.text.toString() == text && it.isShown }
            ?: throw AssertionError("no visible \"$text\" in ${ColdStart.visibleTexts(root)}")
        view.performClick()
        idle()
    }

    /** Types [text] into the [index]th text field under [root], as the keyboard would. */
    private fun type(root: View, index: Int, text: String) {
        // Fields are collected in depth-first pre-order; an index beyond the count throws
        // IndexOutOfBoundsException, and setText writes the text without any input method.
        val fields = mutableListOf<EditText>()
        fun walk(v: View) {
            if (v is EditText) fields += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        fields[index].setText(text)
        idle()
    }

    /**
     * Pre-order depth-first search that returns the root itself when it matches and null when no
     * view matches.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * Runs every main-looper task due now without moving the clock; delayed work needs idleFor, as
     * the logout test uses.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** An account registered on the server (not signed in on this device). */
    private fun register(email: String, password: String, profile: String = "{}") {
        // POSTs the profile JSON, with no media type, to auth/regis with an HTTP Basic header
        // built from the email and password; the response is only closed.
        OkHttpClient().newCall(Request.Builder().url(ApiConfig.baseUrl + "auth/regis")
            .header("Authorization", Credentials.basic(email, password))
            .post(RequestBody.create(null, profile)).build()).execute().close()
    }

    /**
     * PLATFORM is a static final field, which Field.set refuses, so it is read and overwritten
     * through Unsafe's static field base and offset; the previous value is returned.
     */
    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        return unsafe.getObject(base, offset).also { unsafe.putObject(base, offset, platform) }
    }

    companion object {
        /**
         * Shared by every test in the class and started before the application and graph read the
         * base URL.
         */
        private lateinit var backend: TransitBackend

        /** BelbeViaApp's component takes the base URL when the application starts: the backend runs before it. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
