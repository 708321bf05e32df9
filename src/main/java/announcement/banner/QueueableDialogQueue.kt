/*
 * Holds dialog fragments until every enabled name has been passed to enqueue, then shows them one
 * at a time through the given fragment manager. Fragments wait in per-name deques while their
 * names wait in a priority queue. showNextDialog pops a name, takes that name's oldest fragment
 * and shows it. A fragment lifecycle callback marks the dialog current when its view is created;
 * when its view is destroyed, the callback clears it and shows the next one. The gate flag is
 * saved through the saved-state registry, and configuration must come before the first enqueue
 * because an empty enabled set opens the gate at once.
 */
package announcement.banner

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName
import logging.Logger
import java.util.PriorityQueue
import java.util.WeakHashMap

class QueueableDialogQueue(
    private val registryOwner: SavedStateRegistryOwner,
    private val fragmentManager: FragmentManager
) : SavedStateRegistry.SavedStateProvider {

    /**
     * Gate flag: false until every enabled name has been seen by enqueue, and true at once if none
     * are enabled. This code never sets it back to false, and ON_CREATE restores it from saved
     * state.
     */
    private var queueFlowSet = false
    /**
     * The dialog being shown, if any; while it is non-null showNextDialog does nothing, so queued
     * dialogs appear one after another.
     */
    private var currentDialog: DialogFragment? = null

    private val enabledDialogs = mutableSetOf<QueueableDialogName>()
    /**
     * Holds one entry per non-null fragment enqueued, so a name may appear several times; it is
     * polled in the names' natural order, not arrival order.
     */
    private val pendingQueue = PriorityQueue<QueueableDialogName>()
    /**
     * Each name's fragments in arrival order. An empty list still records that the name was
     * enqueued. That is all the gate in enqueue checks.
     */
    private val dialogsByName = WeakHashMap<QueueableDialogName, ArrayDeque<DialogFragment>>()

    init {
        registryOwner.lifecycle.addObserver(
            LifecycleEventObserver { owner, event ->
                onLifecycleEvent(owner, event)
            }
        )
    }

    private fun onLifecycleEvent(
        @Suppress("UNUSED_PARAMETER") owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            // Registering makes the registry call saveState when the owner saves. The restored
            // bundle is null on a fresh start, so the flag falls back to false.
            Lifecycle.Event.ON_CREATE -> {
                registryOwner.savedStateRegistry
                    .registerSavedStateProvider("queueableDialogFlow", this)

                val savedState = registryOwner.savedStateRegistry
                    .consumeRestoredStateForKey("queueableDialogFlow")

                queueFlowSet = savedState?.getBoolean(
                    KEY_IS_QUEUEABLE_DIALOG_FLOW_SET
                ) ?: false
            }
            else -> Unit
        }
    }

    /**
     * Only the current fragment advances the queue; a callback for any other fragment changes
     * nothing.
     */
    private fun clearCurrentDialog(fragment: DialogFragment) {
        if (fragment == currentDialog) {
            currentDialog = null
            showNextDialog()
        }
    }

    private fun setCurrentDialog(fragment: DialogFragment) {
        currentDialog = fragment
    }

    /**
     * Builds a config with every name disabled, lets the block enable some, then merges the
     * enabled names into this queue.
     */
    fun configure(configuration: QueueConfig.() -> Unit) {
        val config = QueueConfig()
        configuration(config)
        applyConfiguration(config)
    }

    fun applyConfiguration(configuration: QueueConfig) {
        // Only adds names: a false entry never removes a name enabled by an earlier call.
        enabledDialogs.addAll(configuration.enabled.filter { it.value }.keys)
    }

    fun enqueueDialog(fragment: DialogFragment?) {
        enqueue(fragment = fragment)
    }

    /**
     * To make sure the enabled dialogs is corrected, we should ensure all enabled dialogs have
     * been passed through enqueue().
     */
    fun enqueue(
        queueableDialog: QueueableDialogName = QueueableDialogName.UNKNOWN,
        fragment: DialogFragment?
    ) {
        synchronized(this) {
            // A null fragment queues nothing to show, but the next step still records its name as
            // arrived for the gate.
            if (fragment != null) {
                pendingQueue.add(queueableDialog)
            }

            // allow invalid
            dialogsByName.getOrPut(queueableDialog) { ArrayDeque() }.addAll(listOfNotNull(fragment))

            // Example: enabled = {A, B}. enqueue(A, f1) stores A -> [f1] and queues A, but B is
            // missing, so the gate stays shut and nothing shows; enqueue(B, null) adds B -> []
            // with no queue entry, the gate opens and f1 is shown.
            if (!queueFlowSet) {
                queueFlowSet = if (enabledDialogs.isEmpty()) true
                else {
                    var enabled = true
                    // return@forEach only moves on to the next name, but enabled can only go from
                    // true to false, so the result is the same.
                    enabledDialogs.forEach { n ->
                        if (!dialogsByName.containsKey(n)) {
                            enabled = false
                            return@forEach
                        }
                    }
                    enabled
                }
            }

            // Once the gate is open, every enqueue tries to show the next dialog, and
            // showNextDialog returns at once while one is current.
            if (queueFlowSet) {
                showNextDialog()
            }
        }
    }

    private fun showDialog(
        fragment: DialogFragment,
        manager: FragmentManager,
        tag: String
    ) {
        // Registered before the transaction so this fragment's view-created and view-destroyed
        // events are seen; false leaves out fragments nested inside other fragments.
        val callbacks = DialogLifecycleCallbacks(fragment, manager)
        manager.registerFragmentLifecycleCallbacks(callbacks, false)

        try {
            val transaction: FragmentTransaction = manager.beginTransaction()
            // The tag is the fragment's class name, so an existing fragment of the same class is
            // dismissed or removed before the new one is shown.
            val prev: Fragment? = manager.findFragmentByTag(tag)
            if (prev != null) {
                when (prev) {
                    is DialogFragment -> prev.dismiss()
                    else -> transaction.remove(prev)
                }
            }

            transaction.addToBackStack(tag)
            fragment.show(transaction, tag)
        } catch (error: IllegalStateException) {
            manager.unregisterFragmentLifecycleCallbacks(callbacks)
            if (currentDialog == fragment) {
                currentDialog = null
            }
            Logger.i(error)
        }
    }

    private fun showNextDialog() {
        val lifecycleState = registryOwner.lifecycle.currentState
        // isAtLeast(CREATED) also holds in STARTED and RESUMED.
        if (lifecycleState.isAtLeast(Lifecycle.State.CREATED) && currentDialog == null) {
            val next = pendingQueue.poll()

            if (next != null) {
                // Each poll takes the name's oldest fragment, so every fragment is shown once.
                val nextDialog = dialogsByName[next]?.removeFirstOrNull()

                if (nextDialog != null) {
                    currentDialog = nextDialog
                    showDialog(nextDialog, fragmentManager, nextDialog::class.java.name)
                }
            }
        }
    }

    /**
     * Only the gate flag is kept; queued fragments and names are not saved.
     */
    override fun saveState(): Bundle {
        return bundleOf(
            KEY_IS_QUEUEABLE_DIALOG_FLOW_SET to queueFlowSet
        )
    }

    class QueueConfig {
        val enabled = mutableMapOf<QueueableDialogName, Boolean>()

        /**
         * Every name starts false, so enabled holds a key for each name and applyConfiguration
         * picks out only the enabled ones.
         */
        init {
            QueueableDialogName.values().forEach { k ->
                enabled[k] = false
            }
        }

        /**
         * Returns this so enable calls can be chained.
         */
        fun enable(queueableDialog: QueueableDialogName): QueueConfig {
            enabled[queueableDialog] = true
            return this
        }
    }

    /**
     * Inner so it can reach the queue's current-dialog slot; showDialog creates one instance per
     * fragment it shows.
     */
    inner class DialogLifecycleCallbacks(
        private val fragment: DialogFragment,
        private val manager: FragmentManager
    ) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            // Every fragment of the manager passes through here, and all except the tracked dialog
            // are ignored.
            if (f is DialogFragment && f == fragment) {
                setCurrentDialog(f)
            }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentViewDestroyed(fm, f)
            if (f is DialogFragment && f == fragment) {
                // Unregisters itself before advancing, so this instance reacts to one dialog's
                // teardown only.
                manager.unregisterFragmentLifecycleCallbacks(this)
                this@QueueableDialogQueue.clearCurrentDialog(f)
            }
        }
    }

    companion object {
        const val KEY_IS_QUEUEABLE_DIALOG_FLOW_SET = "KEY_IS_QUEUEABLE_DIALOG_FLOW_SET"
    }
}
