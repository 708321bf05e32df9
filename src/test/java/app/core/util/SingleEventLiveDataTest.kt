/*
 * Checks with a hand-driven lifecycle that SingleEventLiveData drops a value set before anyone
 * observes it. It also checks that each later value is delivered once, even after the owner goes
 * inactive and resumes.
 */
package app.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleEventLiveDataTest {

    /**
     * A LifecycleOwner with no activity behind it, whose state the test sets directly through
     * registry.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun observerGetsOnlyValuesSetAfterItSubscribedAndEachOnce() {
        // RESUMED makes the observer active as soon as it subscribes, so any delivery would show
        // up in seen right away.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val events = SingleEventLiveData<String>()
        events.value = "before"

        val seen = mutableListOf<String?>()
        events.observe(owner) { seen.add(it) }
        assertEquals(emptyList<String?>(), seen)

        events.value = "after"
        assertEquals(listOf<String?>("after"), seen)

        // Coming back active re-delivers nothing new.
        owner.registry.currentState = Lifecycle.State.CREATED
        owner.registry.currentState = Lifecycle.State.RESUMED
        assertEquals(listOf<String?>("after"), seen)
    }
}
