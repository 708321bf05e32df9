// Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent (the runtime is not
// served by Maven Central): the per-inflation component the generated bindings pass along. The app
// declares no instance binding adapters, so it carries no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
