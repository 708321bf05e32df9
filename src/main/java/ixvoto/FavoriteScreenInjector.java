/*
 * Injects an IxvoToFragment; InjectableFragment casts its component to this type before injecting.
 */
package ixvoto;

public interface FavoriteScreenInjector {
    void inject(final IxvoToFragment fragment);
}
