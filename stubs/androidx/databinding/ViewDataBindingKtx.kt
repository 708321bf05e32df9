// Stand-in for the data-binding runtime's androidx.databinding.ViewDataBindingKtx (the runtime is not
// served by Maven Central): lets a generated binding observe a StateFlow field while its lifecycle
// owner is started.
package androidx.databinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object ViewDataBindingKtx {
    @JvmStatic
    fun updateStateFlowRegistration(
        viewDataBinding: ViewDataBinding,
        localFieldId: Int,
        observable: Flow<*>?
    ): Boolean = viewDataBinding.updateRegistration(localFieldId, observable) { binding, id, target ->
        FlowRegistration(binding, id, target)
    }

    private class FlowRegistration(binding: ViewDataBinding, localFieldId: Int, target: Any) :
        ViewDataBinding.Registration(binding, localFieldId, target) {
        private var job: Job? = null

        override fun start(owner: LifecycleOwner?) {
            if (owner == null) return
            job = owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    (target as Flow<*>).collect { onChanged(0) }
                }
            }
        }

        override fun stop() {
            job?.cancel()
            job = null
        }
    }
}
