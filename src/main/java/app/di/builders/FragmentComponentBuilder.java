/*
 * Chained builder: setFragment returns the builder, then build produces a FragmentComponent.
 */
package app.di.builders;

import androidx.fragment.app.Fragment;

import components.FragmentComponent;

public interface FragmentComponentBuilder {
    FragmentComponentBuilder setFragment(Fragment hilt_fragment);

    FragmentComponent build();
}
