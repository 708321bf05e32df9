package com.obvitix.transitia

import android.app.Application
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import backend.TransitBackend
import com.obvitix.transitia.fragment.auth.LoginRegisterFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import sun.misc.Unsafe

/**
 * A new user's way in on a phone of 360 by 740 dp, by touch from the first screen: the tutorial, the permission
 * screen, the main screen's map, member and booking tabs. On each screen every control the user sees is larger than
 * 0 px, lies on the screen and is the view that a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BelbeViaApp::class, qualifiers = "w360dp-h740dp", shadows = [DeviceConnectivityManager::class])
class StartWalkTest {
    private var jvmPlatform: Any? = null

    @Before
    fun androidRetrofit() {
        ColdStart.checkDeclaredScreens()
        // Retrofit calls back on the main thread, as on Android (see MainScreenTest).
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
    }

    @After
    fun forgetSingletons() {
        swapRetrofitPlatform(jvmPlatform)
        ColdStart.forgetProcessSingletons()
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))
            .also { unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform) }
    }

    @Test
    fun aNewUserReachesEveryControlOfTheStartScreensByTouch() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, ColdStart.launchSplash().started).setup().get()
        val faults = mutableListOf<String>()
        // The tutorial's next button, touched on each slide, hands on to the permission screen.
        val buttons = (tutorial.contentView as ViewGroup).getChildAt(1) as ViewGroup
        repeat(tutorial.h0()) {
            faults += check(tutorial.window.decorView, "tutorial slide ${it + 1}")
            touch(tutorial.window.decorView, buttons.getChildAt(buttons.childCount - 1))
        }
        // On a new install the app may not use location or post notifications yet: the permission screen asks for
        // location, then for them.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val permission = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        faults += check(permission.window.decorView, "permission screen")
        repeat(2) {
            touch(permission.window.decorView, permission.findViewById<View>(R.id.permission_button))
            val request = shadowOf(permission).lastRequestedPermission
            @Suppress("DEPRECATION")
            permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            idle()
        }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        arrive(faults, "the map's route list") { main.findViewById<RecyclerView>(R.id.network_recycler)?.childCount ?: 0 > 0 }
        faults += check(main.window.decorView, "map tab")
        // The toolbar's member icon opens the member tab, whose login button the sign-in wall, and that its email form.
        touch(main.window.decorView, main.findViewById<View>(R.id.system_toolbar).findViewById<View>(R.id.menuButton))
        arrive(faults, "the member tab") { main.supportFragmentManager.findFragmentByTag("Fragment2")?.isVisible == true }
        faults += check(main.window.decorView, "member tab")
        touch(main.window.decorView, main.findViewById<View>(R.id.login_status_login_button))
        arrive(faults, "the sign-in wall") { main.supportFragmentManager.fragments.any { it is LoginRegisterFragment } }
        val wall = main.supportFragmentManager.fragments.filterIsInstance<LoginRegisterFragment>().single()
        val wallWindow = wall.requireDialog().window!!.decorView
        faults += check(wallWindow, "sign-in wall")
        touch(wallWindow, views(wallWindow).first { it.isShown && it is TextView && it.text.toString() == main.getString(R.string.login_email_button) })
        val submit = main.getString(R.string.email_login_submit_button)
        arrive(faults, "the email sign-in form") { views(wallWindow).any { it.isShown && it is TextView && it.text.toString() == submit } }
        faults += check(wallWindow, "email sign-in form")
        assertEquals("", faults.joinToString("\n"))
    }

    /** Runs the main looper until [condition] holds: the screen a touch opens, up to 10 s. */
    private fun arrive(faults: List<String>, screen: String, condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000
        while (!condition() && System.nanoTime() < end) { idle(); Thread.sleep(5) }
        assertTrue("$screen not reached by touch\n" + faults.joinToString("\n"), condition())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A finger's tap at the centre of [view], through the window as the device delivers it. */
    private fun touch(window: View, view: View) {
        val r = Rect().also { view.getGlobalVisibleRect(it) }
        val x = r.exactCenterX(); val y = r.exactCenterY()
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val e = MotionEvent.obtain(t, t + 50, action, x, y, 0)
            window.dispatchTouchEvent(e)
            e.recycle()
        }
        idle()
    }

    /** What is wrong with the controls the user sees in a [window], with the screen's name. */
    private fun check(decor: View, screen: String): List<String> {
        idle()
        val screenRect = Rect(0, 0, decor.width, decor.height)
        val faults = mutableListOf<String>()
        for (control in views(decor).filter { isControl(it) && it.isShown }) {
            val name = name(control)
            val r = Rect()
            val seen = control.getGlobalVisibleRect(r)
            val whole = seen && r.width() == control.width && r.height() == control.height && screenRect.contains(r)
            when {
                control.width == 0 || control.height == 0 -> faults += "$screen: $name is 0 px"
                !whole && !scrolls(control) -> faults += "$screen: $name is off the screen"
                seen && !scrolls(control) -> {
                    val hit = target(decor, r.exactCenterX(), r.exactCenterY())
                    if (hit !== control && (hit == null || !isAncestor(control, hit)))
                        faults += "$screen: $name is covered by ${hit?.let { name(it) }}"
                }
            }
        }
        return faults
    }

    /** A view the user can touch and see: a clickable container shows something of its own only through a shown child. */
    private fun isControl(v: View) = (v.isClickable || v is EditText || v is CompoundButton) &&
        (v !is ViewGroup || v.childCount == 0 || (0 until v.childCount).any { v.getChildAt(it).visibility == View.VISIBLE })

    /** Whether [v] lies in something that moves it into view, or out from under a cover: a list, a scroll view, a pager. */
    private fun scrolls(v: View): Boolean {
        var p = v.parent
        while (p is View) {
            if (p is RecyclerView || p is ScrollView || p is NestedScrollView || p is HorizontalScrollView ||
                p is AbsListView || p is ViewPager) return true
            p = p.parent
        }
        return false
    }

    private fun isAncestor(ancestor: View, v: View): Boolean {
        var p: Any? = v
        while (p is View) { if (p === ancestor) return true; p = p.parent }
        return false
    }

    /** The view that takes a touch at window point ([x], [y]): the topmost that consumes it, as ViewGroup dispatches. */
    private fun target(v: View, x: Float, y: Float): View? {
        if (v is ViewGroup) {
            val order = (0 until v.childCount).sortedBy { v.getChildAt(it).z }
            for (i in order.reversed()) {
                val c = v.getChildAt(i)
                if (c.visibility != View.VISIBLE && c.animation == null) continue
                val hit = Rect().also { c.getHitRect(it) }
                val cx = x + v.scrollX; val cy = y + v.scrollY
                if (!hit.contains(cx.toInt(), cy.toInt())) continue
                target(c, cx - hit.left, cy - hit.top)?.let { return it }
            }
        }
        return if (v.isClickable || v.isLongClickable) v else null
    }

    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private fun name(v: View): String {
        val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("#${v.id}") else null
        val text = (v as? android.widget.TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        val r = Rect().also { v.getGlobalVisibleRect(it) }
        return "${v.javaClass.simpleName}${id?.let { " $it" } ?: ""}$text [${r.left},${r.top} ${v.width}x${v.height}]"
    }

    companion object {
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
