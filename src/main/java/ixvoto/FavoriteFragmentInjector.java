/*
 * Injects an IxvoToEditFragment; InjectableDialogFragment casts its component to this type.
 */
package ixvoto;

public interface FavoriteFragmentInjector {
    void inject(IxvoToEditFragment fragment);
}
